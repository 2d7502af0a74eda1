/*
 * Carries one device id and its new display order; a list of these is the argument to
 * DeviceMapper.updateDeviceOrder.
 */
package com.ralberel.model;

public class DeviceOrderUpdateDTO {
    private Integer deviceId;
    private Integer displayOrder;

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Integer displayOrder) {
        this.displayOrder = displayOrder;
    }
}
