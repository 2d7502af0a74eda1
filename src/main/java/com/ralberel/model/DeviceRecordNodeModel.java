/*
 * Maps a device_record_node row: a device's production interval with a remark, stored both as Long
 * UTC values and as date strings.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 设备生产记录节点
 */
@Table(name = "device_record_node")
public class DeviceRecordNodeModel {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String deviceId;

    private String remark;

    /**
     * startUtc and startDate are independent fields, and nothing here keeps them consistent, so
     * writers set both; the same holds for endUtc and endDate.
     */
    private Long startUtc;

    private Long endUtc;

    /**
     * The date strings have no fixed format in this class.
     */
    private String startDate;

    private String endDate;

    /**
     * Unlike the sibling record models, this one has no createTime field.
     */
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
