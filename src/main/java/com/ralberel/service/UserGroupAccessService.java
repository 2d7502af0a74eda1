/*
 * Declares listing, update and save calls for user group access assignments, each returning its
 * outcome in a ResultModel.
 */
package com.ralberel.service;

import com.ralberel.model.UserGroupAccessModel;
import com.ralberel.model.assit.ResultModel;

/**
 * 用户组管理：权限分配
 */
public interface UserGroupAccessService {

    public ResultModel findAll();

    public ResultModel update(UserGroupAccessModel model);

    public ResultModel save(UserGroupAccessModel model);
}
