package com.ralberel.service.impl;

import com.ralberel.model.assit.ResultModel;
import javax.servlet.http.HttpServletRequest;
import com.ralberel.service.DeviceRecordVersionService;
import org.springframework.stereotype.Service;

@Service
public class DeviceRecordVersionServiceImpl implements DeviceRecordVersionService {

    @Override
    public ResultModel getRecordList(HttpServletRequest request) {
        throw new UnsupportedOperationException("getRecordList");
    }

}
