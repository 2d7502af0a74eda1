/*
 * Implements the device service as a Spring bean: it reads and writes device rows through
 * DeviceMapper, merges live online/offline state stored in Redis as JSON under each device id,
 * saves uploaded NG video files on disk, and lists stored videos back as name/URL/duration maps.
 * Paged queries call PageHelper.startPage just before a mapper query and wrap that query's list in
 * a PageInfo inside a ResultModel. Uploads and the NG video listing share one directory layout:
 * the upload root, the NG video subpath, the device id, then a folder named by upload time in
 * seconds. Video durations come from JSON text returned by FFmpegUtils.getMediaInfo.
 */
package com.ralberel.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralberel.config.Constants;
import com.ralberel.config.UploadConfig;
import com.ralberel.mapper.DeviceMapper;
import com.ralberel.mapper.SystemPropertyMapper;
import com.ralberel.model.DeviceModel;
import com.ralberel.model.DeviceOrderUpdateDTO;
import com.ralberel.model.DeviceStateModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.model.param.CdnParamModel;
import com.ralberel.model.param.DeviceStatisticsModel;
import com.ralberel.service.DeviceService;
import com.ralberel.util.FFmpegUtils;
import com.ralberel.util.ToolUtil;
import com.ralberel.util.UploadUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Repository;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 *   DeviceService接口定义方法的具体实现
 * </p>
 */
@Repository
public class DeviceServiceImpl implements DeviceService {

    // @Autowired：由spring容器自动装配，不需要手动new对象
    @Autowired
    private DeviceMapper deviceMapper;

    /**
     * Supplies the upload root for NG videos and the media root scanned for history recordings.
     */
    @Autowired
    private UploadConfig uploadConfig;

    /**
     * Holds device state as JSON text, one value per device id key; getStateFromRedis reads it and
     * findStateListPage scans every key.
     */
    @Autowired
    private RedisTemplate<String, String> redisTemplate;

    // 配置文件中引入的变量
    @Value("${server.port}")
    private int SERVER_PORT;

    /**
     * Host prefix for the video URLs; the server port and a path are appended after a colon, e.g.
     * host + ":" + port + "/video/".
     */
    @Value("${fileupload.url}")
    private String UPLOAD_IMG_URL;

    private static Logger logger = Logger.getLogger(DeviceServiceImpl.class);


    @Autowired
    private SystemPropertyMapper systemPropertyMapper;


    /**
     * 查找全部的设备信息
     * @return deviceList
     */
    @Override
    public List<DeviceModel> findAll() {
        return deviceMapper.selectAll();
    }


    /**
     * 分页查找所有设备信息
     *
     * @param request
     * @return List 设备信息列表
     */
    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        // pageNum and pageSize are required here: Integer.parseInt throws NumberFormatException
        // when either is missing or not a number, whereas getDeviceRecordNgListPage falls back to
        // defaults.
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        String groupId = request.getParameter("groupId");

