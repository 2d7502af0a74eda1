/*
 * Maps the system_properties table: a generated key stored in column idx, logos, factory name,
 * camera count, retention days for pictures, videos and NG videos, page refresh, video creation
 * mode and an optional custom shift window. wanIp and lanIp are @Transient, so they are not
 * persisted here. SystemPropertyController fills them from the CDN server row on read and writes
 * them back to that row on save. The controller also overwrites modifyUtc and operatorId on every
 * save and requires the two shift times to be both set or both null.
 */
package com.ralberel.model;

import java.io.Serializable;
import java.time.LocalTime;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * @Description 系统信息
 */
@Table(name = "system_properties")
public class SystemPropertyModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances compatible across field changes;
     * changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 7146538842027875289L;

    /**
     * The key is stored in column idx, and IDENTITY leaves it to the database to assign the value
     * on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "idx")
    private Integer id;

    private String logo1;

    private String logo2;

    private String factoryName;

    /**
     * Primitive int fields default to 0, so a request body that omits one of these values sends 0
     * into the update.
     */
    private int cameraNum;

    /**
     * Set to the current epoch milliseconds by the controller on every save, replacing any value
     * sent by the client.
     */
    private Long modifyUtc;

    /**
     * Replaced on save with the user name read from the request token.
     */
    private String operatorId;

    private int pictureSaveDay;

    private int videoSaveDay;

    private int ngVideoSaveDay;

    private int autoPageReresh;

    // 0 : 无辅拍  1 :有辅拍
    private short videoCreateModel;

    // 使用 @Column 注解映射数据库字段名（处理下划线命名）
    @Column(name = "custom_shift_start")
    private LocalTime customShiftStart;

    /**
     * Must be set together with customShiftStart; the controller rejects one without the other and
     * equal values, but accepts an end before the start, such as 22:00 to 06:00.
     */
    @Column(name = "custom_shift_end")
    private LocalTime customShiftEnd;

    @Transient
    private String wanIp;

    /**
     * The field is transient like wanIp, and a change to it alone still triggers the server
     * address update.
     */
    @Transient
    private String lanIp;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogo1() {
        return logo1;
    }

    public void setLogo1(String logo1) {
        this.logo1 = logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }

    public Long getModifyUtc() {
        return modifyUtc;
    }

    public void setModifyUtc(Long modifyUtc) {
        this.modifyUtc = modifyUtc;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public int getPictureSaveDay() {
        return pictureSaveDay;
    }

    public void setPictureSaveDay(int pictureSaveDay) {
        this.pictureSaveDay = pictureSaveDay;
    }

    public int getVideoSaveDay() {
        return videoSaveDay;
    }

    public void setVideoSaveDay(int videoSaveDay) {
        this.videoSaveDay = videoSaveDay;
    }

    public int getNgVideoSaveDay() {
        return ngVideoSaveDay;
    }

    public void setNgVideoSaveDay(int ngVideoSaveDay) {
        this.ngVideoSaveDay = ngVideoSaveDay;
    }

    public int getAutoPageReresh() {
        return autoPageReresh;
    }

    public void setAutoPageReresh(int autoPageReresh) {
        this.autoPageReresh = autoPageReresh;
    }

    public short getVideoCreateModel() {
        return videoCreateModel;
    }

    public void setVideoCreateModel(short videoCreateModel) {
        this.videoCreateModel = videoCreateModel;
    }

    public String getWanIp() {
        return wanIp;
    }

    public void setWanIp(String wanIp) {
        this.wanIp = wanIp;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public LocalTime getCustomShiftStart() {
        return customShiftStart;
    }

    public void setCustomShiftStart(LocalTime customShiftStart) {
        this.customShiftStart = customShiftStart;
    }

    public LocalTime getCustomShiftEnd() {
        return customShiftEnd;
    }

    public void setCustomShiftEnd(LocalTime customShiftEnd) {
        this.customShiftEnd = customShiftEnd;
    }
}
