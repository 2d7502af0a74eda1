/*
 * Declares CRUD for user rule assignment plans, all returning a ResultModel. Lookup takes an int
 * id, while delete takes a long.
 */
package com.ralberel.service;

import com.ralberel.model.UserRuleModel;
import com.ralberel.model.assit.ResultModel;

/**
 * 用户组管理：权限分配：添加分配方案
 */
public interface UserRuleService {

    public ResultModel findOne(int id);

    public ResultModel selectAll();

    public ResultModel update(UserRuleModel model);

    public ResultModel save(UserRuleModel model);

    public ResultModel delete(long userId);
}
