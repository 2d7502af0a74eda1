/*
 * Data access for recording-log rows. CustomMapper supplies generic CRUD, batch insert and
 * by-id-list operations, and one filtered list query is added here.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.DeviceRecordLogModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 录像日志数据操作接口
 */
@Repository
public interface DeviceRecordLogMapper extends CustomMapper<DeviceRecordLogModel>{
	
	/**
	 * Has no SQL annotation, so MyBatis binds it by method name to a mapped statement in this
	 * interface's namespace. The model's fields serve as filter parameters.
	 */
	List<DeviceRecordLogModel> findListPage(DeviceRecordLogModel deviceRecordLogModel);
	
}
