/*
 * Maps a working_time_record row: for a device and a time-part label, the working time and stop
 * time, with an optional creation time.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 设备工作时长记录
 */
@Table(name = "working_time_record")
public class WorkingTimeRecord {

    /**
     * The database assigns the key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String deviceId;

    /**
     * A string label whose format this class does not fix.
     */
    private String recordTimepart;

    /**
     * workingTime and stopTime are Longs whose unit is not set here; they are stored as given.
     */
    private Long workingTime;

    private Long stopTime;

    /**
     * 记录时间（毫秒），不传时由数据库取插入时间
     */
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getRecordTimepart() {
        return recordTimepart;
    }

    public void setRecordTimepart(String recordTimepart) {
        this.recordTimepart = recordTimepart;
    }

    public Long getWorkingTime() {
        return workingTime;
    }

    public void setWorkingTime(Long workingTime) {
        this.workingTime = workingTime;
    }

    public Long getStopTime() {
        return stopTime;
    }

    public void setStopTime(Long stopTime) {
        this.stopTime = stopTime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        // createTime is not printed.
        return "WorkingTimeRecord{" + "id=" + id + ", " + "deviceId=" + deviceId + ", " + "recordTimepart=" + recordTimepart + ", " + "workingTime=" + workingTime + ", " + "stopTime=" + stopTime + "}";
    }
}
