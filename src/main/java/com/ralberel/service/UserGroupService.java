/*
 * Declares user group CRUD. Every method returns a ResultModel, with lookup by an int id and
 * deletion by a long.
 */
package com.ralberel.service;

import com.ralberel.model.UserGroupModel;
import com.ralberel.model.assit.ResultModel;

/**
 * 用户组管理：添加用户组
 */
public interface UserGroupService {

    public ResultModel findOne(int id);

    public ResultModel findAllUserGroup();

    public ResultModel update(UserGroupModel model);

    public ResultModel save(UserGroupModel model);

    public ResultModel delete(long userId);
}
