/*
 * Maps a user_rule row; rules form a tree through pid, and each rule has a name, a title, a status
 * and an add time.
 */
package com.ralberel.model;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 权限规则，pid 为 0 是父节点
 */
@Table(name = "user_rule")
public class UserRuleModel {

    /**
     * The database assigns the key on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The id of the parent rule, so a child's pid equals its parent's id.
     */
    private Long pid;

    /**
     * name and title are separate strings, and this class gives no rule linking them.
     */
    private String name;

    private String title;

    private Short status;

    /**
     * addtime is lowercase like the UserGroupModel time fields, which affects the column name it
     * maps to.
     */
    private Long addtime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Short getStatus() {
        return status;
    }

    public void setStatus(Short status) {
        this.status = status;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }
}
