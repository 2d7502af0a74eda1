/*
 * Maps one device row: identity, group, network address, stream settings, per-device option flags
 * and display order, plus two transient fields for display that are never stored. The Integer id
 * is the table key, while the string deviceId is the value that the alarm, camera, photo, template
 * and record models carry to refer to a device.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 设备
 */
@Table(name = "device")
public class DeviceModel {

    /**
     * The database-generated key, distinct from deviceId.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    /**
     * The device identifier shared with the other models in this package; AlarmServiceImpl filters
     * alarm pages on the same field name.
     */
    private String deviceId;

    private String name;

    /**
     * Matches the Integer type of DeviceGroupModel.id.
     */
    private Integer groupId;

    private String description;

    private String ip;

    /**
     * A stored count; nothing here derives it from the camera rows, so writers keep it in step.
     */
    private Integer cameraNum;

    /**
     * Two separate Short columns whose codes are not defined in this class; check what writes each
     * one before reusing either.
     */
    private Short state;

    private Short status;

    /**
     * The device's current software version; DeviceRecordVersionModel keeps a version and
     * newVersion pair for each change.
     */
    private String version;

    private String liveId;

    private String cdnId;

    /**
     * The play and push URLs, liveId and cdnId are stored as given; this class does not check or
     * build them.
     */
    private String playUrl;

    private String pushUrl;

    /**
     * A Long time value whose unit is not fixed by this class.
     */
    private Long pushUtc;

    /**
     * These flags are Integer wrappers, not primitives, so null means "not set", which selective
     * inserts and updates skip.
     */
    private Integer isFirstLogin;

    private Integer isPushVideo;

    private Integer isPushOkPhoto;

    private Integer isSaveNgVideo;

    /**
     * A sort key for display, with no uniqueness rule here.
     */
    private Integer displayOrder;

    private Long createTime;

    private Long updateTime;

    @Transient
    private Integer heartbeatState;

    @Transient
    private String groupName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(Integer cameraNum) {
        this.cameraNum = cameraNum;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getCdnId() {
        return cdnId;
    }

    public void setCdnId(String cdnId) {
        this.cdnId = cdnId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public Long getPushUtc() {
        return pushUtc;
    }

    public void setPushUtc(Long pushUtc) {
        this.pushUtc = pushUtc;
    }

    public Integer getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(Integer isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public Integer getIsPushVideo() {
        return isPushVideo;
    }

    public void setIsPushVideo(Integer isPushVideo) {
        this.isPushVideo = isPushVideo;
    }

    public Integer getIsPushOkPhoto() {
        return isPushOkPhoto;
    }

    public void setIsPushOkPhoto(Integer isPushOkPhoto) {
        this.isPushOkPhoto = isPushOkPhoto;
    }

    public Integer getIsSaveNgVideo() {
        return isSaveNgVideo;
    }

    public void setIsSaveNgVideo(Integer isSaveNgVideo) {
        this.isSaveNgVideo = isSaveNgVideo;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getHeartbeatState() {
        return heartbeatState;
    }

    public void setHeartbeatState(Integer heartbeatState) {
        this.heartbeatState = heartbeatState;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
