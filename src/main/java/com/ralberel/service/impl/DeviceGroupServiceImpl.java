/*
 * Device-group service whose methods pass straight to the group mapper. They list all groups, find
 * one by the fields of a model or by id, update, save and delete by primary key. Integer results
 * are the mapper's return values, unchanged.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.DeviceGroupMapper;
import com.ralberel.model.DeviceGroupModel;
import com.ralberel.service.DeviceGroupService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 设备分组
 */
@Service
public class DeviceGroupServiceImpl implements DeviceGroupService {

    @Autowired
    private DeviceGroupMapper groupMapper;

    @Override
    public List<DeviceGroupModel> findAll() {
        return groupMapper.findAll();
    }

    /**
     * 按父分组ID和名称查找分组
     */
    @Override
    public DeviceGroupModel findOne(DeviceGroupModel model) {
        return groupMapper.findOne(model);
    }

    @Override
    public DeviceGroupModel findOneById(int id) {
        return groupMapper.findOneById(id);
    }

    @Override
    public int update(DeviceGroupModel model) {
        return groupMapper.update(model);
    }

    @Override
    public int save(DeviceGroupModel model) {
        // Nothing here checks for an existing group with the same parent and name. findOne is the
        // lookup for that case.
        return groupMapper.save(model);
    }

    /**
     * 按ID删除分组
     */
    @Override
    public int delete(int id) {
        return groupMapper.deleteByPrimaryKey(id);
    }

}
