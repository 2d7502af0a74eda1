/*
 * Wraps UserGroupMapper calls in ResultModel envelopes for user groups. Each method checks its
 * argument first. A rejected argument, or a failure reported by the mapper, sets code -1 with an
 * error message. Otherwise the envelope carries the mapper's data or a success message. The
 * injected mapper is the only state.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.UserGroupMapper;
import com.ralberel.model.UserGroupModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserGroupService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserGroupServiceImpl implements UserGroupService {

    @Autowired
    private UserGroupMapper userGroupMapper;

    @Override
    public ResultModel findOne(int id) {
        ResultModel result = new ResultModel();
        // Ids of zero or below are rejected without a query. A positive id that matches no row
        // still passes, and whatever the mapper returns becomes the result.
        if (id > 0){
            result.setResult( userGroupMapper.findOneById(id));
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }

    @Override
    public ResultModel findAllUserGroup() {
        ResultModel result = new ResultModel();
        result.setResult(userGroupMapper.findAllUserGroup());
        return result;
    }

    @Override
    public ResultModel update(UserGroupModel userGroupModel) {
        ResultModel result = new ResultModel();
        if (userGroupModel != null){
            // The mapper's return value is not checked, so a null model is the only case that sets
            // an error code.
            userGroupMapper.update(userGroupModel);
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }

    @Override
    public ResultModel save(UserGroupModel userGroupModel) {
        ResultModel result = new ResultModel();
        if (userGroupModel != null){
            // save reports success as a boolean, while delete below is judged by its affected-row
            // count.
            if (userGroupMapper.save(userGroupModel)){
                result.setMsg("新增成功");
            }else {
                result.setCode(-1);
                result.setMsg("新增失败");
            }
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }

    @Override
    public ResultModel delete(long id) {
        ResultModel result = new ResultModel();
        if (id > 0){
            UserGroupModel userGroupModel = new UserGroupModel();
            userGroupModel.setId(id);
            // A delete that affects fewer than one row, such as an id with no matching group, is
            // reported as a failure.
            if (userGroupMapper.delete(userGroupModel) < 1){
                result.setCode(-1);
                result.setMsg("删除失败");
            }
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }
}
