/*
 * Serves the NG statistics endpoints under /monitor17/device. Each handler passes its request or
 * query values unchanged to NgStatisticsService and returns that service's ResultModel. The
 * relative paths such as "chart/list" are joined onto the class prefix by Spring, so they resolve
 * under /monitor17/device.
 */
package com.ralberel.controller;

import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.NgStatisticsService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitor17/device")
public class NgStatisticsController {
    @Autowired
    private NgStatisticsService ngStatisticsService;

    /**
     * All three filters are optional. Missing ones reach the service as null, so the service
     * decides what an absent device or time bound means.
     */
    @GetMapping("/averagePeriods")
    public ResultModel getAveragePeriods(
            @RequestParam(required = false) String deviceId,
            @RequestParam(required = false) Long startUtc,
            @RequestParam(required = false) Long endUtc) {
        return ngStatisticsService.getAveragePeriods(deviceId, startUtc,endUtc);
    }
    /**
     * NG数据统计--折线图
     */
    @RequestMapping(path = "chart/statistics", method = RequestMethod.GET)
    public ResultModel getChartLine(HttpServletRequest request) {

        return ngStatisticsService.getNgStatistics(request);
    }

    /**
     * NG数据统计--图表列表
     */
    @RequestMapping(path = "chart/list", method = RequestMethod.GET)
    public ResultModel getChartList(HttpServletRequest request) {

        return ngStatisticsService.getListNgStatistics(request);
    }

    /**
     * NG数据统计--总览
     */
    @RequestMapping(path = "chart/all/line", method = RequestMethod.GET)
    public ResultModel getLine(HttpServletRequest request) {

        // The overview endpoint calls the service's getAllDeviceNgDataStatistics1 variant.
        return ngStatisticsService.getAllDeviceNgDataStatistics1(request);
    }
}
