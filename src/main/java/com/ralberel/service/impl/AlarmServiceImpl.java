/*
 * Handles alarm records through AlarmMapper. save and updateAlarmStatus pass the model straight to
 * the mapper and return its affected-row count, and findAll queries by example. findListPage reads
 * paging and a device filter from the request, starts a PageHelper page, runs the mapper query and
 * wraps the PageInfo in a ResultModel.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.AlarmMapper;
import com.ralberel.model.AlarmModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.AlarmService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmServiceImpl implements AlarmService {

    @Autowired
    private AlarmMapper alarmMapper;

    /**
     * 报警开始：新增一条报警记录
     */
    @Override
    public int save(AlarmModel model) {
        // insertSelective writes only non-null fields, so columns left null fall back to the
        // table's defaults.
        return alarmMapper.insertSelective(model);
    }

    /**
     * 报警结束：按设备ID+uuid写入结束时间，未找到开始记录时返回0
     */
    @Override
    public int updateAlarmStatus(AlarmModel model) {
        // Returns the mapper's row count unchanged, so 0 means no row was updated.
        return alarmMapper.updateAlarmStatus(model);
    }

    @Override
    public List<AlarmModel> findAll(AlarmModel alarm) {
        // select uses every non-null field as an equality condition, so a model with all fields
        // null returns every row.
        return alarmMapper.select(alarm);
    }

    /**
     * 报警列表分页，可按设备ID过滤，最新的在前
     */
    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        // Both parameters are required: a missing one reaches Integer.parseInt as null and throws
        // NumberFormatException.
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        String deviceId = request.getParameter("deviceId");

        // PageHelper applies only to the next query on this thread, so no other query may run
        // before findListPage; pageNum 2 with pageSize 10 gives rows 11 to 20.
        PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));

        AlarmModel alarmModel = new AlarmModel();
        // A null or empty deviceId leaves the filter unset, so alarms for all devices are listed.
        if (StringUtils.isNotEmpty(deviceId)) {
            alarmModel.setDeviceId(deviceId);
        }
        List<AlarmModel> alarmList = alarmMapper.findListPage(alarmModel);

        // PageInfo reads the total count and page numbers from the paged list that PageHelper
        // returns.
        PageInfo pageInfo = new PageInfo<AlarmModel>(alarmList);
        result.setResult(pageInfo);

        return result;
    }

}
