package com.ralberel.service.impl;

import com.ralberel.model.CameraModel;
import java.util.List;
import com.ralberel.service.CameraService;
import org.springframework.stereotype.Service;

@Service
public class CameraServiceImpl implements CameraService {

    @Override
    public List<CameraModel> findAll(CameraModel model) {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public CameraModel findOne(CameraModel model) {
        throw new UnsupportedOperationException("findOne");
    }

    @Override
    public int update(CameraModel model) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int insert(CameraModel model) {
        throw new UnsupportedOperationException("insert");
    }

}
