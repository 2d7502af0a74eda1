/*
 * Spring service for user group access records. findAll wraps the mapper's full list in a
 * ResultModel, while save and update both go through saveOrUpdate, which hands the model to the
 * user service's updateGroupAccess. A null model, or an affected count below 1, turns the result
 * into code -1 with a message; otherwise the result is returned as constructed.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.UserGroupAccessMapper;
import com.ralberel.model.UserGroupAccessModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserGroupAccessService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserGroupAccessServiceImpl implements UserGroupAccessService {

    @Autowired
    private UserGroupAccessMapper userGroupAccessMapper;

    @Autowired
    private UserServiceImpl userService;

    @Override
    public ResultModel findAll() {
        ResultModel result = new ResultModel();
        result.setResult(userGroupAccessMapper.findAll());
        return result;
    }

    @Override
    public ResultModel update(UserGroupAccessModel model) {
        return saveOrUpdate(model);
    }

    @Override
    public ResultModel save(UserGroupAccessModel model) {
        return saveOrUpdate(model);
    }

    /**
     * 用户已有权限记录则更新，否则新增
     */
    private ResultModel saveOrUpdate(UserGroupAccessModel model) {
        ResultModel result = new ResultModel();
        if (model != null) {
            // updateGroupAccess returns a row count, so 0 means nothing was written and the save
            // is reported as failed.
            if (userService.updateGroupAccess(model) < 1) {
                result.setCode(-1);
                result.setMsg("保存失败");
            }
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }
}
