/*
 * Record-node service that inserts a node record and reads either a device's node list or its last
 * record. Each method is one mapper call keyed on the device ID string. Nothing here checks that
 * the device exists.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.DeviceRecordNodeMapper;
import com.ralberel.model.DeviceRecordNodeModel;
import java.util.List;
import com.ralberel.service.DeviceRecordNodeService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeviceRecordNodeServiceImpl implements DeviceRecordNodeService {

    @Autowired
    private DeviceRecordNodeMapper recordNodeMapper;

    @Override
    public int save(DeviceRecordNodeModel model) {
        return recordNodeMapper.insertSelective(model);
    }

    @Override
    public List<DeviceRecordNodeModel> findRecordNodeList(String deviceId) {
        return recordNodeMapper.findListByDeviceId(deviceId);
    }

    @Override
    public DeviceRecordNodeModel findLastRecord(String deviceId) {
        // The mapper's result is returned unchanged, including when the device has no records.
        return recordNodeMapper.findLastRecordByDeviceId(deviceId);
    }

}
