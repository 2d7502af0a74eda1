/*
 * Maps one camera row: a numbered camera that belongs to a device through its string deviceId,
 * with a display name and create and update timestamps.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 设备相机
 */
@Table(name = "camera")
public class CameraModel {

    /**
     * A database-generated row key, separate from cameraId.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String deviceId;

    /**
     * The camera's number within its device, not the row key; PhotoModel has the same Integer
     * field.
     */
    private Integer cameraId;

    private String name;

    private Long createTime;

    /**
     * Both timestamps are plain Long values and are not filled in automatically by this class.
     */
    private Long updateTime;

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

    public Integer getCameraId() {
        return cameraId;
    }

    public void setCameraId(Integer cameraId) {
        this.cameraId = cameraId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
