/*
 * Declares device record node storage: saving, plus lookups keyed by a device id string that
 * return either a list or a single node.
 */
package com.ralberel.service;

import com.ralberel.model.DeviceRecordNodeModel;

import java.util.List;

public interface DeviceRecordNodeService {


    int save(DeviceRecordNodeModel model);

    List<DeviceRecordNodeModel> findRecordNodeList(String deviceId);

    DeviceRecordNodeModel findLastRecord(String deviceId);

}
