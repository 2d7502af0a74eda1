/*
 * Answers GET requests for a device's cameras. It reads the deviceId query parameter and sets it
 * on a CameraModel. It returns what CameraService.findAll gives for that model, wrapped in a
 * ResultModel.
 */
package com.ralberel.controller;

import com.ralberel.model.CameraModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.CameraService;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/monitor17/device")
public class CameraController {

    @Autowired
    private CameraService cameraService;


    @RequestMapping(path = "/camera", method = RequestMethod.GET)
    public ResultModel getList(HttpServletRequest request) {
        ResultModel resultModel = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        // isNotEmpty rejects a missing parameter (null) and an empty value such as deviceId=, but
        // lets a whitespace-only value through.
        if (StringUtils.isNotEmpty(deviceId)) {
            CameraModel cameraModel = new CameraModel();
            cameraModel.setDeviceId(deviceId);
            resultModel.setResult(cameraService.findAll(cameraModel));
        } else {
            // The error is carried in the returned body as code -1 with a message, not by an
            // exception.
            resultModel.setCode(-1);
            resultModel.setMsg("参数错误");
        }
        return resultModel;
    }
}
