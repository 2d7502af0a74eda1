/*
 * Declares camera lookup, update and insert calls, each taking a CameraModel that carries the
 * query or the data.
 */
package com.ralberel.service;

import com.ralberel.model.CameraModel;

import java.util.List;

public interface CameraService {

    public List<CameraModel> findAll(CameraModel model);

    public CameraModel findOne(CameraModel model);

    public int update(CameraModel model);

    public int insert(CameraModel model);
}
