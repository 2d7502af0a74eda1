/*
 * MyBatis mapper for devices. It declares paged listings filtered by a DeviceModel, a
 * CdnParamModel or a raw HashMap, lookups by model or by device id string, and updates of stored
 * and live device data. Statistics rows come back as DeviceStatisticsModel. Display order is kept
 * either one device at a time by id or in batches from DeviceModel or DeviceOrderUpdateDTO lists.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.DeviceModel;
import com.ralberel.model.DeviceOrderUpdateDTO;
import com.ralberel.model.param.CdnParamModel;
import com.ralberel.model.param.DeviceStatisticsModel;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface DeviceMapper extends CustomMapper<DeviceModel> {

    List<DeviceModel> findListPage(DeviceModel model);

    DeviceModel findOneById(DeviceModel model);

    DeviceModel findOneByDeviceId(String id);

    int update(DeviceModel model);

    int updateLiveData(DeviceModel model);

    List<DeviceModel> findDeviceListPage(CdnParamModel model);

    /**
     * The HashMap is raw, so the compiler does not check the keys or value types the statement
     * reads.
     */
    List<DeviceStatisticsModel> findDeviceRecordNgListPage(HashMap params);

    List<DeviceStatisticsModel> findStatisticsListPage();

    /**
     * Takes a raw HashMap as well, so callers must supply exactly the keys the statement expects.
     */
    List<DeviceModel> findStateListPage(HashMap params);
    // 更新设备顺序
    void updateDisplayOrder(@Param("deviceId") Integer deviceId,
                            @Param("displayOrder") Integer displayOrder);

    // 获取设备当前顺序
    Integer getDisplayOrder(Integer deviceId);

    // 获取指定范围内的设备
    List<DeviceModel> getDevicesInOrderRange(int minOrder,
                                             int maxOrder);

    // 批量更新设备顺序
    void batchUpdateDisplayOrder(List<DeviceModel> devices);
    /**
     * 批量更新设备顺序
     */
    void updateDeviceOrder(List<DeviceOrderUpdateDTO> updates);

}
