/*
 * Maps one row of the ng_statistics table: an id marked as key, device id, utc time, a date
 * string, a short state code, a uuid and a period time. uuid and periodTime name their columns
 * explicitly. No @GeneratedValue is declared on the key, unlike in SystemPropertyModel.
 */
package com.ralberel.model;

import javax.persistence.Column;
import javax.persistence.Id;
import javax.persistence.Table;

@Table(name = "ng_statistics")
public class NgStatisticsModel {

    @Id
    private Long id;

    private String deviceId;
    private Long utc;
    private String ngDate;
    /**
     * The state is boxed, so it can be null; code that compares it with a number must check for
     * null first.
     */
    private Short state;

    @Column(name = "uuid")
    private String uuid;

    /**
     * The value maps to the period_time column and, being a boxed Double, may be null.
     */
    @Column(name = "period_time")
    private Double periodTime;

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

    public Long getUtc() {
        return utc;
    }

    public void setUtc(Long utc) {
        this.utc = utc;
    }

    public String getNgDate() {
        return ngDate;
    }

    public void setNgDate(String ngDate) {
        this.ngDate = ngDate;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public Double getPeriodTime() {
        return periodTime;
    }

    public void setPeriodTime(Double periodTime) {
        this.periodTime = periodTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
