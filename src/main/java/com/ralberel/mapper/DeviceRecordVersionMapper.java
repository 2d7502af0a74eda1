/*
 * Data access for recording-version rows: CustomMapper's generic operations plus one filtered list
 * query.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.DeviceRecordVersionModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 录像版本数据操作接口
 */
@Repository
public interface DeviceRecordVersionMapper extends CustomMapper<DeviceRecordVersionModel>{
	
	/**
	 * Has no annotation, so it is bound by method name to a mapped statement. Fields of the passed
	 * model act as filters.
	 */
	List<DeviceRecordVersionModel> findListPage(DeviceRecordVersionModel deviceRecordVersionModel);
	
}
