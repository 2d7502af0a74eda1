/*
 * MyBatis mapper for device groups that lists all groups, finds one by an example model or by
 * numeric id, and saves or updates a group.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.DeviceGroupModel;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public interface DeviceGroupMapper extends CustomMapper<DeviceGroupModel> {
    List<DeviceGroupModel> findAll();

    DeviceGroupModel findOne(DeviceGroupModel model);

    DeviceGroupModel findOneById(int id);

    int save(DeviceGroupModel model);

    int update(DeviceGroupModel model);


}
