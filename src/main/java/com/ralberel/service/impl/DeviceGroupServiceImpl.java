package com.ralberel.service.impl;

import com.ralberel.model.DeviceGroupModel;
import java.util.List;
import com.ralberel.service.DeviceGroupService;
import org.springframework.stereotype.Service;

@Service
public class DeviceGroupServiceImpl implements DeviceGroupService {

    @Override
    public List<DeviceGroupModel> findAll() {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public DeviceGroupModel findOne(DeviceGroupModel model) {
        throw new UnsupportedOperationException("findOne");
    }

    @Override
    public DeviceGroupModel findOneById(int id) {
        throw new UnsupportedOperationException("findOneById");
    }

    @Override
    public int update(DeviceGroupModel model) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int save(DeviceGroupModel model) {
        throw new UnsupportedOperationException("save");
    }

    @Override
    public int delete(int userId) {
        throw new UnsupportedOperationException("delete");
    }

}
