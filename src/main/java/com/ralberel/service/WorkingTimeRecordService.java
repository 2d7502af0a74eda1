/*
 * Declares a single insert of a working time record, which reports an int result.
 */
package com.ralberel.service;

import com.ralberel.model.WorkingTimeRecord;

public interface WorkingTimeRecordService {

    int insertWorkingTimeRecord(WorkingTimeRecord workingTimeRecord);
}
