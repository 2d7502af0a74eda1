/*
 * Runs the server's periodic jobs under Spring scheduling: a 30-second heartbeat POST to the CDN
 * server, a per-minute cleanup that ages out image folders, videos, NG videos and photo records,
 * an hourly cut of each device's .ts recordings into .mp4 clips, and a nightly log backup. The
 * cleanup and the cut share the media root from UploadConfig: the cut names its output by the
 * current time as yyyy-MM-dd-HH-mm-ss, the pattern clearVideoFolderFromDir parses to judge a
 * video's age. The cut runs once per device on the shared thread pool; the other jobs do their
 * work inside the scheduled method. Every age check compares zero-padded yyyy-MM-dd strings with
 * today minus the kept days, so plain string order matches date order.
 */
package com.ralberel.task;

import com.alibaba.fastjson.JSONObject;
import com.ralberel.config.Constants;
import com.ralberel.config.UploadConfig;
import com.ralberel.model.DeviceModel;
import com.ralberel.model.MediaModel;
import com.ralberel.model.ServerModel;
import com.ralberel.model.SystemPropertyModel;
import com.ralberel.service.DeviceService;
import com.ralberel.service.PhotoService;
import com.ralberel.service.ServerService;
import com.ralberel.service.SystemPropertyService;
import com.ralberel.util.FFmpegUtils;
import com.ralberel.util.HttpClientUtil;
import com.ralberel.util.ToolUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.system.ApplicationHome;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Component;

@Component
public class ScheduleTask {
    private static Logger logger = Logger.getLogger(ScheduleTask.class);

    @Autowired
    private ServerService serverService;
    /**
     * This server's port, sent as cdns_port in each detect request.
     */
    @Value("${server.port}")
    private int SERVER_PORT;
    @Autowired
    private UploadConfig uploadConfig;
    @Autowired
    private SystemPropertyService systemPropertyService;
    @Autowired
    private DeviceService deviceService;
    @Autowired
    private PhotoService photoService;

    /**
     * At most 20 threads plus 20 queued tasks. With CallerRunsPolicy, a 41st pending task runs on the
     * calling thread, so makeDeviceMediaMp4 still handles every device.
     */
    private ExecutorService executorService = new ThreadPoolExecutor(10, 20, 50, TimeUnit.SECONDS,
            new ArrayBlockingQueue(20), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());

    /**
     * Runs every 30 seconds. When no CDN server record exists, result stays null and the last log
     * line prints null.
     */
    @Scheduled(fixedRate = 30 * 1000)
    public void sendDetectToCdn() {
        String result = null;
        ServerModel server = serverService.findOneByServerId(Constants.CDN_SERVER);
        if (server != null) {
            // The WAN IP is used unless it is null or empty, in which case the LAN IP is used.
            String ip = StringUtils.isNotEmpty(server.getWanIp()) ? server.getWanIp() : server.getLanIp();
            String url = "http://" + ip + ":" + server.getPort() + "/cdn/detect";
            logger.info("=======>detect to cdn url:" + url);
            // The JSON body is built by hand, so the port goes in as a bare number: port 8080
            // gives "cdns_port": 8080.
            String param = "{ \"cdnsid\": \"ccs_001\", \"cdns_port\": " + SERVER_PORT + "}";
            logger.info("=======>detect to cdn param:\r\n" + param);
            result = HttpClientUtil.doPostJson(url, param);
        } else {
            logger.error("=======>detect to cdn result:no available cdn server");
        }
        logger.info("=======>detect to cdn result:\r\n" + result);
    }


