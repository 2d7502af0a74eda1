/*
 * Serves user rules through UserRuleMapper, with the same ResultModel envelope and argument checks
 * as the group service: code -1 plus a message on rejection or mapper failure. selectAll also
 * reorders the flat rule list into a two-level listing of parents, each followed by its children.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.UserRuleMapper;
import com.ralberel.model.UserRuleModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserRuleService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserRuleServiceImpl implements UserRuleService {

    @Autowired
    private UserRuleMapper userRuleMapper;

    @Override
    public ResultModel findOne(int id) {
        ResultModel result = new ResultModel();
        if (id > 0){
            result.setResult( userRuleMapper.findOneById(id));
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }

    @Override
    public ResultModel selectAll() {
        // For rules A(id 1, pid 0), B(id 2, pid 1) and C(id 3, pid 0), the output is A, B, C.
        // Rules nested deeper than one level, or whose parent is not top-level, do not appear. The
        // nested scan makes n squared comparisons.
        ResultModel result = new ResultModel();
        // 查出所有的数据
        List<UserRuleModel> ruleList = userRuleMapper.selectAllRule();
        // 声明返回页面的数据列表
        List<UserRuleModel> mRuleList = new ArrayList<>();
        // 遍历所有数据，把每个父节点加入列表，其子节点紧跟在父节点之后
        for (UserRuleModel rule : ruleList){
            if (rule.getPid() == 0){
                // 父节点
                mRuleList.add(rule);
                for (UserRuleModel childRule : ruleList){
                    // Unboxing the id to a primitive long makes this a numeric comparison rather
                    // than a reference comparison of boxed values.
                    if (rule.getId().longValue() == childRule.getPid()){
                        // 子节点
                        mRuleList.add(childRule);
                    }
                }
            }
        }
        result.setResult(mRuleList);
        return result;
    }

    @Override
    public ResultModel update(UserRuleModel userRuleModel) {
        ResultModel result = new ResultModel();
        if (userRuleModel != null){
            // The update count is not inspected, so only a null model produces code -1.
            userRuleMapper.update(userRuleModel);
        }else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }

    @Override
    public ResultModel save(UserRuleModel userRuleModel) {
        ResultModel result = new ResultModel();
        if (userRuleModel != null){
            if (userRuleMapper.save(userRuleModel)){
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
            UserRuleModel userRuleModel = new UserRuleModel();
            userRuleModel.setId(id);
            // Fewer than one deleted row, for example an id with no matching rule, is reported as
            // a failure.
            if (userRuleMapper.delete(userRuleModel) < 1){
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
