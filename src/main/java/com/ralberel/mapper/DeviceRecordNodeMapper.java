/*
 * Reads recording-node rows for one device, either all of them in time order or just the latest,
 * on top of CustomMapper's generic operations.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.DeviceRecordNodeModel;

import java.util.List;

import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Repository;

/**
 * 录像节点数据操作接口
 */
@Repository
public interface DeviceRecordNodeMapper extends CustomMapper<DeviceRecordNodeModel>{
	/**
	 * Ascending end_utc, so the earliest-ending node comes first. With a single String argument,
	 * MyBatis binds it to the placeholder whatever the placeholder's name.
	 */
	@Select("select * from device_record_node where device_id=#{device} order by end_utc asc")
	List<DeviceRecordNodeModel> findListByDeviceId(String deviceId);
	
	/**
	 * Sorting descending with limit 1 returns the node with the latest end_utc, or null when the
	 * device has none.
	 */
	@Select("select * from device_record_node where device_id=#{device} order by end_utc desc limit 1")
	DeviceRecordNodeModel findLastRecordByDeviceId(String deviceId);
}
