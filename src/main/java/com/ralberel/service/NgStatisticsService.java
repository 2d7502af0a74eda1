/*
 * Declares NG statistics storage and queries. Most of the queries read their inputs from the HTTP
 * request and return a ResultModel.
 */
package com.ralberel.service;

import com.ralberel.model.NgStatisticsModel;
import com.ralberel.model.assit.ResultModel;

import javax.servlet.http.HttpServletRequest;

public interface NgStatisticsService {

    public int save(NgStatisticsModel model);

    public int update(NgStatisticsModel model);

    public ResultModel getNgStatistics(HttpServletRequest request);

    public ResultModel getListNgStatistics(HttpServletRequest request);

    public ResultModel getAllDeviceNgDataStatistics(HttpServletRequest request);
    public ResultModel getAllDeviceNgDataStatistics1(HttpServletRequest request);

    /**
     * The only query with typed arguments. startDate and endDate are boxed Longs, so they may be
     * null.
     */
    ResultModel getAveragePeriods(String deviceId, Long startDate, Long endDate);
}
