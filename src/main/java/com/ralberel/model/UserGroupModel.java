/*
 * Maps a user_group row: a titled role with a rules string, a status, and the IP and time of its
 * creation and of its last update.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 用户组（角色）
 */
@Table(name = "user_group")
public class UserGroupModel {

    /**
     * The database assigns the key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    private String title;

    /**
     * Stored as a single string; the way it refers to UserRuleModel rows is not defined in this
     * class.
     */
    private String rules;

    /**
     * The status codes are not defined here.
     */
    private Short status;

    /**
     * regip and regtime record the creation, and updateip and updatetime record the last change;
     * none of them are set automatically.
     */
    private String regip;

    private Long regtime;

    private String updateip;

    /**
     * The field name is all lowercase, unlike updateTime in the other models, so the column name
     * mapped from it differs too; keep that in mind when renaming.
     */
    private Long updatetime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRules() {
        return rules;
    }

    public void setRules(String rules) {
        this.rules = rules;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public String getRegip() {
        return regip;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public Long getRegtime() {
        return regtime;
    }

    public void setRegtime(Long regtime) {
        this.regtime = regtime;
    }

    public String getUpdateip() {
        return updateip;
    }

    public void setUpdateip(String updateip) {
        this.updateip = updateip;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }
}
