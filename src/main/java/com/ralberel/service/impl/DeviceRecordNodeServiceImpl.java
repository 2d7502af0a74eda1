package com.ralberel.service.impl;

import com.ralberel.model.DeviceRecordNodeModel;
import java.util.List;
import com.ralberel.service.DeviceRecordNodeService;
import org.springframework.stereotype.Service;

@Service
public class DeviceRecordNodeServiceImpl implements DeviceRecordNodeService {

    @Override
    public int save(DeviceRecordNodeModel model) {
        throw new UnsupportedOperationException("save");
    }

    @Override
    public List<DeviceRecordNodeModel> findRecordNodeList(String deviceId) {
        throw new UnsupportedOperationException("findRecordNodeList");
    }

    @Override
    public DeviceRecordNodeModel findLastRecord(String deviceId) {
        throw new UnsupportedOperationException("findLastRecord");
    }

}
