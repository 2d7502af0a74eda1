/*
 * Builds NG-count and total-count time series for charts. Each chart method gets rows from the
 * statistics mapper, each labelled with a date string, and passes them to fillWindow or fill.
 * Those walk a Calendar one period at a time and emit one point per period, taking the counts from
 * the row whose date equals the formatted period, or 0 when none does. UNITS, UNIT_FORMATS and
 * UNIT_FIELDS share one index, so a unit number picks the label format and the Calendar step
 * together. The device list is paged with PageHelper.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.DeviceMapper;
import com.ralberel.mapper.NgStatisticsMapper;
import com.ralberel.model.NgCountModel;
import com.ralberel.model.NgStatisticsModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.model.param.DeviceStatisticsModel;
import com.ralberel.service.NgStatisticsService;
import com.ralberel.util.ToolUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class NgStatisticsServiceImpl implements NgStatisticsService {

    @Autowired
    private NgStatisticsMapper ngStatisticsMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    /**
     * 统计粒度：与 NgStatisticsMapper.xml 中 date 列的格式一一对应
     */
    private static final List<String> UNITS = Arrays.asList("hour", "day", "month", "year");
    /**
     * Index i here matches UNITS[i] and UNIT_FIELDS[i], so a new unit must be added at the same
     * position in all three. For example, unit 1 (day) gives labels in yyyy-MM-dd form and steps
     * by Calendar.DAY_OF_MONTH.
     */
    private static final String[] UNIT_FORMATS = {"yyyy-MM-dd HH:00", "yyyy-MM-dd", "yyyy-MM", "yyyy"};
    /**
     * Calendar.add uses these fields to step one period forward and, in fillWindow, to go back
     * count-1 periods.
     */
    private static final int[] UNIT_FIELDS = {Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.YEAR};

    @Override
    public int save(NgStatisticsModel model) {
        return ngStatisticsMapper.insertSelective(model);
    }

    @Override
    public int update(NgStatisticsModel model) {
        return ngStatisticsMapper.updateByPrimaryKeySelective(model);
    }

    /**
     * 单台设备NG折线图：type 0=12小时 1=24小时 2=7天 3=30天 4=12个月；
     * 无 type 时按 startTime/endTime（yyyy-MM-dd HH:mm）及 unit（hour/day/month/year，默认 day）统计
     */
    @Override
    public ResultModel getNgStatistics(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        String type = request.getParameter("type");
        String startTime = request.getParameter("startTime");
        String endTime = request.getParameter("endTime");
        String unitStr = request.getParameter("unit");
        // indexOf gives -1 for an unknown unit name. An absent unit means day, index 1.
        int unit = UNITS.indexOf(StringUtils.isNotEmpty(unitStr) ? unitStr : "day");

        // && binds tighter than ||. The request fails if deviceId is empty, or if type is empty
        // and startTime, endTime or a valid unit is missing. When type is present, a bad unit or
        // missing times are not checked.
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(type)
                && (StringUtils.isEmpty(startTime) || StringUtils.isEmpty(endTime) || unit < 0)) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }

        NgStatisticsModel model = new NgStatisticsModel();
        model.setDeviceId(deviceId);
        // The unit index given to fillWindow sets the label format that has to match each query's
        // date strings. For example, type 4 uses unit 2, so its labels are yyyy-MM.
        if (StringUtils.isNotEmpty(type)) {
            switch (type) {
                case "0":
                    result.setResult(fillWindow(ngStatisticsMapper.selectNgDataBy12Hour(model), 0, 12));
                    break;
                case "1":
                    result.setResult(fillWindow(ngStatisticsMapper.selectNgDataBy24Hour(model), 0, 24));
                    break;
                case "2":
                    result.setResult(fillWindow(ngStatisticsMapper.selectNgDataBy7Day(model), 1, 7));
                    break;
                case "3":
                    result.setResult(fillWindow(ngStatisticsMapper.selectNgDataBy30Day(model), 1, 30));
                    break;
                case "4":
                    result.setResult(fillWindow(ngStatisticsMapper.selectNgDataBy12Month(model), 2, 12));
                    break;
                // An unknown type returns the error code and sets no result.
                default:
                    result.setCode(-1);
                    result.setMsg("参数错误");
            }
            return result;
        }

        // Both bounds are parsed with the same pattern, yyyy-MM-dd HH:mm. fill later uses the same
        // two values as its range.
        long startUtc = ToolUtil.date2TimeStamp(startTime, "yyyy-MM-dd HH:mm");
        long endUtc = ToolUtil.date2TimeStamp(endTime, "yyyy-MM-dd HH:mm");
        HashMap params = new HashMap();
        params.put("deviceId", deviceId);
        params.put("startUtc", startUtc);
        params.put("endUtc", endUtc);
        List<NgCountModel> list;
        // Here unit is between 0 and 3, because the check above rejects -1 when type is empty.
        // Unit 3 (year) takes the final else.
        if (unit == 0) {
            list = ngStatisticsMapper.selectNgDataByHour(params);
        } else if (unit == 1) {
            list = ngStatisticsMapper.selectNgDataByDay(params);
        } else if (unit == 2) {
            list = ngStatisticsMapper.selectNgDataByMonth(params);
        } else {
            list = ngStatisticsMapper.selectNgDataByYear(params);
        }
        // Every period from start to end appears in the result, with zeros where the query found
        // nothing.
        result.setResult(fill(list, unit, startUtc, endUtc));
        return result;
    }

    /**
     * 图表列表：分页的设备列表，每台设备带最近24小时每小时的NG数据及NG、OK、总数
     */
    @Override
    public ResultModel getListNgStatistics(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String pageNumStr = request.getParameter("pageNum");
        String pageSizeStr = request.getParameter("pageSize");
        int pageNum = StringUtils.isNotEmpty(pageNumStr) ? Integer.parseInt(pageNumStr) : 1;
        int pageSize = StringUtils.isNotEmpty(pageSizeStr) ? Integer.parseInt(pageSizeStr) : 10;

        PageHelper.startPage(pageNum, pageSize);
        // startPage covers only this query. The NG query below runs afterwards, so it is not
        // limited to this page. Its rows are grouped by deviceId in memory, and each listed device
        // is filled from its own group.
        List<DeviceStatisticsModel> deviceList = deviceMapper.findStatisticsListPage();
        PageInfo pageInfo = new PageInfo<DeviceStatisticsModel>(deviceList);

        Map<String, List<NgCountModel>> byDevice = new HashMap<>();
        for (NgCountModel ng : ngStatisticsMapper.selectBatchNgDataBy24Hour()) {
            byDevice.computeIfAbsent(ng.getDeviceId(), k -> new ArrayList<>()).add(ng);
        }
        for (DeviceStatisticsModel device : deviceList) {
            // A device with no rows gets 24 zero points.
            device.setData(fillWindow(byDevice.getOrDefault(device.getDeviceId(), new ArrayList<>()), 0, 24));
        }
        result.setResult(pageInfo);
        return result;
    }

    @Override
    public ResultModel getAllDeviceNgDataStatistics(HttpServletRequest request) {
        // Delegates to the numbered variant, so both return the same result.
        return getAllDeviceNgDataStatistics1(request);
    }

    /**
     * 总览：所有设备最近12个月每月的NG数与总数
     */
    @Override
    public ResultModel getAllDeviceNgDataStatistics1(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        // The empty model means no device filter is set from here.
        List<NgCountModel> list = ngStatisticsMapper.selectAllDevicesNgDataBy12Month(new NgStatisticsModel());
        result.setResult(fillWindow(list, 2, 12));
        return result;
    }

    /**
     * 平均周期：按设备分组的平均 period_time，参数为空时不限制
     */
    @Override
    public ResultModel getAveragePeriods(String deviceId, Long startDate, Long endDate) {
        ResultModel result = new ResultModel();
        result.setResult(ngStatisticsMapper.calculateAveragePeriodByTimeRange(deviceId, startDate, endDate, "utc"));
        return result;
    }

    /**
     * 截至当前的最近 count 个 unit 时间段
     */
    private List<NgCountModel> fillWindow(List<NgCountModel> rows, int unit, int count) {
        // The window ends at the current time and starts count-1 units earlier, so the current
        // period is the last of count periods. For example, unit 0 and count 12 at 14:35 starts at
        // 03:35 and gives labels 03:00 through 14:00, which is 12 points.
        Calendar calendar = Calendar.getInstance();
        long endUtc = calendar.getTimeInMillis();
        calendar.add(UNIT_FIELDS[unit], 1 - count);
        return fill(rows, unit, calendar.getTimeInMillis(), endUtc);
    }

    /**
     * 从 startUtc 到 endUtc 的每个时间段一条数据，按 date 取查询结果，没有数据的时间段计 0
     */
    private List<NgCountModel> fill(List<NgCountModel> rows, int unit, long startUtc, long endUtc) {
        // Each loop pass formats the current position, builds a zero point, fills it from a
        // matching row and adds it. The loop stops after the period whose label equals the end's
        // label, or once the position passes endUtc. For example, with unit day, start at 10:20 on
        // day 1 and end at 08:00 on day 3 give three points: the day-3 label matches even though
        // 10:20 is later than 08:00. If startUtc is after endUtc, one point, for the start period,
        // is returned.
        SimpleDateFormat format = new SimpleDateFormat(UNIT_FORMATS[unit]);
        String endDate = format.format(endUtc);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startUtc);
        List<NgCountModel> list = new ArrayList<>();
        while (true) {
            String date = format.format(calendar.getTime());
            NgCountModel ngCountModel = new NgCountModel();
            ngCountModel.setDate(date);
            ngCountModel.setNgCount(0L);
            ngCountModel.setCount(0L);
            if (unit == 0) {
                // hour is filled only for hourly series.
                ngCountModel.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            }
            // Linear scan for each period. When rows share a date, the first one wins.
            for (NgCountModel row : rows) {
                if (date.equals(row.getDate())) {
                    ngCountModel.setNgCount(row.getNgCount());
                    ngCountModel.setCount(row.getCount());
                    break;
                }
            }
            list.add(ngCountModel);
            if (date.equals(endDate) || calendar.getTimeInMillis() > endUtc) {
                break;
            }
            calendar.add(UNIT_FIELDS[unit], 1);
        }
        return list;
    }
}
