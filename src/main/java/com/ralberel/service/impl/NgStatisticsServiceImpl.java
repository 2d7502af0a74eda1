package com.ralberel.service.impl;

import com.ralberel.model.NgStatisticsModel;
import com.ralberel.model.assit.ResultModel;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.NgStatisticsService;
import org.springframework.stereotype.Service;

@Service
public class NgStatisticsServiceImpl implements NgStatisticsService {

    @Override
    public int save(NgStatisticsModel model) {
        throw new UnsupportedOperationException("save");
    }

    @Override
    public int update(NgStatisticsModel model) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public ResultModel getNgStatistics(HttpServletRequest request) {
        throw new UnsupportedOperationException("getNgStatistics");
    }

    @Override
    public ResultModel getListNgStatistics(HttpServletRequest request) {
        throw new UnsupportedOperationException("getListNgStatistics");
    }

    @Override
    public ResultModel getAllDeviceNgDataStatistics(HttpServletRequest request) {
        throw new UnsupportedOperationException("getAllDeviceNgDataStatistics");
    }

    @Override
    public ResultModel getAllDeviceNgDataStatistics1(HttpServletRequest request) {
        throw new UnsupportedOperationException("getAllDeviceNgDataStatistics1");
    }

    @Override
    public ResultModel getAveragePeriods(String deviceId, Long startDate, Long endDate) {
        throw new UnsupportedOperationException("getAveragePeriods");
    }

}
