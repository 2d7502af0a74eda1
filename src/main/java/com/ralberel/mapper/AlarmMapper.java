package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.AlarmModel;

import java.util.List;

import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 * 报警数据操作接口
 */
@Repository
public interface AlarmMapper extends CustomMapper<AlarmModel>{
	/**
	 * 更新报警状态
	 * @param alarmModel
	 * @return
	 */
	@Update("update alarm set end_utc=#{endUtc}, remark=#{remark} where device_id=#{deviceId} and uuid=#{uuid}")
	int updateAlarmStatus(AlarmModel alarmModel);
	
	/**
	 * 获取报警列表
	 * @param alarmModel
	 * @return
	 */
	List<AlarmModel> findListPage(AlarmModel alarmModel);
}
