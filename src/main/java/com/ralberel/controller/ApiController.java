/*
 * Serves the HTTP endpoints that devices and the dashboard call under one base path. Most handlers
 * check their input, confirm the device exists through DeviceService, then call a service and wrap
 * the outcome in ResultModel, using code -1 and a message on failure. Device liveness lives in
 * Redis: the POST heartbeat writes each registered device's state as JSON under its device id with
 * a one-hour expiry, and getStateFromRedis reads it back for the state queries. The onlineUtc in
 * that entry is refreshed when /device/state is queried and carried forward by each heartbeat, so
 * the heartbeat keeps asking for video only while that state was queried recently. Other endpoints
 * cover photo, template and NG video uploads, alarm start and finish, detection statistics, an
 * Excel export and a file download confined to a root folder.
 */
package com.ralberel.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralberel.config.Constants;
import com.ralberel.config.UploadConfig;
import com.ralberel.model.AlarmModel;
import com.ralberel.model.DeviceModel;
import com.ralberel.model.DeviceRecordLogModel;
import com.ralberel.model.DeviceStateModel;
import com.ralberel.model.NgStatisticsModel;
import com.ralberel.model.ServerModel;
import com.ralberel.model.TemplateModel;
import com.ralberel.model.WorkingTimeRecord;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.model.param.DeviceStatisticsModel;
import com.ralberel.service.AlarmService;
import com.ralberel.service.DeviceRecordLogService;
import com.ralberel.service.DeviceService;
import com.ralberel.service.NgStatisticsService;
import com.ralberel.service.PhotoService;
import com.ralberel.service.ServerService;
import com.ralberel.service.TemplateService;
import com.ralberel.service.WorkingTimeRecordService;
import com.ralberel.util.ToolUtil;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping(value = "/monitor17/api")
public class ApiController {
    /**
     * Holds the per-device state used by this class: keys are device ids whose values are the JSON
     * written by the heartbeat and /device/state, plus the Constants.DEVICE_VIDEO_STATE key read
     * by the GET heartbeat.
     */
    @Autowired
    private RedisTemplate<String, String> redisTemplate;
    @Autowired
    private DeviceService deviceService;
    @Autowired
    private ServerService serverService;
    @Autowired
    private PhotoService photoService;
    @Autowired
    private DeviceRecordLogService recordLogService;
    @Autowired
    private AlarmService alarmService;
    @Autowired
    private NgStatisticsService ngStatisticsService;
    @Autowired
    private TemplateService templateService;
    @Autowired
    private UploadConfig uploadConfig;
    private static Logger logger = Logger.getLogger(ApiController.class);
    @Autowired
    private WorkingTimeRecordService workingTimeRecordService;

    @PostMapping("/working_time_record")
    public ResponseEntity<ResultModel<Void>> addWorkingTimeRecord(@RequestBody WorkingTimeRecord record) {
        System.out.println("Received record: " + record);

        // The insert count decides the outcome: a positive count gives code 0, and zero or a
        // negative count gives code 1. The HTTP status is 200 in both cases.
        int result = workingTimeRecordService.insertWorkingTimeRecord(record);
        ResultModel<Void> response = new ResultModel<>();

        if (result > 0) {
            response.setCode(0);
            response.setMsg("成功");
        } else {
            response.setCode(1);
            response.setMsg("添加记录失败");
        }

        return ResponseEntity.ok(response);
    }


