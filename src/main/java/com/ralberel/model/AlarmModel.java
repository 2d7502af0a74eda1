/*
 * Maps one row of the alarm table; AlarmServiceImpl uses it as the insert payload and as the query
 * example for its lookups.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 设备报警记录
 */
@Table(name = "alarm")
public class AlarmModel {

    /**
     * IDENTITY means the database assigns the id on insert, so it stays null when a new alarm is
     * saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String deviceId;

    /**
     * A string key stored next to deviceId; AlarmServiceImpl passes the whole model, including
     * this field, to the mapper's updateAlarmStatus.
     */
    private String uuid;

    private String remark;

    /**
     * Both times are nullable, and insertSelective skips null fields, so a row can be inserted
     * with only startUtc set.
     */
    private Long startUtc;

    private Long endUtc;

    /**
     * In select-by-example calls any non-null field becomes an equality condition, so leave this
     * null when querying.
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getStartUtc() {
        return startUtc;
    }

    public void setStartUtc(Long startUtc) {
        this.startUtc = startUtc;
    }

    public Long getEndUtc() {
        return endUtc;
    }

    public void setEndUtc(Long endUtc) {
        this.endUtc = endUtc;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
