/*
 * Inserts one working-time record through the mapper's insertSelective and returns its
 * affected-row count directly. There are no checks, so a null record or failed insert surfaces
 * however the mapper handles it.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.WorkingTimeRecordMapper;
import com.ralberel.model.WorkingTimeRecord;
import com.ralberel.service.WorkingTimeRecordService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WorkingTimeRecordServiceImpl implements WorkingTimeRecordService {

    @Autowired
    private WorkingTimeRecordMapper workingTimeRecordMapper;

    @Override
    public int insertWorkingTimeRecord(WorkingTimeRecord record) {
        return workingTimeRecordMapper.insertSelective(record);
    }
}
