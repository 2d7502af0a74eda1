/*
 * Data access for captured photos: a filtered list, aggregated counts, the highest camera id per
 * device and a bulk purge by time, alongside CustomMapper's generic operations.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.CameraModel;
import com.ralberel.model.NgCountModel;
import com.ralberel.model.PhotoModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 抓拍图片数据操作接口
 */
@Repository
public interface PhotoMapper extends CustomMapper<PhotoModel>{
	/**
	 * 抓拍图片列表
	 * @param photoModel
	 * @return
	 */
	List<PhotoModel> findListPage(PhotoModel photoModel);
	
	/**
	 * Takes the same photo filter as findListPage but returns NgCountModel rows rather than
	 * photos.
	 */
	List<NgCountModel> selectPhotoData(PhotoModel photoModel);
	
	/**
	 * 查询相同设备最大相机ID
	 * @param deviceId
	 * @return
	 */
	CameraModel selectMaxCameraId(String deviceId);
	
	/**
	 * 按照日期清除照片
	 * @param utc
	 * @return
	 */
	int clearPhotoByUtc(long utc);
}
