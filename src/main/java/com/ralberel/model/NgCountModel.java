/*
 * A plain aggregate row with no table mapping: for one device and one time bucket, how many
 * results were NG and how many there were in total.
 */
package com.ralberel.model;


/**
 * 按时间段统计的NG数与总数
 */
public class NgCountModel {

    private String deviceId;

    /**
     * hour and date are both nullable, so a row can carry only the bucket it was grouped by.
     */
    private Integer hour;

    private String date;

    /**
     * A rate is ngCount / count; for example 3 out of 120 gives 2.5%, and callers must guard
     * against a count of 0 or null.
     */
    private Long ngCount;

    private Long count;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getHour() {
        return hour;
    }

    public void setHour(Integer hour) {
        this.hour = hour;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Long getNgCount() {
        return ngCount;
    }

    public void setNgCount(Long ngCount) {
        this.ngCount = ngCount;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
