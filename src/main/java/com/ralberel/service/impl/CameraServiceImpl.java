/*
 * Thin camera service that hands each call straight to the camera mapper, with no checks or
 * changes of its own. It covers list and single lookups built from the fields set on a model, an
 * update and an insert.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.CameraMapper;
import com.ralberel.model.CameraModel;
import com.ralberel.service.CameraService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CameraServiceImpl implements CameraService {

    @Autowired
    private CameraMapper cameraMapper;

    @Override
    public List<CameraModel> findAll(CameraModel model) {
        return cameraMapper.select(model);
    }

    @Override
    public CameraModel findOne(CameraModel model) {
        // PhotoServiceImpl.uploadPhoto calls this with deviceId and cameraId set. A null result
        // there makes it insert a new camera.
        return cameraMapper.selectOne(model);
    }

    @Override
    public int update(CameraModel model) {
        return cameraMapper.update(model);
    }

    @Override
    public int insert(CameraModel model) {
        return cameraMapper.insertSelective(model);
    }

}
