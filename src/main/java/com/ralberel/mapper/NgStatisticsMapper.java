package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.NgCountModel;
import com.ralberel.model.NgStatisticsModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Mapper for ng_statistics. The fixed-window queries, from 12 hours to 12 months, take an
 * NgStatisticsModel as the filter. The per-hour, day, month and year queries take a raw HashMap
 * whose keys are set by the mapping statements. selectBatchNgDataBy24Hour takes no filter and
 * covers all devices. calculateAveragePeriodByTimeRange returns untyped maps, one per row, not
 * NgCountModel.
 */
@Repository
public interface NgStatisticsMapper extends CustomMapper<NgStatisticsModel> {
    /**
     * 统计NG数据 12 小时
     */
    List<NgCountModel> selectNgDataBy12Hour(NgStatisticsModel model);

    /**
     * 统计NG数据 24 小时
     */
    List<NgCountModel> selectNgDataBy24Hour(NgStatisticsModel model);

    /**
     * 统计NG数据 7天
     */
    List<NgCountModel> selectNgDataBy7Day(NgStatisticsModel model);

    /**
     * 统计NG数据 30天
     */
    List<NgCountModel> selectNgDataBy30Day(NgStatisticsModel model);

    /**
     * 根据设备 ID 和时间区间统计每 12 个月的 NG 累加值和 All 累加值
     */
    List<NgCountModel> selectNgDataBy12Month(NgStatisticsModel model);

    /**
     * 根据给定的设备 ID 和时间区间，统计每小时的 1 出现次数和总状态记录数
     */
    List<NgCountModel> selectNgDataByHour(HashMap params);

    /**
     * 根据给定的设备 ID 和时间区间，统计每天的 1 出现次数和总状态记录数
     */
    List<NgCountModel> selectNgDataByDay(HashMap params);

    /**
     * 根据给定的设备 ID 和时间区间，统计每月的 1 出现次数和总状态记录数
     */
    List<NgCountModel> selectNgDataByMonth(HashMap params);

    /**
     * 根据给定的设备 ID 和时间区间，统计每年的 1 出现次数和总状态记录数
     */
    List<NgCountModel> selectNgDataByYear(HashMap params);

    /**
     * 所有设备 - 根据设备 ID 和时间区间统计每 12 个月的 NG 累加值和 All 累加值
     */
    List<NgCountModel> selectAllDevicesNgDataBy12Month(NgStatisticsModel model);


    /**
     * 按时间范围计算设备的平均周期
     */
    List<Map<String, Object>> calculateAveragePeriodByTimeRange(@Param("deviceId") String deviceId,
                                                                @Param("startUtc") Long startUtc,
                                                                @Param("endUtc") Long endUtc,
                                                                @Param("utcColumn") String utcColumn);

    /**
     *选择所有设备 24 小时 NG 数据
     */
    List<NgCountModel> selectBatchNgDataBy24Hour();
}
