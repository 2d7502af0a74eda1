/*
 * Declares device group persistence calls. Lookups accept either a DeviceGroupModel or an int id,
 * and writes report their outcome as an int.
 */
package com.ralberel.service;

import com.ralberel.model.DeviceGroupModel;

import java.util.List;

public interface DeviceGroupService {

    public List<DeviceGroupModel> findAll();

    public DeviceGroupModel findOne(DeviceGroupModel model);

    public DeviceGroupModel findOneById(int id);

    public int update(DeviceGroupModel model);

    public int save(DeviceGroupModel model);

    public int delete(int userId);
}
