package com.ralberel.service.impl;

import com.ralberel.model.DeviceRecordLogModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.DeviceRecordLogService;
import org.springframework.stereotype.Service;

@Service
public class DeviceRecordLogServiceImpl implements DeviceRecordLogService {

    @Override
    public List<DeviceRecordLogModel> findRecordList(DeviceRecordLogModel origin) {
        throw new UnsupportedOperationException("findRecordList");
    }

    @Override
    public int add(DeviceRecordLogModel model) {
        throw new UnsupportedOperationException("add");
    }

    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        throw new UnsupportedOperationException("findListPage");
    }

}
