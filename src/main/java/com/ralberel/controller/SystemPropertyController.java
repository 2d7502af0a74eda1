/*
 * Serves system configuration over HTTP and passes software listing, upload, deletion, update and
 * version checks straight to SystemPropertyService. Reads merge the CDN server's WAN and LAN
 * addresses into each property record, because those two fields are transient on the model and are
 * kept in the server row. Saving checks the optional custom shift times, stamps the modification
 * time and operator, writes the properties, and then rewrites the server addresses only when they
 * differ from what was posted. Every handler answers with a ResultModel: failures set code -1 with
 * a message, and an empty lookup returns a ResultModel with no result set.
 */
package com.ralberel.controller;

import com.ralberel.config.Constants;
import com.ralberel.model.ServerModel;
import com.ralberel.model.SystemPropertyModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.ServerService;
import com.ralberel.service.SystemPropertyService;
import com.ralberel.util.ToolUtil;

import java.time.LocalTime;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * @Description 系统配置（公司名称，摄像头数量 ，视频保存天数，截图保存天数）
 */
@RestController
@RequestMapping(value = "/monitor17/system")
public class SystemPropertyController {

    /**
     * Backs every endpoint here; the software endpoints return its ResultModel unchanged.
     */
    @Autowired
    private SystemPropertyService systemPropertyService;

    /**
     * Used only to read and update the server row identified by Constants.CDN_SERVER.
     */
    @Autowired
    private ServerService serverService;

    @RequestMapping(path = "/property", method = RequestMethod.GET)
    public ResultModel getProperty(HttpServletRequest request) {
        List<SystemPropertyModel> propertyList = systemPropertyService.findAll();
        ResultModel result = new ResultModel<>();
        // A null or empty list skips the CDN lookup and returns the ResultModel with no result.
        if (propertyList != null && propertyList.size() > 0) {
            ServerModel server = serverService.findOneByServerId(Constants.CDN_SERVER);
            // If the CDN server row is missing, the records are returned without the addresses
            // being copied onto them.
            if (server != null) {
                for (SystemPropertyModel systemProperty : propertyList) {
                    systemProperty.setWanIp(server.getWanIp());
                    systemProperty.setLanIp(server.getLanIp());
                }
            }
            result.setResult(propertyList);
        }
        return result;
    }

    @RequestMapping(path = "/property/{id}", method = RequestMethod.GET)
    public ResultModel getPropertyInfo(@PathVariable(value = "id", required = true) int id, HttpServletRequest request) {
        SystemPropertyModel propertyModel = systemPropertyService.findOne(id);
        ResultModel result = new ResultModel<>();
        // An unknown id gives a ResultModel with no result rather than an error code.
        if (null != propertyModel) {
            result.setResult(propertyModel);
        }
        return result;
    }

    @RequestMapping(path = "/property", method = RequestMethod.POST)
    @Transactional
    public ResultModel updateProperty(HttpServletRequest request, @RequestBody SystemPropertyModel propertyModel) {
        ResultModel result = new ResultModel<>();
        if (propertyModel != null) {
            // Any modifyUtc or operatorId in the body is replaced: modifyUtc becomes the current
            // epoch milliseconds and operatorId the user name read from the request token.
            propertyModel.setModifyUtc(new Date().getTime());

            String userName = ToolUtil.getUserNameFromToken(request);
            propertyModel.setOperatorId(userName);

            // 自定义班次时间验证
            if (propertyModel.getCustomShiftStart() == null && propertyModel.getCustomShiftEnd() == null) {
                // 允许两个都是null
                propertyModel.setCustomShiftStart(null);
                propertyModel.setCustomShiftEnd(null);
            } else {
                // 验证必须成对出现
                if (propertyModel.getCustomShiftStart() == null ||
                        propertyModel.getCustomShiftEnd() == null) {
                    // A pair with only one bound set is rejected before anything is written, e.g.
                    // start 08:00 with no end.
                    result.setCode(-1);
                    result.setMsg("自定义班次开始时间和结束时间必须同时设置或同时不设置");
                    return result;
                }

                // 验证开始时间和结束时间不能相等
                LocalTime start = propertyModel.getCustomShiftStart();
                LocalTime end = propertyModel.getCustomShiftEnd();
                // Only equal times are rejected; a start after the end passes, so an overnight
                // shift such as 22:00 to 06:00 is accepted.
                if (!start.isAfter(end) && start.equals(end)) {
                    result.setCode(-1);
                    result.setMsg("自定义班次开始时间不能等于结束时间");
                    return result;
                }
            }

            // 调试日志
            System.out.println("Received CustomShiftStart: " + propertyModel.getCustomShiftStart());
            System.out.println("Received CustomShiftEnd: " + propertyModel.getCustomShiftEnd());

            LocalTime start = propertyModel.getCustomShiftStart();
            LocalTime end = propertyModel.getCustomShiftEnd();

            System.out.println("Processed CustomShiftStart: " + start);
            System.out.println("Processed CustomShiftEnd: " + end);

            // update returns an affected-row count; 0 is reported as 保存失败, and the server
            // addresses are then left untouched.
            if (systemPropertyService.update(propertyModel) > 0) {
                //更新cdn 表里的数据
                ServerModel server = serverService.findOneByServerId(Constants.CDN_SERVER);
                // Objects.equals compares null-safely, so a null posted address counts as
                // different from a stored one and triggers the write; when both addresses already
                // match, no server write happens.
                if (server != null && (!Objects.equals(server.getWanIp(), propertyModel.getWanIp()) || !Objects.equals(server.getLanIp(), propertyModel.getLanIp()))) {
                    // Only the two posted addresses are copied into the ServerModel handed to
                    // updateServer.
                    ServerModel serverModel = new ServerModel();
                    serverModel.setWanIp(propertyModel.getWanIp());
                    serverModel.setLanIp(propertyModel.getLanIp());
                    serverService.updateServer(serverModel);
                }
                result.setMsg("保存成功");
            } else {
                result.setCode(-1);
                result.setMsg("保存失败");
            }
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }


    /**
     * 获取软件列表
     */
    @RequestMapping(path = "/software/list", method = RequestMethod.GET)
    public ResultModel getSoftwareList() {
        return systemPropertyService.getSoftwareList();
    }

    @RequestMapping(path = "/software/upload", method = RequestMethod.POST)
    public ResultModel uploadSoftware(HttpServletRequest request, @RequestParam("file") MultipartFile file) {
        return systemPropertyService.uploadSoftware(request, file);
    }

    @RequestMapping(path = "/software/delete", method = RequestMethod.DELETE)
    public ResultModel deleteSoftware(HttpServletRequest request) {
        return systemPropertyService.deleteSoftware(request);
    }

    /**
     * 下位机软件更新
     */
    @RequestMapping(path = "/software/update", method = RequestMethod.POST)
    public ResultModel updateSoftware(HttpServletRequest request) {
        return systemPropertyService.updateSoftware(request);
    }

    /**
     * 下位机软件版本检测检测是否有新的
     */
    @RequestMapping(path = "/software/check", method = RequestMethod.GET)
    public ResultModel softwareCheck(HttpServletRequest request) {
        return systemPropertyService.softwareCheck(request);
    }

}
