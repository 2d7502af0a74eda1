/*
 * Holds one device's statistics as a mutable bean: identity fields, per-type NG data and record
 * nodes as lists, running counts, averages, and working and stop durations. All of it is read and
 * written through plain getters and setters, with no validation and no derived values.
 */
package com.ralberel.model.param;

import com.ralberel.model.DeviceRecordNodeModel;
import com.ralberel.model.NgCountModel;

import java.util.List;

public class DeviceStatisticsModel {
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long id;

    private String deviceId;
    private Integer cameraNum;
    /**
     * The only field with an initializer, so a new object reports type 0 until setType is called.
     * setType accepts null, which replaces that default.
     */
    private Integer type = 0; //统计类型

    /**
     * Dates are kept as plain strings, and no format is parsed or checked here.
     */
    private String recordDate;

    /**
     * The getters and setters pass the list reference straight through, so changing the returned
     * list changes this object's data too. The field stays null until it is set.
     */
    private List<NgCountModel> data;

    private List<DeviceRecordNodeModel> node;

    /**
     * The counts are primitive longs that default to 0. Each is set independently, and the class
     * never checks that totalCount equals ngCount plus okCount.
     */
    private long ngCount;

    private long okCount;

    private long totalCount;

    private long alarmCount;

    private String description;

    private String updateDate;

    /**
     * The averages and durations below are boxed and default to null, so callers must check for
     * null before unboxing them into a primitive.
     */
    private Double avgPeriodTime;

    private Double avgAlarmDuration;

    private Long totalWorkingTime; // 总工作时长

    private Long totalStopTime;    // 总停机时长

    public Double getAvgAlarmDuration() {
        return avgAlarmDuration;
    }

    public void setAvgAlarmDuration(Double avgAlarmDuration) {
        this.avgAlarmDuration = avgAlarmDuration;
    }

    public Double getAvgPeriodTime() {
        return avgPeriodTime;
    }

    public void setAvgPeriodTime(Double avgPeriodTime) {
        this.avgPeriodTime = avgPeriodTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(Integer cameraNum) {
        this.cameraNum = cameraNum;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public List<NgCountModel> getData() {
        return data;
    }

    public void setData(List<NgCountModel> data) {
        this.data = data;
    }

    public List<DeviceRecordNodeModel> getNode() {
        return node;
    }

    public void setNode(List<DeviceRecordNodeModel> node) {
        this.node = node;
    }

    public long getNgCount() {
        return ngCount;
    }

    public void setNgCount(long ngCount) {
        this.ngCount = ngCount;
    }

    public long getOkCount() {
        return okCount;
    }

    public void setOkCount(long okCount) {
        this.okCount = okCount;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getAlarmCount() {
        return alarmCount;
    }

    public void setAlarmCount(long alarmCount) {
        this.alarmCount = alarmCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public Long getTotalWorkingTime() {
        return totalWorkingTime;
    }

    public void setTotalWorkingTime(Long totalWorkingTime) {
        this.totalWorkingTime = totalWorkingTime;
    }

    public Long getTotalStopTime() {
        return totalStopTime;
    }

    public void setTotalStopTime(Long totalStopTime) {
        this.totalStopTime = totalStopTime;
    }
}