    /**
     * 查询设备状态及是否需要推视频
     *
     * @param request 设备传来的参数
     * @return 成功或失败的返回
     */
    @RequestMapping(path = "/heartbeat", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
    public ResultModel heartbeat(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        String deviceId = request.getParameter("deviceId");

        HashMap hashMap = new HashMap();
        hashMap.put("deviceId", deviceId);
        // deviceState is added only when deviceId is given, and it is null when no device matches;
        // with no deviceId the map holds a null deviceId and activevideo false.
        if (StringUtils.isNotEmpty(deviceId)) {
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setDeviceId(deviceId);
            DeviceModel device = deviceService.findOneDevice(deviceModel);
            hashMap.put("deviceState", device != null ? device.getState() : null);
        }

        // The video-state key holds one string, and activevideo is a substring test of deviceId
        // within it; it stays false when the key is absent or empty, or when deviceId is empty.
        String redisDeviceIds = redisTemplate.boundValueOps(Constants.DEVICE_VIDEO_STATE).get();
        boolean activevideo = false;
        if (StringUtils.isNotEmpty(redisDeviceIds) && StringUtils.isNotEmpty(deviceId) && redisDeviceIds.contains(deviceId)) {
            activevideo = true;
        }
        hashMap.put("activevideo", activevideo);
        result.setResult(hashMap);

        return result;
    }

    /**
     * 设备心跳
     *
     * @param request    设备请求
     * @param stateModel 设备状态
     * @return 返回当前状态
     */
    @RequestMapping(path = "/heartbeat", method = RequestMethod.POST)
    public ResultModel getHeartbeat(HttpServletRequest request,
                                    @RequestBody DeviceStateModel stateModel) {
        // ip is the caller's address as ToolUtil resolves it; it is echoed back and compared with
        // the stored device ip below.
        String ip = ToolUtil.getHostReqFrom(request);
        logger.info("======> /api/heartbeat param DeviceStateModel==" + JSON.toJSONString(stateModel));
        ResultModel result = new ResultModel();

        DeviceStateModel deviceStateModel = null;
        long nowUtc = new Date().getTime();
        // A missing body or deviceId returns code -1. An unknown deviceId skips the Redis write
        // and the row update, and returns register false with every flag false.
        if (stateModel != null && StringUtils.isNotEmpty(stateModel.getDeviceId())) {
            DeviceModel device = deviceService.findOneByDeviceId(stateModel.getDeviceId());
            if (device != null) {
                // The entry is stamped with the server's clock rather than the device's, and with
                // heartbeatState 0; getStateFromRedis later compares this utc with the clock to
                // mark the entry stale.
                stateModel.setUtc(nowUtc);
                stateModel.setHeartbeatState(0);
                long onlineUtc = 0;
                try {
                    //暂存心跳内容到redis
                    deviceStateModel = getStateFromRedis(device.getDeviceId());
                    if (deviceStateModel != null) {
                        onlineUtc = deviceStateModel.getOnlineUtc();
                    }
                    stateModel.setOnlineUtc(onlineUtc);
                    String text = JSON.toJSONString(stateModel);
                    // Because of the one-hour expiry, a device that stays silent for an hour drops
                    // out of Redis, and the state queries then find no entry for it.
                    redisTemplate.boundValueOps(stateModel.getDeviceId()).set(text, 1, TimeUnit.HOURS);
                } catch (Exception e) {
                    logger.info("error info:" + e.getMessage());
                    result.setCode(-1);
                    result.setMsg(e.getMessage());
                    return result;
                }
            }
            // && binds tighter than ||, so the row is updated when the stored ip differs from the
            // caller's, or when a positive reported camera count differs from the stored count.
            // String.valueOf turns a null stored ip into "null", so the comparison does not throw.
            if (device != null && (!String.valueOf(device.getIp()).equals(ip) ||
                    stateModel.getCameraNum() > 0 && stateModel.getCameraNum() != device.getCameraNum())) {
                //更新ip和相机数
                DeviceModel deviceModel = new DeviceModel();
                deviceModel.setDeviceId(device.getDeviceId());
                deviceModel.setCameraNum(stateModel.getCameraNum());
                deviceModel.setUpdateTime(new Date().getTime());
                deviceModel.setIp(ip);
                deviceService.updateLiveData(deviceModel);
            }
            Boolean register = device != null;
            // For each of these three answers, a stored flag of 0 maps to true; any other value,
            // or an unknown device, maps to false.
            Boolean needVideo = device != null && device.getIsPushVideo() == 0;
            Boolean needOkImg = device != null && device.getIsPushOkPhoto() == 0;
            Boolean needSaveNgVideo = device != null && device.getIsSaveNgVideo() == 0;
            // deviceStateModel is the entry from before this heartbeat, so its onlineUtc is the
            // last /device/state query time. If that query ran at t and this heartbeat arrives
            // after t plus STOP_PUSH_VIDEO_TIME, needvideo is forced false. An entry that was
            // never queried has onlineUtc 0, so the gap is the whole epoch time and needvideo is
            // false. With no earlier entry the check is skipped and the device flag alone decides.
            if (deviceStateModel != null &&
                    (nowUtc - deviceStateModel.getOnlineUtc()) > Constants.STOP_PUSH_VIDEO_TIME) { //距上次在线时间超过3分钟则不再要求推视频
                needVideo = false;
            }

            HashMap hashMap = new HashMap();
            hashMap.put("register", register);
            hashMap.put("ip", ip);
            hashMap.put("needvideo", needVideo);
            hashMap.put("needngvideo", needSaveNgVideo);
            hashMap.put("needokimg", needOkImg);
            result.setResult(hashMap);
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        logger.info("======> return /api/heartbeat ==" + result);
        return result;
    }

    /**
     * 查询指定设备状态
     *
     * @param request ids    设备id，逗号分隔
     * @return 返回当前状态
     */
    @RequestMapping(path = "/device/state", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
    public ResultModel getState(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        // Without an ids parameter the result is returned with no payload.
        String ids = request.getParameter("ids");
        if (ids != null) {
            try {
                // Ids are split on commas without trimming, so " D1" is looked up as a different
                // key from "D1". Unknown or expired ids are left out of the list.
                String[] idsArray = ids.split(",");
                List<DeviceStateModel> stateList = new ArrayList<DeviceStateModel>();
                long nowUtc = new Date().getTime();
                for (String deviceId : idsArray) {
                    DeviceStateModel deviceStateModel = getStateFromRedis(deviceId);
                    if (deviceStateModel != null) {
                        // Querying a device's state is what refreshes onlineUtc. The heartbeat
                        // copies this value forward and uses it to decide whether to keep
                        // requesting video. The rewrite also restarts the one-hour expiry.
                        deviceStateModel.setOnlineUtc(nowUtc);
                        String text = JSON.toJSONString(deviceStateModel);
                        redisTemplate.boundValueOps(deviceStateModel.getDeviceId()).set(text, 1, TimeUnit.HOURS);
                        stateList.add(deviceStateModel);
                    }
                }

                result.setResult(stateList);
            } catch (Exception e) {
                logger.info("error info:" + e.getMessage());
                result.setCode(-1);
                result.setMsg("redis 服务连接错误！");
            }
        }

        return result;
    }

    /**
     * 查询所有设备状态
     *
     * @return 返回当前状态
     */
    @RequestMapping(path = "/device/state/list", method = RequestMethod.GET,
            produces = "application/json; charset=UTF-8")
    public ResultModel getStateList() {
        ResultModel result = new ResultModel();

        // Every device row appears in the output. Devices with a Redis entry get the parsed entry,
        // and the rest get a placeholder holding only deviceId and heartbeatState 1. Unlike
        // /device/state, this does not touch onlineUtc.
        List<DeviceModel> deviceList = deviceService.findAll();
        List<DeviceStateModel> stateList = new ArrayList<DeviceStateModel>();
        try {
            for (DeviceModel device : deviceList) {
                DeviceStateModel deviceStateModel = new DeviceStateModel();
                deviceStateModel.setDeviceId(device.getDeviceId());
                deviceStateModel.setHeartbeatState(1);
                DeviceStateModel stateModel = getStateFromRedis(device.getDeviceId());
                if (stateModel != null) {
                    deviceStateModel = stateModel;
                }

                stateList.add(deviceStateModel);
            }

            result.setResult(stateList);
        } catch (Exception e) {
            logger.info("error info:" + e.getMessage());
            result.setCode(-1);
            result.setMsg("redis 服务连接错误！");
        }

        return result;
    }

    /**
     * Rebuilds a DeviceStateModel from the JSON stored under deviceId, or returns null when the
     * key is missing or expired. Only deviceId, uuid, deviceBaseinfo, deviceState, onlineUtc and
     * utc are copied. A stored entry that lacks deviceId or utc throws, and the callers turn that
     * into a -1 result.
     */
    public DeviceStateModel getStateFromRedis(String deviceId) {
        String stateText = redisTemplate.boundValueOps(deviceId).get();
        DeviceStateModel stateModel = null;
        if (stateText != null) {
            JSONObject json = JSON.parseObject(stateText);
            stateModel = new DeviceStateModel();
            stateModel.setDeviceId(json.get("deviceId").toString());
            stateModel.setUuid(json.getString("uuid"));
            stateModel.setDeviceBaseinfo(json.getString("deviceBaseinfo"));
            stateModel.setDeviceState((String) json.get("deviceState"));
            stateModel.setOnlineUtc(json.getLongValue("onlineUtc"));
            Long utc = Long.parseLong(json.get("utc").toString());
            stateModel.setUtc(utc);
            Long nowUtc = new Date().getTime();
            // heartbeatState is set to 1 when the last heartbeat is at least
            // DEVICE_HEARTBEAT_STATE_TIME milliseconds old; otherwise this method does not set it.
            // For example, with a threshold of T, an entry stamped exactly T ago already reads as
            // 1.
            if ((nowUtc - utc) >= Constants.DEVICE_HEARTBEAT_STATE_TIME) {
                stateModel.setHeartbeatState(1);
            }
        }
        return stateModel;
    }

    /**
     * 获取服务器时间
     *
     * @return 服务器当前时间
     */
    @RequestMapping(path = "/time", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
    public ResultModel time(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        HashMap hashMap = new HashMap();
        // The server clock in epoch milliseconds.
        hashMap.put("time", new Date().getTime());
        result.setResult(hashMap);

        return result;
    }

    /**
     * 设备自动检测结果上传
     *
     * @param file 上传文件或字符串
     * @return 返回结果
     */
    @RequestMapping(path = "/image", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    public ResultModel image(HttpServletRequest request, @RequestParam("photo") MultipartFile file) {
        // Same behavior as /upload/resultpic: both pass the request and the multipart "photo" part
        // to PhotoService.
        return photoService.uploadPhoto(request, file);
    }

    /**
     * 设备自动检测结果上传
     *
     * @param file 上传文件或字符串
     * @return 返回结果
     */
    @RequestMapping(path = "/upload/resultpic", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    public ResultModel uploadPic(HttpServletRequest request, @RequestParam("photo") MultipartFile file) {
        logger.info("======> /upload/resultpic");
        return photoService.uploadPhoto(request, file);
    }

    /**
     * 返回CDN服务地址
     *
     * @param request device_id| camera_id(选填)
     * @return 返回结果
     */
    @RequestMapping(path = "/inlive/pushurl/query", method = RequestMethod.GET)
    public String getUrl(HttpServletRequest request) {
        // device_id must name an existing device; camera_id defaults to "0" when missing or empty.
        String deviceId = request.getParameter("device_id");
        String cameraId = request.getParameter("camera_id");
        logger.info("======> /inlive/pushurl/query param device_id==" + deviceId);

        ResultModel result = new ResultModel();

        DeviceModel device = deviceService.findOneByDeviceId(deviceId);
        if (device == null) {
            result.setCode(-1);
            result.setMsg("该设备不存在");
            // This endpoint serializes the ResultModel to a JSON string itself instead of
            // returning the object.
            return JSON.toJSONString(result);
        }

        // Always uses the one server registered as Constants.CDN_SERVER and hands out its LAN ip
        // and push port.
        ServerModel server = serverService.findOneByServerId(Constants.CDN_SERVER);
        if (server == null) {
            result.setCode(-1);
            result.setMsg("无可用的cdn服务");
            return JSON.toJSONString(result);
        }

        HashMap hashMap = new HashMap();
        long utc = new Date().getTime();
        if (StringUtils.isEmpty(cameraId)) {
            cameraId = "0";
        }

        // Example: device_id=D1 with no camera_id gives the suffix
        // "D1_0.ts?device_id=D1&camera_id=0&startms=" followed by the current epoch milliseconds.
        String liveId = deviceId + "_" + cameraId;
        String ip = server.getLanIp();
        hashMap.put("cdnip", ip);
        hashMap.put("cdnport", server.getPushPort());
        StringBuffer suffix = new StringBuffer(liveId);
        suffix.append(".ts");
        suffix.append("?device_id=").append(deviceId);
        suffix.append("&camera_id=").append(cameraId);
        suffix.append("&startms=").append(utc);
        hashMap.put("suffix", suffix.toString());
        result.setResult(hashMap);

        logger.info("======> return /inlive/pushurl/query ==" + JSON.toJSONString(result));
        return JSON.toJSONString(result);
    }

    /**
     * 设备操作记录保存
     *
     * @return 返回结果
     */
    @RequestMapping(path = "/device/operate/log", method = RequestMethod.POST)
    public ResultModel getOperateLog(@RequestBody HashMap hashMap) {
        ResultModel result = new ResultModel();
        logger.info("======> /device/operate/log param ==" + JSON.toJSONString(hashMap));

        // Only deviceId is required. Any other key missing from the body is stored as the text
        // "null" by String.valueOf.
        if (hashMap.get("deviceId") == null) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        String deviceId = String.valueOf(hashMap.get("deviceId"));

        DeviceModel device = deviceService.findOneByDeviceId(deviceId);
        if (device == null) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        DeviceRecordLogModel logModel = new DeviceRecordLogModel();
        logModel.setDeviceId(deviceId);
        // The operator column takes the recordpassword value exactly as sent.
        logModel.setOperator(String.valueOf(hashMap.get("recordpassword")));
        logModel.setRecordtime(String.valueOf(hashMap.get("recordtime")));
        logModel.setDescription(String.valueOf(hashMap.get("remarks")));
        logModel.setCreateTime(new Date().getTime());
        // A positive insert count means the log was saved; otherwise the result is code -1.
        if (recordLogService.add(logModel) > 0) {
            result.setMsg("保存成功");
        } else {
            result.setCode(-1);
            result.setMsg("保存失败");
        }

        return result;
    }

    /**
     * 设备报警信息上传（故障预警上传接口）
     *
     * @return 返回结果
     */
    @RequestMapping(path = "/device/alarm/starttiming", method = RequestMethod.POST)
    public ResultModel addAlarmStart(@RequestBody AlarmModel alarmModel) {
        logger.info("======> /device/alarm/starttiming ==" + JSON.toJSONString(alarmModel));
        ResultModel result = new ResultModel();

        // Requests without a body or deviceId, or for an unknown device, are rejected before
        // anything is stored.
        if (alarmModel == null || StringUtils.isEmpty(alarmModel.getDeviceId())) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        String deviceId = alarmModel.getDeviceId();

        DeviceModel device = deviceService.findOneByDeviceId(deviceId);
        if (device == null) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        // startUtc and createTime get the same server instant, and any values the device sent for
        // them are overwritten.
        long utc = new Date().getTime();
        alarmModel.setStartUtc(utc);
        alarmModel.setCreateTime(utc);
        if (alarmService.save(alarmModel) < 1) {
            result.setCode(-1);
            result.setMsg("保存失败");
        }

        return result;
    }

    /**
     * 设备报警信息结束上传（故障预警结束接口）
     *
     * @return 返回结果
     */
    @RequestMapping(path = "/device/alarm/finishtiming", method = RequestMethod.POST)
    public ResultModel alarmStop(@RequestBody AlarmModel alarmModel) {
        logger.info("======> /device/alarm/finishtiming ==" + JSON.toJSONString(alarmModel));
        ResultModel result = new ResultModel();

        if (alarmModel == null || StringUtils.isEmpty(alarmModel.getDeviceId())) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        String deviceId = alarmModel.getDeviceId();

        DeviceModel device = deviceService.findOneByDeviceId(deviceId);
        if (device == null) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        long utc = new Date().getTime();
        alarmModel.setEndUtc(utc);

        // Success requires updateAlarmStatus to report at least one affected row; which alarm row
        // it changes is decided inside AlarmService.
        if (alarmService.updateAlarmStatus(alarmModel) < 1) {
            result.setCode(-1);
            result.setMsg("保存失败");
        }

        return result;
    }

    /**
     * 设备检测统计信息上传
     *
     * @return 返回结果
     */
    @RequestMapping(value = "/device/detect/onceinfo", method = RequestMethod.POST)
    public ResultModel getStatisticsData(@RequestBody HashMap hashMap) {
        logger.info("======> /device/detect/onceinfo param ==" + JSON.toJSONString(hashMap));
        ResultModel result = new ResultModel();

        // Only deviceId is required; the lookup and the stored model both use its String.valueOf
        // text.
        if (hashMap.get("deviceId") == null) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }

        DeviceModel device = deviceService.findOneByDeviceId(String.valueOf(hashMap.get("deviceId")));
        if (device == null) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        NgStatisticsModel ngStatisticsModel = new NgStatisticsModel();
        ngStatisticsModel.setDeviceId(String.valueOf(hashMap.get("deviceId")));

        // result is compared as text. Only "true", in any letter case, gives state 1; false, a
        // missing key (which becomes "null") or any other text gives 0.
        short state = (short) (Boolean.parseBoolean(String.valueOf(hashMap.get("result"))) ? 1 : 0);
        ngStatisticsModel.setState(state);
        Date nowDate = new Date();
        long utc = nowDate.getTime();

        ngStatisticsModel.setUtc(utc);
        // The numeric utc and its formatted text come from the same instant.
        String ngDate = ToolUtil.utcToString(utc, "yyyy-MM-dd HH:mm:ss");
        ngStatisticsModel.setNgDate(ngDate);
        if (hashMap.get("period_time") != null) {
            // A period_time that is not numeric throws NumberFormatException out of the handler.
            ngStatisticsModel.setPeriodTime(Double.parseDouble(String.valueOf(hashMap.get("period_time"))));
        }

        // A uuid sent by the device is kept; otherwise a random one is generated.
        if (hashMap.get("uuid") != null) {
            ngStatisticsModel.setUuid(String.valueOf(hashMap.get("uuid")));
        } else {
            ngStatisticsModel.setUuid(UUID.randomUUID().toString());
        }

        logger.info("======> /device/detect/onceinfo insert data ==" + JSON.toJSONString(ngStatisticsModel));
        //插入统计数据
        if (ngStatisticsService.save(ngStatisticsModel) == 0) {
            result.setCode(-1);
            result.setMsg("保存失败");
        } else {
            result.setCode(0);
            result.setMsg("成功");
        }

        return result;
    }

    /**
     * 设备数据导出表格
     *
     * @param request 查询条件
     */
    @RequestMapping(path = "/device/data/export", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
    public void exportToExcel(HttpServletRequest request, HttpServletResponse response) throws IOException {

        String type = request.getParameter("type");
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        // The last column shows the chosen range. An explicit range is used only when type is
        // empty and both times are given, so startTime A and endTime B give "A至B"; otherwise the
        // fixed label is used.
        String dateText = "最近12小时";
        if (StringUtils.isEmpty(type) && StringUtils.isNotEmpty(startTime) && StringUtils.isNotEmpty(endTime)) {
            dateText = startTime + "至" + endTime;
        }
        //创建Excel文件
        HSSFWorkbook wb = new HSSFWorkbook();
        //创建文件页
        HSSFSheet sheet = wb.createSheet("监视器设备信息数据统计表");
        // The rows come from a paged service query driven by the request parameters, so only the
        // returned page is exported. The cast expects the service to put a PageInfo of
        // DeviceStatisticsModel in the result.
        ResultModel result = deviceService.getDeviceRecordNgListPage(request);
        PageInfo<DeviceStatisticsModel> pageInfo = (PageInfo<DeviceStatisticsModel>) result.getResult();
        List<DeviceStatisticsModel> statisticsList = pageInfo.getList();

        long nowUtc = new Date().getTime();
        // The file is named after the current time, for example the pattern yyyy_MM_dd_HH_mm
        // followed by ".xls".
        String date = ToolUtil.utcToString(nowUtc, "yyyy_MM_dd_HH_mm");
        String fileName = date + ".xls";

        int row = 1;
        String[] titles = new String[]{"设备id", "相机数", "检测总数量", "ng数", "ok数", "报警数", "统计时间段"};
        // Row 0 holds the titles, and each title column is widened to twice its current width;
        // data rows start at row 1.
        HSSFRow rowh = sheet.createRow(0); //第1个sheet的第1行为标题
        for (int i = 0; i < titles.length; i++) {
            //创建第一行的每个单元格
            HSSFCell cell = rowh.createCell(i);
            //设置列的宽度为原来的*2
            sheet.setColumnWidth(i, sheet.getColumnWidth(i) * 2);
            //标题文本
            HSSFRichTextString rt = new HSSFRichTextString(titles[i]);
            //添加单元格内容
            cell.setCellValue(rt);
        }
        for (DeviceStatisticsModel statisticsModel : statisticsList) {
            HSSFRow rowBody = sheet.createRow(row); //从第2行开始记录数据
            rowBody.createCell(0).setCellValue(statisticsModel.getDeviceId());
            // cameraNum is unboxed with intValue, so a null camera count throws here.
            rowBody.createCell(1).setCellValue(statisticsModel.getCameraNum().intValue());
            rowBody.createCell(2).setCellValue(statisticsModel.getTotalCount());
            rowBody.createCell(3).setCellValue(statisticsModel.getNgCount());
            rowBody.createCell(4).setCellValue(statisticsModel.getOkCount());
            rowBody.createCell(5).setCellValue(statisticsModel.getAlarmCount());
            rowBody.createCell(6).setCellValue(dateText);
            row++;
        }
        // The download headers are set and flushed before the workbook is written to the response
        // stream.
        response.setContentType("application/octet-stream");
        response.setHeader("Content-disposition", "attachment;filename=" + fileName);
        response.flushBuffer();
        wb.write(response.getOutputStream());
    }

    /**
     * 获取监视器升级模板列表
     *
     * @param request 查询条件
     * @return 模板列表
     */
    @RequestMapping(path = "/device/template/list", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
    public ResultModel getTemplateList(HttpServletRequest request) {
        // Paging and filter parameters are read from the request by TemplateService.
        return templateService.findListPage(request);
    }

    /**
     * 上传模板
     *
     * @param file 上传文件
     * @return 返回结果
     */
    @RequestMapping(path = "/device/template/send", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    public ResultModel sendTemplate(HttpServletRequest request, @RequestParam("file") MultipartFile file) {
        logger.info("======> /device/template/send");
        // The multipart "file" part and the request are handed to TemplateService unchanged.
        return templateService.uploadTemplate(request, file);
    }

    /**
     * 删除FILE ID模板
     *
     * @param templateModel
     * @return 返回结果
     */
    @RequestMapping(path = "/device/template/delete", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    public ResultModel deleteTemplate(@RequestBody TemplateModel templateModel) {
        // The body is bound to a TemplateModel and passed to TemplateService as is.
        return templateService.deleteTemplate(templateModel);
    }

    /**
     * 修改设备版本号
     *
     * @param hashMap
     * @return 返回结果
     */
    @RequestMapping(path = "/baseinfo", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    public ResultModel updateVersion(@RequestBody HashMap hashMap) {
        logger.info("======> /baseinfo");
        logger.info("======> request param:" + hashMap);
        // The raw body map goes straight to deviceService.updateVersion, which builds the result.
        return deviceService.updateVersion(hashMap);
    }

    /**
     * ng视频上传
     *
     * @param request,file
     * @return 返回结果
     */
    @RequestMapping(path = "/device/ng/video", method = RequestMethod.POST, produces = "application/json; charset=UTF-8")
    public ResultModel sendNgVideo(HttpServletRequest request, @RequestParam("file") MultipartFile file) {
        logger.info("======> /device/ng/video");
        // The multipart "file" part and the request are handed to DeviceService unchanged.
        return deviceService.uploadNgVideo(request, file);
    }

    /**
     * 视频下载
     *
     * @param request,response
     */
    @RequestMapping(path = "/device/video/download", method = RequestMethod.GET, produces = "application/json; charset=UTF-8")
    public void downloadVideo(HttpServletRequest request, HttpServletResponse response) {
        logger.info("======> /device/video/download");
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        String name = request.getParameter("file");
        String type = request.getParameter("type");
        String utc = request.getParameter("utc");
        String folder = request.getParameter("folder");
        // Each early return in this method leaves the response without a body, and this method
        // sets no error status.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(name)) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return;
        }

        String rootPath = uploadConfig.getMediaRoot();
        // There are two layouts. By default the file is folder/name under the media root. When
        // type is non-empty it is deviceId/utc/name under the NG video upload folder, and folder
        // is ignored.
        String filePath = folder + "/" + name;
        if (StringUtils.isNotEmpty(type)) {
            rootPath = uploadConfig.getUploadPath() + Constants.UPLOAD_NG_VIDEO_PATH + "/";
            filePath = deviceId + "/" + utc + "/" + name;
        }
        String path = rootPath + filePath;
        File file = new File(path);
        // A missing file ends the request with no output.
        if (!file.exists()) {
            return;
        }

        try {
            // Runs after the existence check and before any byte is read. The canonical-path
            // comparison rejects any path whose canonical form leaves rootPath, such as a name of
            // "../x".
            if (!isInsideFolder(rootPath, file)) {
                return;
            }
            // 以流的形式下载
            InputStream inputStream = new FileInputStream(path);
            try {
                // 重置response
                response.reset();
                response.setContentType("application/octet-stream");
                String filename = file.getName();
                // The name is URL-encoded for the header; for example, a space becomes "+".
                response.addHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(filename, "UTF-8"));

                ServletOutputStream outputStream = response.getOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies 1 KB at a time until read returns -1 at the end of the file.
                while ((len = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, len);
                }
            } finally {
                // 关闭输入流
                inputStream.close();
            }
        } catch (IOException e) {
            logger.info("error:" + e.getMessage());
        }

    }

    /**
     * Canonicalizes both paths, resolving "." and ".." segments, then requires the file path to
     * start with the base plus a separator. For example, with base /media the prefix is "/media/",
     * so /media2/a.mp4 fails, and the base folder itself also fails.
     */
    private static boolean isInsideFolder(String base, File file) throws IOException {
        String basePath = new File(String.valueOf(base)).getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.startsWith(prefix);
    }
}
