/*
 * Maps a user_group_access row; each row links one user to one user group.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户所属用户组（权限）
 */
@Table(name = "user_group_access")
public class UserGroupAccessModel {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Matches the Long type of UserModel.id.
     */
    private Long uid;

    /**
     * Matches the Long type of UserGroupModel.id, not the Integer DeviceModel.groupId.
     */
    private Long groupId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