        // 设置分页参数
        PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));

        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setState((short) -1);

        if (StringUtils.isNotEmpty(groupId)) {
            deviceModel.setGroupId(Integer.parseInt(groupId));
        }


        // PageHelper pages the first MyBatis query run on this thread after startPage, so this
        // mapper call must stay the next query after it.
        List<DeviceModel> deviceList = deviceMapper.findListPage(deviceModel);

        // PageInfo wraps the paged list so the caller receives the total count and page numbers
        // along with the rows.
        PageInfo pageInfo  = new PageInfo<DeviceModel>(deviceList);
        result.setResult(pageInfo);

        return result;
    }

    /**
     * 根据条件修改设备排序字段更新
     *
     * @param orderUpdates 排序更新实体类
     */
    @Override
    public void updateDeviceOrder(List<DeviceOrderUpdateDTO> orderUpdates) {
        deviceMapper.updateDeviceOrder(orderUpdates);
    }

    /**
     * 根据设备状态+分组查找设备列表
     *
     * @param request
     * @return List 设备信息列表
     */
    @Override
    public ResultModel findStateListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        // As in findListPage, pageNum and pageSize must be numeric; groupId and state are
        // optional.
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        String groupId = request.getParameter("groupId");
        String stateStr = request.getParameter("state");

        // The Redis reads that follow are not MyBatis queries, so the paging set here still
        // applies to the later findStateListPage call.
        PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));

        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setState((short) -1);

        // Raw parameter map for the mapper query; it can hold groupId, state and deviceIds, each
        // added only when known.
        HashMap map = new HashMap();
        if (StringUtils.isNotEmpty(groupId)) {
            map.put("groupId", Integer.parseInt(groupId));
        }

        List<DeviceModel> deviceList = new ArrayList<>();

        // Without a state parameter Redis is not read and no row gets its heartbeat state set.
        if (StringUtils.isNotEmpty(stateStr)) {
            int state = Integer.parseInt(stateStr); // 根据状态搜索设备列表(1=在线 2=离线 全部=0)
            map.put("state", state);
            Set<String> keys = new HashSet<>();
            try {
                // Every key in Redis is read as a device id. If the scan fails, keys stays an
                // empty set, so no device counts as online.
                keys = redisTemplate.keys("*");
            } catch (Exception e) {
                logger.error("Redis error msg:" + e.getMessage());
            }
            List<String> onlineList = new ArrayList<>();

            for (String key : keys) {
                // Keys with no value give null and are skipped; only states whose heartbeat is 0
                // (fresh, see getStateFromRedis) count as online.
                DeviceStateModel stateModel = this.getStateFromRedis(key);
                if (stateModel != null) {
                    // 在线离线状态
                    int heartbeatState = stateModel.getHeartbeatState(); // 0=在线 1=离线
                    if (heartbeatState == 0) { // 在线
                        onlineList.add(stateModel.getDeviceId());
                    }
                }
            }
            // Joins the online ids into one comma-separated string, e.g. ["D1","D2"] becomes
            // "D1,D2"; with no online device it is the empty string.
            String deviceIds = String.join(",", onlineList);

            // State 1 queries only when at least one device is online; otherwise deviceList stays
            // the empty ArrayList and the page holds no rows.
            if (state == 1) { // 在线
                if (StringUtils.isNotEmpty(deviceIds)) {
                    map.put("deviceIds", deviceIds);
                    deviceList = deviceMapper.findStateListPage(map);
                    // 遍历数据库设备列表，设置在线状态
                    for (int i = 0; i < deviceList.size(); i++) {
                        // Rows returned for the online filter are marked online when their id was
                        // found fresh in Redis.
                        if (onlineList.contains(deviceList.get(i).getDeviceId())) {
                            deviceList.get(i).setHeartbeatState(0);
                        }
                    }
                }
            } else if (state == 2) { // 离线
                // For state 2 the online id string is passed to the mapper when non-empty, and the
                // rows are returned without any heartbeat state set.
                if (StringUtils.isNotEmpty(deviceIds)) {
                    map.put("deviceIds", deviceIds);
                }
                deviceList = deviceMapper.findStateListPage(map);

            } else {// 全部
                // Any other state value, 0 included, queries without a deviceIds filter and then
                // marks the rows whose id is in the online list.
                deviceList = deviceMapper.findStateListPage(map);
                int length = deviceList.size();
                for (int i = 0; i < length; i++) {
                    if (onlineList.contains(deviceList.get(i).getDeviceId())) {
                        deviceList.get(i).setHeartbeatState(0);
                    }
                }
            }

        } else { // 默认查询全部
            deviceList = deviceMapper.findStateListPage(map);
        }


        PageInfo pageInfo  = new PageInfo<DeviceModel>(deviceList);
        result.setResult(pageInfo);

        return result;
    }


    /**
     * 更新设备当前版本号
     *
     * @param hashMap 设备版本参数
     * @return ResultModel 执行结果(code=-1 失败)
     */
    @Override
    public ResultModel updateVersion(HashMap hashMap) {
        ResultModel result = new ResultModel();

        String deviceId = null;

        String version = null;

        // A null map fails at once with code -1; the success path below leaves the code as the
        // ResultModel was built.
        if (null == hashMap) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }

        // Values are turned into text with String.valueOf, so a numeric version such as 3 is
        // stored as "3".
        if (hashMap.containsKey("device_id")) {
            deviceId = String.valueOf(hashMap.get("device_id"));
        }

        if (hashMap.containsKey("version")) {
            version = String.valueOf(hashMap.get("version"));
        }

        if (deviceId != null && version != null) {
            // 根据编号判断设备是否存在
            DeviceModel device = deviceMapper.findOneByDeviceId(deviceId);

            if (null == device) {
                result.setCode(-1);
                result.setMsg("设备不存在");
                return result;
            }

            // A fresh model carrying only the id, new version and update time is passed to update,
            // not the loaded row.
            DeviceModel deviceModel = new DeviceModel();
            deviceModel.setId(device.getId());
            deviceModel.setVersion(version);
            Long time = (new Date()).getTime();
            deviceModel.setUpdateTime(time);

            // Success is judged by the affected row count: 0 rows gives code -1 with an
            // update-failed message.
            if (deviceMapper.update(deviceModel) > 0) {
                result.setMsg("版本更新成功");
            } else {
                result.setCode(-1);
                result.setMsg("版本更新失败");
            }

        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }

    @Override
    public ResultModel getSoftwareRecordList(HttpServletRequest request) {
        return null;
    }

    /**
     * NG视频录像上传接口实现
     *
     * @param request
     * @param file
     * @return ResultModel
     */
    @Override
    public ResultModel uploadNgVideo(HttpServletRequest request, MultipartFile file) {
        ResultModel result = new ResultModel();

        String deviceId = request.getParameter("deviceId"); // 获取设备编号

        // The device id must be present before the file and the device row are checked, since it
        // also names a folder in the save path.
        if (StringUtils.isEmpty(deviceId)) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }

        if (file.isEmpty()) {
            result.setCode(-1);
            result.setMsg("文件不存在");
            return result;
        }

        // 根据编号判断设备是否存在
        DeviceModel device = deviceMapper.findOneByDeviceId(deviceId);

        if (null == device) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        // 获取保存视频录像的根路径
        String rootPath = uploadConfig.getUploadPath();
        // 文件上传日期名称
        String datePath = String.valueOf(((new Date()).getTime() / 1000));
        // 构建文件上传至服务器的路径
        String uploadPath = rootPath + Constants.UPLOAD_NG_VIDEO_PATH + "/" + deviceId + "/" + datePath;
        // Files land in root + NG video path + "/" + deviceId + "/" + upload seconds, e.g. at
        // 123456789012 ms the folder is "123456789". Only the base name of the client's file name
        // is kept.
        String fileName = baseFileName(file.getOriginalFilename()); // 文件名称

        // A name that is empty, "." or ".." after stripping directories is refused; a null name is
        // passed on to UploadUtil.
        if (fileName != null && (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName))) {
            result.setCode(-1);
            result.setMsg("保存失败");
            return result;
        }

        // 文件保存
        if (UploadUtil.uploadFiles(file, uploadPath, fileName)) {
            // Success leaves the code as constructed; only the failure branch sets -1.
            result.setMsg("保存成功");
        } else {
            result.setCode(-1);
            result.setMsg("保存失败");
        }

        return result;
    }

    /**
     * Keeps the text after the last '/' or '\\'. "a/b\\c.mp4" gives "c.mp4"; "clip.mp4" has no
     * separator, so index is -1 and the whole name is returned; "dir/" gives the empty string;
     * null gives null.
     */
    static String baseFileName(String name) {
        if (name == null) {
            return null;
        }
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(index + 1);
    }

    /**
     * Reads one device's state JSON from Redis and returns null when the key has no value or the
     * Redis read fails. The stored JSON must carry deviceId and utc, since toString is called on
     * both.
     */
    public DeviceStateModel getStateFromRedis(String deviceId) {
        DeviceStateModel stateModel = null;
        String stateText = null;
        try {
            stateText = redisTemplate.boundValueOps(deviceId).get();
        } catch (Exception e) {
            logger.error("Redis error msg:" + e.getMessage());
        }
        if (stateText != null) {
            JSONObject json = JSON.parseObject(stateText);
            stateModel = new DeviceStateModel();
            stateModel.setDeviceId(json.get("deviceId").toString());
            stateModel.setUuid(json.getString("uuid"));
            stateModel.setDeviceBaseinfo(json.getString("deviceBaseinfo"));
            stateModel.setDeviceState((String) json.get("deviceState"));
            Long utc = Long.parseLong(json.get("utc").toString());
            stateModel.setUtc(utc);
            Long nowUtc = (new Date()).getTime();
            // A device counts as offline once its last utc is at least DEVICE_HEARTBEAT_STATE_TIME
            // ms old, the equal case included. Otherwise heartbeatState is left as
            // DeviceStateModel's own default, which findStateListPage reads as 0 for online.
            if ((nowUtc - utc) >= Constants.DEVICE_HEARTBEAT_STATE_TIME) { // 设备离线
                stateModel.setHeartbeatState(1);
            }
        }
        return stateModel;
    }


    /**
     * 根据ID查询设备
     *
     * @param id 设备记录ID
     * @return DeviceModel 返回设备对象
     */
    @Override
    public DeviceModel findOne(int id) {
        // Wraps the id in an otherwise empty model because the mapper looks rows up by model.
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setId(id);
        DeviceModel device = deviceMapper.findOneById(deviceModel);
        return device;
    }

    /**
     * 根据条件查询单个设备
     *
     * @param deviceModel 设备模型
     * @return DeviceModel
     */
    @Override
    public DeviceModel findOneDevice(DeviceModel deviceModel) {
        return deviceMapper.selectOne(deviceModel);
    }


    /**
     * 根据deviceId查找单个设备信息
     *
     * @param deviceId
     * @return deviceModel 返回设备模型
     */
    @Override
    public DeviceModel findOneByDeviceId(String deviceId) {
        return deviceMapper.findOneByDeviceId(deviceId);
    }


    /**
     * 设备保存
     *
     * @param deviceModel 设备模型
     * @return Integer 返回执行结果
     */
    @Override
    public int save(DeviceModel deviceModel) {
        return deviceMapper.insertSelective(deviceModel);
    }

    /**
     * 设备更新
     *
     * @param deviceModel 通过设备模型进行更新，deviceModel必须包含id
     * @return Integer 返回执行结果
     */
    @Override
    public int update(DeviceModel deviceModel) {
        return deviceMapper.update(deviceModel);
    }


    /**
     * 更新直播时间和状态
     *
     * @param deviceModel 设备传递过来的模型
     * @return 更新数量
     */
    @Override
    public int updateLiveData(DeviceModel deviceModel) {
        return deviceMapper.updateLiveData(deviceModel);
    }

    /**
     * 删除设备信息
     *
     * @param id 设备ID
     */
    @Override
    public int delete(int id) {
        // Same id-only model pattern as findOne; the returned number is the mapper's affected row
        // count.
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setId(id);
        return deviceMapper.delete(deviceModel);
    }


    /**
     * 根据参数查找设备列表
     *
     * @param paramModel
     * @return List<DeviceModel>
     */
    @Override
    public List<DeviceModel> findDeviceListPage(CdnParamModel paramModel) {
        return deviceMapper.findDeviceListPage(paramModel);
    }


    /**
     * 根据设备编号查找历史录像列表
     *
     * @param deviceId 设备编号
     * @return
     */
    @Override
    public List<HashMap> getHistoryVideoList(String deviceId) {
        // History recordings live directly under the media root, one folder per recording source.
        String mediaRootPath = uploadConfig.getMediaRoot();

        List<HashMap> mapList = new ArrayList<>();
        File dir = new File(mediaRootPath);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list(); // 获取文件夹下所有文件名称
            // 遍历文件列表
            for (int i = 0; i < files.length; i++) {
                // A folder matches when its name contains the device id anywhere, so id "A1" also
                // picks up a folder named "A12".
                File file = new File(dir, files[i]);
                // 是文件夹并且文件夹名称包含设备编号
                if (file.isDirectory() && file.getName().contains(deviceId)) {
                    // A failure in one folder is printed and skipped, so the other folders still
                    // contribute. Each folder's entries are sorted by findMediaFile, and the
                    // folders are appended in the order File.list returns them.
                    try {
                        mapList.addAll(findMediaFile(file.getAbsolutePath()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return mapList;
    }

    /**
     * 获取NG视频播放列表
     *
     * @param deviceId 设备编号
     * @return
     */
    @Override
    public List<HashMap> getNgVideoList(String deviceId) {
        String rootPath = uploadConfig.getUploadPath();
        // NG video URLs take the form host:port/upload/ + NG video path, followed by device
        // folder, upload folder and file name.
        String pathUrl = UPLOAD_IMG_URL + ":" + SERVER_PORT + "/upload/" + Constants.UPLOAD_NG_VIDEO_PATH;
        String ngVideoPath = rootPath + Constants.UPLOAD_NG_VIDEO_PATH + "/" + deviceId;

        List<HashMap> mapList = new ArrayList<HashMap>();
        HashMap map = null;
        File dir = new File(ngVideoPath);
        // 文件夹如果不存在直接返回空的列表
        if (!dir.exists() || !dir.isDirectory()) {
            // A device with no NG video folder gets an empty list rather than an error.
            return mapList;
        }

        String[] dateDirs = dir.list(); // 获取文件夹下所有文件名称
        // 遍历文件列表
        for (int i = 0; i < dateDirs.length; i++) {
            // Each entry here is expected to be an upload folder named by upload time in seconds,
            // as written by uploadNgVideo.
            File dateFile = new File(dir, dateDirs[i]); // 以时间命名的文件夹
            String[] files = dateFile.list(); // 获取文件夹下所有文件名称

            for (int j = 0; j < files.length; j++) {
                File file = new File(dateFile, files[j]);
                String fileName = file.getName();
                map = new HashMap();
                // Only regular files with a dot in their name are checked; the suffix runs from
                // the last dot, so "a.b.mp4" gives ".mp4".
                if (file.exists() && file.isFile() && fileName.lastIndexOf(".") > -1) {
                    String suffix = fileName.substring(fileName.lastIndexOf("."));

                    if (".mp4".equals(suffix)){ // 如果是mp4文件就返回
                        try {
                            // dir.getName() is the last path segment, which is the device id
                            // folder.
                            String url = pathUrl + "/" + dir.getName() + "/" + dateFile.getName() + "/" + fileName;

                            // Duration is read from the "format" object of the JSON text returned
                            // for the file. If reading or parsing fails, the file is left out of
                            // the list.
                            String mediaText = FFmpegUtils.getMediaInfo(file.getAbsolutePath());
                            JSONObject json = JSONObject.parseObject(mediaText);
                            JSONObject formatObj = (JSONObject) json.get("format");

                            Float duration = formatObj.getFloat("duration"); // 获取视频时长
                            map.put("name", fileName); // 文件名称
                            map.put("url", url); // 文件地址
                            // "utc" is the upload folder name, i.e. the upload time in seconds as
                            // text.
                            map.put("utc", file.getParentFile().getName()); // 时间
                            // Math.ceil rounds the duration up to whole seconds as a double, e.g.
                            // 12.3 becomes 13.0. Unlike findMediaFile, this list is not sorted.
                            map.put("duration", Math.ceil(duration)); // 音视频时长
                            mapList.add(map);
                        }catch (Exception e){

                        }
                    }
                }
            }
        }

        return mapList;
    }

    /**
     * 把指定目录下的所有文件信息读取出来
     *
     * @param path 目录绝对地址
     */
    public List<HashMap> findMediaFile(String path) throws IOException {

        // Lists the .mp4 files directly inside one folder, with URLs under
        // host:port/video/<folder>/. A missing folder gives an empty list, and any IOException or
        // parse failure is thrown to the caller.
        List<HashMap> mapList = new ArrayList<HashMap>();
        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            String[] files = dir.list(); // 获取文件夹下所有文件名称
            HashMap map = null;
            // 遍历文件列表
            String pathUrl = UPLOAD_IMG_URL + ":" + SERVER_PORT + "/video/";
            for (int i = 0; i < files.length; i++) {
                map = new HashMap();
                File file = new File(dir, files[i]);
                if (file.exists() && file.isFile()) {
                    String fileName = file.getName();
                    // Names without a dot are skipped; the suffix comparison is case-sensitive, so
                    // ".MP4" is not listed.
                    if (fileName.lastIndexOf(".") > -1) {
                        String suffix = fileName.substring(fileName.lastIndexOf("."));

                        if (".mp4".equals(suffix)){ // 如果是mp4文件就返回
                            String url = pathUrl + dir.getName() + "/" + fileName;
                            String mediaText = FFmpegUtils.getMediaInfo(file.getAbsolutePath());

                            JSONObject json = JSONObject.parseObject(mediaText);
                            JSONObject formatObj = (JSONObject) json.get("format");

                            Float duration = formatObj.getFloat("duration"); // 获取视频时长
                            map.put("name", fileName); // 文件名称
                            map.put("url", url); // 文件地址
                            map.put("dir", file.getParentFile().getName());
                            // "dir" records the folder name so entries from several folders stay
                            // traceable once getHistoryVideoList merges them.
                            map.put("duration", Math.ceil(duration)); // 音视频时长
                            mapList.add(map);
                        }
                    }
                }
            }
            // 对文件信息进行排序(根据文件名称倒序)
            if (mapList.size() > 0) {
                // Sorts by file name in descending text order, e.g. "9.mp4" comes before "10.mp4"
                // because '9' sorts after '1'.
                Collections.sort(mapList, new SortByFileTime());
            }
        }
        return mapList;
    }


    /**
     * 设备录像合格率统计
     *
     * @param request 请求参数
     * @return 设备录像合格率统计列表
     */
    @Override
    public ResultModel getDeviceRecordNgListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        // Each parameter is optional. Type defaults to 0, page to 1 and page size to 6.
        String typeStr = request.getParameter("type"); // 类型：0=24小时 1=7天内 2=30天内 3=一年
        String deviceId = request.getParameter("deviceId"); // 设备编号
        String startTime = request.getParameter("startTime"); // 开始时间
        String endTime = request.getParameter("endTime"); // 结束时间
        String pageNumStr = request.getParameter("pageNum"); // 页码
        String pageSizeStr = request.getParameter("pageSize"); // 分页大小

        int type = StringUtils.isNotEmpty(typeStr) ? Integer.parseInt(typeStr) : 0;
        int pageNum = StringUtils.isNotEmpty(pageNumStr) ? Integer.parseInt(pageNumStr) : 1;
        int pageSize = StringUtils.isNotEmpty(pageSizeStr) ? Integer.parseInt(pageSizeStr) : 6;

        // 获取时间戳(起始和结束时间戳)
        Calendar calendar = Calendar.getInstance();
        // Both ends start at the current time; a preset type moves only the start back, so the
        // window always ends now.
        long startUtc = calendar.getTimeInMillis();
        long endUtc = startUtc;

        // A type parameter takes priority, and startTime/endTime are then ignored.
        if (StringUtils.isNotEmpty(typeStr)) { // 根据前端类型字段获取不同的数据
            switch (type) {
                case 0:
                    calendar.add(Calendar.HOUR, -(24));
                    break;
                case 1:
                    // Six days back plus the current day spans the 7-day window.
                    calendar.add(Calendar.DAY_OF_YEAR, -(6));
                    break;
                case 2:
                    calendar.add(Calendar.DAY_OF_YEAR, -(30));
                    break;
                case 3:
                    // Eleven months back plus the current month covers the one-year window.
                    calendar.add(Calendar.MONTH, -(11));
                    break;
            }
            // A type outside 0 to 3 moves nothing, so start equals end.
            startUtc = calendar.getTimeInMillis(); // 更新开始时间
        } else { // 根据起止时间进行查询
            // Custom times use the "yyyy-MM-dd HH:mm" format, e.g. "2000-01-02 08:30". Either one
            // left out stays at the current time.
            if (StringUtils.isNotEmpty(startTime)) {
                startUtc = ToolUtil.date2TimeStamp(startTime, "yyyy-MM-dd HH:mm");
            }
            if (StringUtils.isNotEmpty(endTime)) {
                endUtc = ToolUtil.date2TimeStamp(endTime, "yyyy-MM-dd HH:mm");
            }
        }

        HashMap map = new HashMap();
        if (StringUtils.isNotEmpty(deviceId)) {
            map.put("deviceId", deviceId);
        }
        // Both bounds are always passed as millisecond timestamps; only deviceId is optional.
        map.put("startUtc", startUtc);
        map.put("endUtc", endUtc);

        // 设置分页参数
        PageHelper.startPage(pageNum, pageSize);

        // 查询设备录像模式分页列表
        List<DeviceStatisticsModel> statisticsModelList = deviceMapper.findDeviceRecordNgListPage(map);

        // The list from the paged query is wrapped here, so PageInfo reports the total across all
        // pages and not just this page's rows.
        PageInfo pageInfo = new PageInfo<DeviceStatisticsModel>(statisticsModelList);
        result.setResult(pageInfo);

        // 打印出结果对象
        logger.info("Result: " + result);
        // The logged text depends on the toString of ResultModel, PageInfo and
        // DeviceStatisticsModel.
        logger.info("PageInfo: " + pageInfo);

        // 打印出分页信息
        logger.info("Total pages: " + pageInfo.getPages());
        logger.info("Total elements: " + pageInfo.getTotal());
        logger.info("Current page: " + pageInfo.getPageNum());
        logger.info("Page size: " + pageInfo.getPageSize());
        logger.info("Content: " + statisticsModelList);

        return result;
    }


    /**
     * 文件排序
     */
    class SortByFileTime implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            // Inner raw comparator over the file maps, used by findMediaFile to sort by the "name"
            // entry.
            HashMap map1 = (HashMap) o1;
            HashMap map2 = (HashMap) o2;
            // Arguments are reversed (map2 against map1) to give descending order; a missing name
            // compares as the text "null".
            return String.valueOf(map2.get("name")).compareTo(String.valueOf(map1.get("name")));
        }
    }

}
