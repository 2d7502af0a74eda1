/*
 * Holds one device's reported state: its id, uuid, base info and state text, whether its camera
 * video is alive, a heartbeat status, the last heartbeat time, an online time and a camera count.
 * The class has only plain getters and setters, with no validation. Boxed and primitive fields
 * behave differently when unset: boxed ones read as null, and primitive ones read as 0.
 */
package com.ralberel.model;

public class DeviceStateModel {
    // 设备id
    private String deviceId;

    // 设备uuid
    private String uuid;

    // 设备信息
    private String deviceBaseinfo;

    // 设备状态
    private String deviceState;

    // camera是否存活
    private Boolean activeVideo;

    // 心跳状态
    private int heartbeatState;

    // 最后心跳时间
    private Long utc;

    /**
     * Unlike utc, this is a primitive long, so an unset value reads as 0 rather than null.
     */
    private long onlineUtc;

    // 心跳controller统计的摄像头数量
    private int cameraNum;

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

    public String getDeviceBaseinfo() {
        return deviceBaseinfo;
    }

    public void setDeviceBaseinfo(String deviceBaseinfo) {
        this.deviceBaseinfo = deviceBaseinfo;
    }

    public String getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(String deviceState) {
        this.deviceState = deviceState;
    }

    /**
     * The flag is boxed and is null when never set, so unboxing it into a boolean would throw.
     */
    public Boolean getActiveVideo() {
        return activeVideo;
    }

    public void setActiveVideo(Boolean activeVideo) {
        this.activeVideo = activeVideo;
    }

    /**
     * The value is a primitive int, so a state that was never set reads as 0.
     */
    public int getHeartbeatState() {
        return heartbeatState;
    }

    public void setHeartbeatState(int heartbeatState) {
        this.heartbeatState = heartbeatState;
    }

    public Long getUtc() {
        return utc;
    }

    public void setUtc(Long utc) {
        this.utc = utc;
    }

    public int getCameraNum() {
        return cameraNum;
    }

    public void setCameraNum(int cameraNum) {
        this.cameraNum = cameraNum;
    }

    public long getOnlineUtc() {
        return onlineUtc;
    }

    public void setOnlineUtc(long onlineUtc) {
        this.onlineUtc = onlineUtc;
    }
}
