/*
 * Serves the /ccs HTTP endpoints that devices and CDN servers call. These cover device login,
 * building a device's push URL, recording a started push on the device record, paged lists of live
 * streams and VOD files, and saving or reading per-live playback positions. Handlers look up
 * devices, servers and VOD files through the services, and positions directly through
 * StreamPositionMapper. Failures are signalled in the body with code -1 and a message, not by HTTP
 * status. Some handlers return ResultModel objects; others return pre-serialized fastjson strings
 * under a text/html content type.
 */
package com.ralberel.controller;

import com.alibaba.fastjson.JSON;
import com.ralberel.config.Constants;
import com.ralberel.mapper.StreamPositionMapper;
import com.ralberel.model.DeviceModel;
import com.ralberel.model.ServerModel;
import com.ralberel.model.StreamPositionModel;
import com.ralberel.model.VodResourceModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.model.param.CameraParamModel;
import com.ralberel.model.param.CdnParamModel;
import com.ralberel.model.param.PosParamModel;
import com.ralberel.service.DeviceService;
import com.ralberel.service.ServerService;
import com.ralberel.service.VodResourceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统CCS接口
 */
@RestController
@RequestMapping("/ccs")
public class CcsController {

    /**
     * Shared by all handlers; each logs its input, and most log the reply just before returning
     * it.
     */
    private static Logger logger= Logger.getLogger(CcsController.class);
    @Autowired
    private DeviceService deviceService;
    @Autowired
    private ServerService serverService;
    @Autowired
    private VodResourceService vodResourceService;
    @Autowired
    private StreamPositionMapper positionMapper;

    /**
     * CDN上传qos
     */
    @RequestMapping(path = "/cdn/qos", method = RequestMethod.POST)
    public ResultModel qos(@RequestBody CdnParamModel paramModel) {
        // Nothing from the payload is stored; the reply is a freshly constructed ResultModel with
        // no fields set.
        logger.info("======> /cdn/qos param CdnParamModel==\r\n" + JSON.toJSONString(paramModel));
        ResultModel result = new ResultModel();
        logger.info("======> return /cdn/qos ==\r\n" + JSON.toJSONString(result));
        return result;
    }

    /**
     * 设备心跳包
     */
    @RequestMapping(path = "/device/heartbeat", method = RequestMethod.GET)
    public ResultModel heartbeat(HttpServletRequest request) {
        // The id is only logged, never looked up, so a missing device_id (null) still gets the
        // same untouched ResultModel.
        String deviceId = request.getParameter("device_id");
        logger.info("======> /device/heartbeat param device_id==\r\n" + deviceId);
        ResultModel result = new ResultModel();
        logger.info("======> return /device/heartbeat ==\r\n" + JSON.toJSONString(result));
        return result;
    }

