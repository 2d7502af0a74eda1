/*
 * Declares the device operations: model-based CRUD, live-data updates, listings, video lookups,
 * remote upgrades, NG video upload and reordering. Many calls take the raw HttpServletRequest or a
 * HashMap and return a ResultModel, so their inputs are read by the implementation rather than
 * typed here. The plain CRUD calls take models or ids and return ints.
 */
package com.ralberel.service;

import com.ralberel.model.DeviceModel;
import com.ralberel.model.DeviceOrderUpdateDTO;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.model.param.CdnParamModel;

import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface DeviceService {


    public List<DeviceModel> findAll();

    public ResultModel findListPage(HttpServletRequest request);

    /**
     * Takes an int id, which is distinct from the String device id taken by findOneByDeviceId.
     */
    public DeviceModel findOne(int id);

    public DeviceModel findOneDevice(DeviceModel model);

    public DeviceModel findOneByDeviceId(String deviceId);

    public int save(DeviceModel model);

    public int update(DeviceModel model);

    public int updateLiveData(DeviceModel model);

    public int delete(int id);

    /**
     * Takes a CdnParamModel as its criteria and returns a plain list, unlike findListPage, which
     * reads the request and wraps its result in a ResultModel.
     */
    public List<DeviceModel> findDeviceListPage(CdnParamModel cdnParamModel);

    /**
     * Returns raw HashMap rows, so the keys and value types are set by the implementation, not by
     * this signature.
     */
    public List<HashMap> getHistoryVideoList(String deviceId);

    public List<HashMap> getNgVideoList(String deviceId);

    /**
     * 分页查询ng问题视频列表
     */
    public ResultModel getDeviceRecordNgListPage(HttpServletRequest request);

    /**
     * 获取设备在线状态列表（带过滤）
     */
    public ResultModel findStateListPage(HttpServletRequest request);

    /**
     * 远程升级
     */
    public ResultModel updateVersion(HashMap paramsMap);


    /**
     * 远程升级历史记录
     */
    public ResultModel getSoftwareRecordList(HttpServletRequest request);

    /**
     * 上传ng视频
     */
    public ResultModel uploadNgVideo(HttpServletRequest request, MultipartFile file);

    /**
     * 更新设备顺序
     */
    public void updateDeviceOrder(List<DeviceOrderUpdateDTO> orders);

}
