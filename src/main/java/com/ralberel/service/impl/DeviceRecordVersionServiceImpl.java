/*
 * Pages the software-version records that SystemPropertyServiceImpl.softwareCheck writes when it
 * offers a device an upgrade. The flow is request parameters, then PageHelper.startPage, then the
 * mapper query, then a PageInfo inside a ResultModel.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.DeviceRecordVersionMapper;
import com.ralberel.model.DeviceRecordVersionModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.DeviceRecordVersionService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceRecordVersionServiceImpl implements DeviceRecordVersionService {

    @Autowired
    private DeviceRecordVersionMapper recordVersionMapper;

    /**
     * 软件版本记录分页，可按设备ID过滤
     */
    @Override
    public ResultModel getRecordList(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        String deviceId = request.getParameter("deviceId");

        // pageNum and pageSize have no defaults, unlike the photo and template lists, so a missing
        // one throws NumberFormatException. startPage must directly precede the query it pages.
        PageHelper.startPage(Integer.parseInt(pageNum), Integer.parseInt(pageSize));

        DeviceRecordVersionModel versionModel = new DeviceRecordVersionModel();
        // With deviceId=D1 the page holds only D1's records. An empty parameter leaves the model's
        // deviceId unset.
        if (StringUtils.isNotEmpty(deviceId)) {
            versionModel.setDeviceId(deviceId);
        }
        List<DeviceRecordVersionModel> versionList = recordVersionMapper.findListPage(versionModel);

        PageInfo pageInfo = new PageInfo<DeviceRecordVersionModel>(versionList);
        result.setResult(pageInfo);

        return result;
    }

}
