/*
 * Stores and pages device operation log records. findListPage reads paging and an optional device
 * filter from the request and starts a PageHelper page. It then runs the mapper query that the
 * page applies to and wraps the list in a PageInfo inside a ResultModel. findRecordList runs the
 * same query with a model the caller builds, and sets no paging here.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.DeviceRecordLogMapper;
import com.ralberel.model.DeviceRecordLogModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.DeviceRecordLogService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceRecordLogServiceImpl implements DeviceRecordLogService {

    @Autowired
    private DeviceRecordLogMapper recordLogMapper;

    @Override
    public List<DeviceRecordLogModel> findRecordList(DeviceRecordLogModel origin) {
        return recordLogMapper.findListPage(origin);
    }

    /**
     * 保存设备操作记录
     */
    @Override
    public int add(DeviceRecordLogModel model) {
        return recordLogMapper.insertSelective(model);
    }

    /**
     * 操作记录分页，可按设备ID过滤
     */
    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        String deviceId = request.getParameter("deviceId");

        // pageNum and pageSize have no defaults, so a missing or non-numeric value makes
        // Integer.parseInt throw NumberFormatException before any query. PageHelper pages only the
        // next query, so startPage must stay directly before findListPage.
        PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));

        DeviceRecordLogModel logModel = new DeviceRecordLogModel();
        // An empty or absent deviceId leaves deviceId unset on the query model.
        if (StringUtils.isNotEmpty(deviceId)) {
            logModel.setDeviceId(deviceId);
        }
        List<DeviceRecordLogModel> logList = recordLogMapper.findListPage(logModel);

        // PageInfo takes the total and the page counts from the paged list returned after
        // startPage.
        PageInfo pageInfo = new PageInfo<DeviceRecordLogModel>(logList);
        result.setResult(pageInfo);

        return result;
    }

}
