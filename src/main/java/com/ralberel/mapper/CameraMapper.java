package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.CameraModel;

import org.springframework.stereotype.Repository;

/**
 * 相机数据操作接口
 */
@Repository
public interface CameraMapper extends CustomMapper<CameraModel>{
	/**
	 * 更新
	 * @param camera
	 * @return
	 */
	int update(CameraModel camera);
}