    /**
     * 定期清理文件
     */
    @Scheduled(fixedRate = 60 * 1000, initialDelay = 30 * 1000)
    public void cleanPhotoFile() {
        List<SystemPropertyModel> propertyList = systemPropertyService.findAll();
        int savePictureDay = 30;
        int saveVideoDay = 3;
        int saveNgVideoDay = 3;
        // Later records override earlier ones, but only with positive values; with no records, or
        // only zero or negative settings, the defaults of 30, 3 and 3 days remain.
        for (SystemPropertyModel propertyModel : propertyList) {
            savePictureDay = propertyModel.getPictureSaveDay() > 0 ? propertyModel.getPictureSaveDay() : savePictureDay;
            saveVideoDay = propertyModel.getVideoSaveDay() > 0 ? propertyModel.getVideoSaveDay() : saveVideoDay;
            saveNgVideoDay = propertyModel.getNgVideoSaveDay() > 0 ? propertyModel.getNgVideoSaveDay() : saveNgVideoDay;
        }

        //当剩余磁盘空间小于2G时，缩减视频和图片保存时间
        Double freeSpace = getHardDiskFreeInfo() * 1.0 / 1024 / 1024 / 1024;
        // Caps the configured days; a shorter setting, such as 1 day for videos, is kept.
        if (freeSpace > 0 && freeSpace < 2) {
            // freeSpace is bytes divided by 1024 three times, so it is in GiB. With 1.5 GiB free
            // and settings of 30, 7 and 1 days, this gives 5, 3 and 1. A reading of exactly 0
            // skips the cap.
            savePictureDay = Math.min(savePictureDay, 5);
            saveVideoDay = Math.min(saveVideoDay, 3);
            saveNgVideoDay = Math.min(saveNgVideoDay, 3);
        }
        logger.info("=======>图片保存的天数:" + savePictureDay + ",视频保存的天数：" + saveVideoDay);
        // Images and NG videos sit under the upload path, while regular videos come from the
        // separate media root.
        String rootPath = uploadConfig.getUploadPath();
        //抓拍预览图拍照图
        String imgPath = rootPath + Constants.UPLOAD_IMG_PATH;
        logger.info("=============定期清除图片文件====================");
        clearImageFolderFromDir(imgPath, savePictureDay);
        //清除视频文件
        logger.info("=============定期清除视频文件====================");
        String rootVideoPath = uploadConfig.getMediaRoot();
        clearVideoFolderFromDir(rootVideoPath, saveVideoDay);
        logger.info("=============定期清除图片数据库记录===============");
        // Photo records use the same savePictureDay cutoff as the image folders deleted above.
        clearPhotoDBData(savePictureDay);
        logger.info("=============定期清理NG视频记录===============");
        String ngVideoPath = rootPath + Constants.UPLOAD_NG_VIDEO_PATH;
        clearNgVideoFromDir(ngVideoPath, saveNgVideoDay);
    }

