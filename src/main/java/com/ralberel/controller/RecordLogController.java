/*
 * Serves the device record log at GET /monitor17/device/record. The whole servlet request is
 * handed to DeviceRecordLogService.findListPage, so paging or filter query parameters are read
 * there, not bound here.
 */
package com.ralberel.controller;

import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.DeviceRecordLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 设备记录日志
 */
@RestController
@RequestMapping("/monitor17/device")
public class RecordLogController {
    @Autowired
    private DeviceRecordLogService recordLogService;

    @RequestMapping(path = "/record", method = RequestMethod.GET)
    public ResultModel getList(HttpServletRequest request) {
        return recordLogService.findListPage(request);
    }
}
