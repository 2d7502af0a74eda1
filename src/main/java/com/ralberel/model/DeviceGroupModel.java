/*
 * Maps a device_group row; groups form a tree through pid, and children is a list held only in
 * memory, filled by whoever builds the tree.
 */
package com.ralberel.model;

import java.util.List;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * 设备分组，最多两级：pid 为 0 是顶级分组
 */
@Table(name = "device_group")
public class DeviceGroupModel {

    /**
     * An Integer key, unlike the Long keys of most models here; it matches the Integer type of
     * DeviceModel.groupId.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String name;

    /**
     * Holds the id of the parent group, so a child's pid equals its parent's id; this class does
     * not enforce the two-level limit.
     */
    private Integer pid;

    private Long createTime;

    private Long updateTime;

    @Transient
    private List<DeviceGroupModel> children;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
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

    public List<DeviceGroupModel> getChildren() {
        return children;
    }

    public void setChildren(List<DeviceGroupModel> children) {
        this.children = children;
    }
}