    /**
     * 定时将各设备目录下的ts文件截取为mp4文件
     */
    @Scheduled(fixedRate = 60 * 60 * 1000, initialDelay = 60 * 1000)
    public void makeDeviceMediaMp4() {
        // Only submits one task per device and returns without waiting. Up to 20 tasks run at
        // once, and some may run on this scheduling thread under CallerRunsPolicy.
        List<DeviceModel> deviceList = deviceService.findAll();
        for (DeviceModel device : deviceList) {

            executorService.execute(() -> {
                try {
                    handleExecute(device);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Cron fields are second, minute, hour, day, month and weekday, so this runs once a day at
     * 23:59:00.
     */
    @Scheduled(cron = "0 59 23 * * ?")
    public void doLogBak() {
        logger.info("=============定期备份并清理过期日志LOG文件===============");
        String logName = "ralberel-api-viewwatch.log";
        // The backup name carries today's date as yyyy-MM-dd, the same form deleteFileLog reads
        // back to judge age.
        String formDate = ToolUtil.utcToString(new Date().getTime(), "yyyy-MM-dd");
        String bakLogFile = "logs/ralberel-api-viewwatch_"+formDate+".log";
        ApplicationHome home = new ApplicationHome(this.getClass());
        File jarFile = home.getSource();
        // The live log and the logs backup folder are both resolved against the directory that
        // holds the application source reported by ApplicationHome.
        String jarPath = jarFile.getParentFile().getPath();
        String logPath = jarPath + "/" + logName;
        File logFile = new File(logPath);
        if (logFile.exists() && logFile.isFile()) {
            try {
                File bakFile = new File(jarPath + "/" + bakLogFile);
                // The copy comes before the truncation. If the copy throws, the catch skips both
                // truncation and pruning, so the live log keeps its content.
                FileUtils.copyFile(logFile, bakFile);
                //清理日志文件
                clearFileLog(logFile);
                //清理过期备份日志
                deleteFileLog(jarPath + "/logs");
            } catch (IOException e) {
                logger.info("do bak log error:"+e.getMessage());
            }
        }
    }


    /**
     * Scans only the direct subfolders of the media root and hands each one whose name contains
     * the device id anywhere to handleMediaFile on this pool thread. A missing media root does
     * nothing.
     */
    public void handleExecute(DeviceModel device) throws IOException {
        logger.info("=======>当前线程：" + Thread.currentThread().getName());
        String mediaRootPath = uploadConfig.getMediaRoot();

        File dir = new File(mediaRootPath);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir, files[i]);
                if (file.isDirectory() && file.getName().contains(device.getDeviceId())) {
                    handleMediaFile(file.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 处理摄像头文件夹下的ts文件
     */
    public void handleMediaFile(String path) throws IOException {
        // Only files directly in this folder are handled. Any exception from probing, parsing or
        // cutting propagates and stops the loop, so the remaining .ts files wait for the next
        // hourly run.
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                MediaModel media = null;
                File file = new File(dir, files[i]);
                if (file.exists() && file.isFile()) {
                    String fileName = file.getName();
                    if (fileName.lastIndexOf(".") > -1) {
                        // The suffix is the text from the last dot and is compared
                        // case-sensitively, so "a.TS" is skipped.
                        String suffix = fileName.substring(fileName.lastIndexOf("."));
                        if (".ts".equals(suffix)) {
                            //读取ts文件
                            String mediaText = FFmpegUtils.getMediaInfo(file.getAbsolutePath());
                            // The probe output must be JSON with a "format" object holding
                            // start_time, duration, filename and size. The MediaModel built from
                            // it is only logged.
                            JSONObject json = JSONObject.parseObject(mediaText);
                            JSONObject formatObj = (JSONObject) json.get("format");

                            media = new MediaModel();
                            Float startTime = formatObj.getFloat("start_time");
                            Float duration = formatObj.getFloat("duration");
                            media.setFilename(String.valueOf(formatObj.get("filename")));
                            media.setStartTime(startTime);
                            media.setDuration(duration);
                            media.setSize(formatObj.getLongValue("size"));
                            logger.info("=======>媒体文件信息：" + media);
                            String offsetTime = "0";
                            String distRootPath = file.getParent();
                            String videoPath = file.getAbsolutePath();
                            //时长超过一小时时，只截取最后一小时
                            if (formatObj.getFloatValue("duration") > 3600) {
                                offsetTime = String.valueOf(formatObj.getFloat("duration") - 3600);
                            }

                            String date = ToolUtil.utcToString(new Date().getTime(), "yyyy-MM-dd-HH-mm-ss");
                            String distPath = distRootPath + "/" + date + ".mp4";
                            // The output lands beside the source with a timestamp name that
                            // clearVideoFolderFromDir recognizes. The .ts source is deleted only
                            // after cutVideo returns.
                            FFmpegUtils.cutVideo(videoPath, distPath, offsetTime, "3600");
                            //删除文件
                            FileUtils.delete(file);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums free and total bytes over every filesystem root, so several roots report one combined
     * figure. Only the free bytes are returned. Both values are logged in GiB to one decimal, e.g.
     * 2147483648 bytes logs as "2G".
     */
    public long getHardDiskFreeInfo() {
        long freeSpace = 0, totalSpace = 0;
        File[] files = File.listRoots();
        for (File file : files) {
            freeSpace += file.getFreeSpace();
            totalSpace += file.getTotalSpace();
        }
        String total = new DecimalFormat("#.#").format(totalSpace * 1.0 / 1024 / 1024 / 1024) + "G";
        String free = new DecimalFormat("#.#").format(freeSpace * 1.0 / 1024 / 1024 / 1024) + "G";
        logger.info("=======>硬盘总内存：" + total + ",可用内存：" + free);
        return freeSpace;
    }

    /**
     * 清理yyyy-MM-dd目录下的图片文件，只能清理前 day 天的文件
     */
    private void clearImageFolderFromDir(String path, int day) {
        // A date-named folder is deleted only when its name sorts before lastDate. With day 30, a
        // folder dated exactly 30 days back is kept and one dated 31 days back is deleted.
        LocalDate lastDate = LocalDate.now().minusDays(day);
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir, files[i]);
                // Plain files at any level are left alone. Folders whose names fail the date check
                // are searched recursively.
                if (file.isDirectory()) {

                    if (ToolUtil.dateStrIsValid(file.getName(), "yyyy-MM-dd")) {

                        if (lastDate.toString().compareTo(file.getName()) > 0) {
                            try {
                                // A failed delete is logged and the loop moves on to the next
                                // entry.
                                FileUtils.deleteDirectory(file);
                                logger.info("=======>文件清理成功：" + file.getName());
                            } catch (Exception e) {
                                logger.info("=======>文件清理失败：" + file.getName());
                            }
                        }
                    } else {
                        clearImageFolderFromDir(file.getAbsolutePath(), day);
                    }
                }
            }
        }
    }

    /**
     * 清理数据库图片记录
     */
    private void clearPhotoDBData(int day) {
        LocalDate lastDate = LocalDate.now().minusDays(day);
        logger.info("=======>图片文件过期时间点：" + lastDate);
        // Converts the cutoff date with ToolUtil.date2TimeStamp into the utc value that
        // clearPhotoByUtc takes.
        long utc = ToolUtil.date2TimeStamp(lastDate.toString(), "yyyy-MM-dd");
        photoService.clearPhotoByUtc(utc);
    }

    /**
     * 清理以yyyy-MM-dd-HH-mm-ss命名的视频文件，只能清理前 day 天的文件
     */
    private void clearVideoFolderFromDir(String path, int day) {
        // Every non-file entry is searched recursively, so videos in per-device subfolders of the
        // media root are reached.
        LocalDate lastDate = LocalDate.now().minusDays(day);
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir, files[i]);
                String fileName = file.getName();
                if (file.isFile()) {
                    if (fileName.lastIndexOf(".") > -1) {
                        String videoName = fileName.substring(0, fileName.lastIndexOf("."));
                        if (ToolUtil.dateStrIsValid(videoName, "yyyy-MM-dd-HH-mm-ss")) {
                            // lastDate is a prefix of a video named on that same date, and the
                            // longer name sorts after it. So videos from the cutoff date itself
                            // are kept, and only earlier dates are deleted.
                            if (lastDate.toString().compareTo(videoName) > 0) {
                                try {
                                    FileUtils.delete(file);
                                    logger.info("=======>视频文件清理成功：" + file.getName());
                                } catch (Exception e) {
                                    logger.info("=======>视频文件清理失败：" + file.getName());
                                }
                            }
                        }
                    }

                } else {
                    clearVideoFolderFromDir(file.getAbsolutePath(), day);
                }

            }
        }
    }

    /**
     * 清理NG的视频文件，只能清理前 day 天的文件
     */
    private void clearNgVideoFromDir(String path, int day) {
        LocalDate lastDate = LocalDate.now().minusDays(day);
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir, files[i]);
                String fileName = file.getName();
                if (file.isDirectory()) {
                    // Date-named NG folders are deleted whole. Other folders are searched
                    // recursively. uploadNgVideo names its folders by upload utc in seconds, so a
                    // numeric folder holding no folders is aged by that utc's date.
                    String dateName = fileName;
                    // The 1 to 12 digit limit keeps Long.parseLong and the multiplication by 1000
                    // within long range. A numeric folder that holds folders keeps its own name,
                    // fails the date check, and is searched instead.
                    if (fileName.matches("\\d{1,12}") && file.listFiles(File::isDirectory).length == 0) {
                        dateName = ToolUtil.utcToString(Long.parseLong(fileName) * 1000, "yyyy-MM-dd");
                    }
                    if (ToolUtil.dateStrIsValid(dateName, "yyyy-MM-dd")) {
                        if (lastDate.toString().compareTo(dateName) > 0) {
                            try {
                                FileUtils.deleteDirectory(file);
                                logger.info("=======>ng视频文件目录清理成功：" + file.getName());
                            } catch (Exception e) {
                                logger.info("=======>ng视频文件目录清理失败：" + file.getName());
                            }
                        }
                    } else {
                        clearNgVideoFromDir(file.getAbsolutePath(), day);
                    }
                }
            }
        }
    }

    /**
     * 清空并保留当前log文件
     */
    private void clearFileLog(File file) {
        // A FileWriter opened without append truncates the file to zero length, so the live log
        // stays in place but empty.
        if (file.exists()) {
            try {
                FileWriter fileWriter = new FileWriter(file);
                fileWriter.write("");
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                logger.info("=======>清理日志文件错误，error："+e.getMessage());
            }
        }
    }

    private void deleteFileLog(String path) {
        // Backups whose date sorts before today minus 10 days are deleted. One dated exactly 10
        // days back is kept.
        LocalDate lastDate = LocalDate.now().minusDays(10);
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list();
            for (int i = 0; i < files.length; i++) {
                File file = new File(dir, files[i]);
                String fileName = file.getName();
                // Names without "_" are skipped.
                if(fileName.contains("_")){
                    String fileNoSuffix = fileName.substring(0,fileName.lastIndexOf("."));
                    // For "ralberel-api-viewwatch_yyyy-MM-dd.log" this yields the text between
                    // the last "_" and the last ".", which is the backup date.
                    String fileDateStr = fileNoSuffix.substring(fileName.lastIndexOf("_")+1);
                    // A suffix that is not a date is compared as plain text, and it is deleted
                    // only if lastDate sorts after it.
                    if(lastDate.toString().compareTo(fileDateStr)>0){
                        try {
                            FileUtils.delete(file);
                        } catch (IOException e) {
                            logger.info("=======>清理过期日志文件错误，error："+e.getMessage());
                        }
                    }
                }
            }
        }
    }
}
