/*
 * Inserts one row into working_time_record per call, taking deviceId, recordTimepart, workingTime
 * and stopTime from the record and returning the inserted row count.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.WorkingTimeRecord;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface WorkingTimeRecordMapper extends CustomMapper<WorkingTimeRecord> {

    @Insert("INSERT INTO working_time_record (device_id, record_timepart, working_time, stop_time) "
            + "VALUES (#{deviceId}, #{recordTimepart}, #{workingTime}, #{stopTime})")
    int insertWorkingTimeRecord(WorkingTimeRecord record);
}