    /**
     * 设备登录接口
     */
    @RequestMapping(path = "/device/login", method = RequestMethod.GET)
    public ResultModel deviceLogin(HttpServletRequest request) {
        String deviceId = request.getParameter("device_id");
        logger.info("======> /device/login param device_id==\r\n" + deviceId);
        ResultModel result = new ResultModel();
        // isNotEmpty rejects both null and "", so a missing parameter yields code -1 and "参数错误"
        // without any lookup.
        if (StringUtils.isNotEmpty(deviceId)) {
            DeviceModel device = deviceService.findOneByDeviceId(deviceId);
            if (device != null) {
                HashMap hashMap = new HashMap();
                hashMap.put("deviceId", device.getDeviceId());
                // The caller's address as the servlet container sees it, not a stored device
                // field.
                hashMap.put("ip", request.getRemoteAddr());
                hashMap.put("description", device.getDescription());
                // "utc" carries the device's creation time, not the current time.
                hashMap.put("utc", device.getCreateTime());
                hashMap.put("isFirstLogin", device.getIsFirstLogin());
                result.setResult(hashMap);
            } else {
                result.setCode(-1);
                result.setMsg("无效的设备");
            }
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        logger.info("======> return /device/login ==\r\n" + JSON.toJSONString(result));
        return result;
    }

    /**
     * 查询设备推流地址
     */
    @RequestMapping(path = "/inlive/pushurl/query", method = RequestMethod.GET)
    public ResultModel getUrl(HttpServletRequest request) {
        String deviceId = request.getParameter("device_id");
        String cameraId = request.getParameter("camera_id");
        logger.info("======> /inlive/pushurl/query param device_id==\r\n" + deviceId);
        ResultModel result = new ResultModel();
        // deviceId is not checked for emptiness here; whatever the lookup returns decides, and
        // null means "该设备不存在".
        DeviceModel device =  deviceService.findOneByDeviceId(deviceId);
        if(device == null){
            result.setCode(-1);
            result.setMsg("该设备不存在");
            return result;
        }
        // Always uses the one server named by Constants.CDN_SERVER; the caller cannot choose a
        // CDN.
        ServerModel server = serverService.findOneByServerId(Constants.CDN_SERVER);
        if(server == null){
            result.setCode(-1);
            result.setMsg("无可用的cdn服务");
            return result;
        }

        HashMap hashMap = new HashMap();
        // Current epoch milliseconds, sent to the pusher as startms.
        long utc = new Date().getTime();
        // A missing or empty camera_id defaults to "0", so device "dev1" gets liveId "dev1_0".
        if(StringUtils.isEmpty(cameraId)){
            cameraId = "0";
        }
        String liveId = deviceId + "_" + cameraId;
        String ip = server.getLanIp();
        StringBuffer sb = new StringBuffer("http://");
        sb.append(ip).append(":");
        sb.append(server.getPushPort()).append("/");
        sb.append(liveId).append(".ts");
        sb.append("?device_id=").append(deviceId);
        sb.append("&camera_id=").append(cameraId);
        sb.append("&startms=").append(utc);
        hashMap.put("http",sb.toString());
        result.setResult(hashMap);
        logger.info("======> return /inlive/pushurl/query ==\r\n" + JSON.toJSONString(result));
        return result;
    }

    /**
     * CDN设备开始推流接口
     */
    @RequestMapping(path = "/inlive/push/add", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String addLive(@RequestBody CameraParamModel paramModel) {
        logger.info("======> /inlive/push/add param CameraParamModel==\r\n" + JSON.toJSONString(paramModel));
        ResultModel result = new ResultModel();
        // Returns the serialized error at once because this handler replies with a JSON string
        // rather than a ResultModel.
        if (paramModel == null) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return JSON.toJSONString(result);
        }
        DeviceModel device = deviceService.findOneByDeviceId(paramModel.getDevice_id());
        if (device != null) {
            // Unlike getUrl, the server comes from the cdnid in the request body; an unknown id
            // gives "此服务未配置".
            ServerModel server = serverService.findOneByServerId(paramModel.getCdnid());
            if(server != null){
                // Uses the WAN IP when it is non-empty, otherwise falls back to the LAN IP.
                String ip = StringUtils.isNotEmpty(server.getWanIp())?server.getWanIp():server.getLanIp();
                String liveId = paramModel.getLiveid();
                device.setLiveId(liveId);
                device.setCdnId(paramModel.getCdnid());
                String playUrl = "http://"+ip+":"+server.getPlayPort()+"/"+liveId+".m3u8?token=PLAY_TOKEN&gid="+liveId;
                device.setPlayUrl(playUrl);
                device.setPushUrl(paramModel.getUrl());
                device.setPushUtc(paramModel.getUtc());
                device.setUpdateTime(new Date().getTime());
                logger.info("======> msg deviceModel==\r\n" + JSON.toJSONString(device));
                // A return value below 1 is treated as nothing saved and reported as "保存失败"; on
                // success the default result is returned unchanged.
                if (deviceService.updateLiveData(device) < 1) {
                    result.setCode(-1);
                    result.setMsg("保存失败");
                }
            }else {
                result.setCode(-1);
                result.setMsg("此服务未配置");
            }
        }else {
            result.setCode(-1);
            result.setMsg("该设备不存在");
        }
        logger.info("======> return /inlive/push/add ==\r\n" + JSON.toJSONString(result));
        return JSON.toJSONString(result);
    }

    /**
     * 获取正在直播列表
     */
    @RequestMapping(path = "/live/list", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String getLiveList(@RequestBody CdnParamModel paramModel) {
        logger.info("======> /live/list param CdnParamModel==\r\n" + JSON.toJSONString(paramModel));
        // Built as a plain map rather than a ResultModel so that pageno can sit at the top level
        // of the reply.
        HashMap resultMap = new HashMap();
        resultMap.put("code",0);
        resultMap.put("msg","接收成功");
        // The request's page number is echoed back to the caller.
        resultMap.put("pageno",paramModel.getPageno());
        // A null or empty cdnid is rejected before any query, with code -1.
        if(StringUtils.isEmpty(paramModel.getCdnid())){
            resultMap.put("code",-1);
            resultMap.put("msg","cdn_id参数错误");
            return JSON.toJSONString(resultMap);
        }
        // The whole request model is passed on, so which page and which CDN's devices come back is
        // decided by the service.
        List<DeviceModel> deviceList = deviceService.findDeviceListPage(paramModel);
        int length = deviceList.size();
        List<HashMap> mapList = new ArrayList<>();
        HashMap map;
        // With no devices on the page, the "result" key is left out entirely rather than set to an
        // empty list.
        if(length > 0){
            for(int i=0;i<length;i++){
                map = new HashMap();
                // Devices with no liveId are skipped. The list can therefore be shorter than the
                // page, or empty while "result" is still present.
                if(StringUtils.isNotEmpty(deviceList.get(i).getLiveId())){
                    map.put("liveid",deviceList.get(i).getLiveId());
                    map.put("url",deviceList.get(i).getPushUrl());
                    map.put("userid",deviceList.get(i).getDeviceId());
                    map.put("status",deviceList.get(i).getStatus());
                    // recorde_hour, meta and enc_flag are fixed at 0, 2 and 0 for every entry.
                    map.put("recorde_hour",0);
                    map.put("meta",2);
                    map.put("enc_flag",0);
                    map.put("startutc",deviceList.get(i).getPushUtc());
                    mapList.add(map);

                }
            }
            resultMap.put("result",mapList);
        }
        logger.info("======> return /live/list ==\r\n" + JSON.toJSONString(resultMap));
        String ret = JSON.toJSONString(resultMap);
        return ret;
    }

    /**
     * 获取点播列表
     */
    @RequestMapping(path = "/vod/list", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String getVodList(@RequestBody CdnParamModel paramModel) {
        logger.info("======> /vod/list param CdnParamModel==\r\n" + JSON.toJSONString(paramModel));
        // Always replies with an empty list; the request is only logged and no VOD lookup happens
        // here.
        List<VodResourceModel> list = new ArrayList<>();
        ResultModel result = new ResultModel();
        result.setResult(list);
        logger.info("======> return /vod/list ==\r\n" + JSON.toJSONString(result));
        return  JSON.toJSONString(result);
    }

    /**
     * 上报直播播放到的时间点
     */
    @RequestMapping(path = "/live/position/report", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String reportPosition(@RequestBody PosParamModel paramModel) {
        logger.info("======> /live/position/report param PosParamModel==\r\n" + JSON.toJSONString(paramModel));
        ResultModel result = new ResultModel();
        // The existing row decides between update and insert, so repeated reports for one liveid
        // overwrite a single row.
        StreamPositionModel streamPosition = positionMapper.findOneById(paramModel.getLiveid());
        StreamPositionModel positionModel = new StreamPositionModel();
        positionModel.setId(paramModel.getLiveid());
        positionModel.setPos(paramModel.getPosition());
        positionModel.setFragIndex(paramModel.getLast_frags_idx());
        int count = 0;
        if(streamPosition != null){
            count = positionMapper.update(positionModel);
        }else {
            count = positionMapper.insert(positionModel);
        }
        // A count below 1 from either the update or the insert is reported as a save failure.
        if(count < 1){
            result.setCode(-1);
            result.setMsg("保存失败");
        }
        String ret = JSON.toJSONString(result);
        logger.info("======> return /live/position/report ==\r\n" + ret);
        return ret;
    }

    /**
     * CDN上报直播状态
     */
    @RequestMapping(path = "/live/status", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String liveStatus(@RequestBody CameraParamModel paramModel) {
        logger.info("======> /live/status param CameraParamModel==\r\n" + JSON.toJSONString(paramModel));
        ResultModel result = new ResultModel();
        // Only checks that cdnid maps to a configured server; the reported status itself is not
        // stored.
        if (paramModel != null) {
            ServerModel server = serverService.findOneByServerId(paramModel.getCdnid());
            if (server == null){
                result.setCode(-1);
                result.setMsg("cdn服务未配置！");
                // This early return skips the reply log below.
                return JSON.toJSONString(result);
            }
        }else {
            result.setCode(-1);
            result.setMsg("参数错误！");
        }
        String ret = JSON.toJSONString(result);
        logger.info("======> return /live/status ==\r\n" + ret);
        return ret;
    }

    /**
     * 获取直播播放到的位置
     */
    @RequestMapping(path = "/live/position/get", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String getPosition(@RequestBody PosParamModel paramModel) {
        logger.info("======> /live/position/get param PosParamModel==\r\n" + JSON.toJSONString(paramModel));
        ResultModel result = new ResultModel();
        if (paramModel != null) {
            // On first request for a liveid a row with position 0 and fragment index 0 is
            // inserted, so the query that follows can find a row for it. The insert's result is
            // not checked.
            StreamPositionModel streamPosition = positionMapper.findOneById(paramModel.getLiveid());
            if(streamPosition == null){
                StreamPositionModel positionModel = new StreamPositionModel();
                positionModel.setId(paramModel.getLiveid());
                positionModel.setPos(0L);
                positionModel.setFragIndex(0L);
                positionMapper.insert(positionModel);
            }
            // Each row is mapped to liveid, position and last_frags_idx keys, the same names the
            // report endpoint reads from PosParamModel.
            List<StreamPositionModel> positionList = positionMapper.findAll(paramModel.getLiveid());
            // An empty list leaves result unset, so the reply has no result value.
            if(positionList.size() > 0){
                List<HashMap> mapList = new ArrayList<>();
                for(int i=0; i<positionList.size(); i++){
                    HashMap map = new HashMap();
                    map.put("liveid",positionList.get(i).getId());
                    map.put("position",positionList.get(i).getPos());
                    map.put("last_frags_idx",positionList.get(i).getFragIndex());
                    mapList.add(map);
                }

                result.setResult(mapList);
            }
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        String ret = JSON.toJSONString(result);
        logger.info("======> return /live/position/get ==\r\n" + ret);
        return ret;
    }

    /**
     * 获取点播文件列表
     */
    @RequestMapping(path = "/file/list", method = RequestMethod.POST,produces="text/html;charset=UTF-8")
    public String getFileList(@RequestBody CdnParamModel paramModel) {
        // Unlike /live/list, no cdnid check is made before querying.
        logger.info("======> param CdnParamModel==\r\n" + JSON.toJSONString(paramModel));
        HashMap resultMap = new HashMap();
        resultMap.put("code",0);
        resultMap.put("msg","接收成功");
        resultMap.put("pageno",paramModel.getPageno());
        // Paging and filtering are left to the service, which receives the whole request model.
        List<VodResourceModel> vodList = vodResourceService.findListPage(paramModel);
        List<HashMap> mapList = new ArrayList<>();
        HashMap map;
        int length = vodList.size();
        if(length > 0){
            for(int i=0;i<length;i++){
                map = new HashMap();
                // media_id is exposed as fileid and file_name as url; meta and file_type pass
                // through as meta and filetype.
                map.put("fileid",vodList.get(i).getMedia_id());
                map.put("url",vodList.get(i).getFile_name());
                map.put("meta",vodList.get(i).getMeta());
                map.put("filetype",vodList.get(i).getFile_type());
                mapList.add(map);
            }
            // As in getLiveList, "result" is omitted when the page is empty.
            resultMap.put("result",mapList);
        }
        String result = JSON.toJSONString(resultMap);
        logger.info("======> return /file/list ==\r\n" + result);
        return result;
    }
}
