/*
 * Handles user accounts through UserMapper and UserGroupAccessMapper. Registration hashes the
 * password with a fresh random salt. Login recomputes that hash from the stored salt and, on a
 * match, issues a JWT. The remaining methods fetch, page, update, check or delete users. save and
 * login must hash identically (MD5 of the password followed by the salt), or stored accounts stop
 * matching. The methods that return a ResultModel signal failure with code -1 and a message;
 * findById, update, updateAvatar and updateGroupAccess return raw values.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.UserGroupAccessMapper;
import com.ralberel.mapper.UserGroupMapper;
import com.ralberel.mapper.UserMapper;
import com.ralberel.mapper.UserRuleMapper;
import com.ralberel.model.UserGroupAccessModel;
import com.ralberel.model.UserGroupModel;
import com.ralberel.model.UserModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserService;
import com.ralberel.util.JwtUtil;
import com.ralberel.util.ToolUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import tk.mybatis.mapper.util.StringUtil;

@Service
public class UserServiceImpl implements UserService {

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private UserGroupMapper userGroupMapper;

    @Autowired
    private UserRuleMapper userRuleMapper;

    @Autowired
    private UserGroupAccessMapper userGroupAccessMapper;

    private static Logger logger = Logger.getLogger(UserServiceImpl.class);

    @Override
    public ResultModel findAll() {
        ResultModel result = new ResultModel();
        result.setResult(userMapper.selectAll());
        return result;
    }

    @Override
    public ResultModel<UserModel> login(UserModel user) {
        ResultModel resultModel = new ResultModel<>();
        // 根据用户名查找用户
        UserModel userData = userMapper.findByUsername(user.getUsername());
        // 验证
        if (userData == null) {
            resultModel.setCode(-1);
            resultModel.setMsg("用户不存在！");
        } else if (1 == userData.getStatus()) {
            // 验证密码
            StringBuffer sb = new StringBuffer(user.getPassword()).append(userData.getPwdSalt());
            byte[] bytes = sb.toString().getBytes();
            String passwd = ToolUtil.getMD5(bytes, bytes.length);

            // An empty stored password never matches.
            if (StringUtil.isNotEmpty(userData.getPassword()) && passwd.equals(userData.getPassword())) {
                Map<String, Object> map = new HashMap<>();
                map.put("userId", userData.getId());
                map.put("userName", userData.getUsername());
                map.put("mobile", userData.getMobile());
                map.put("email", userData.getEmail());
                // 1天
                String token = JwtUtil.createJwt(map, 24L * 3600 * 1000);
                userData.setToken(token);

                // The id is copied onto the caller's object because updateLoginTimes receives that
                // object, not the loaded row.
                user.setId(userData.getId());
                userMapper.updateLoginTimes(user);

                resultModel.setMsg("登录成功！！");
                resultModel.setResult(userData); // 登录成功，返回用户数据

            } else {
                resultModel.setCode(-1);
                resultModel.setMsg("密码错误！！");
            }

        } else {
            resultModel.setCode(-1);
            resultModel.setMsg("您的账户未审核通过，无法登陆！！");
        }
        return resultModel;
    }

    @Override
    public UserModel findById(Long id) {
        return userMapper.findById(id);
    }

    @Override
    @Transactional
    public int update(UserModel user) {

        // Stamps the update time in epoch milliseconds before the write, then returns the mapper's
        // affected-row count unchanged.
        user.setUpdateTime(new Date().getTime());
        return userMapper.update(user);
    }

    @Override
    public int updateAvatar(UserModel user) {
        return 0;
    }

    @Override
    public ResultModel save(UserModel userModel) {
        ResultModel result = new ResultModel();
        if (userModel == null){
            result.setCode(-1);
            result.setMsg("参数错误！");
            return result;
        }

        // 验证重复的密码
        if (!userModel.getPassword().equals(userModel.getRepassword())){
            result.setCode(-1);
            result.setMsg("两次输入的密码不一致！！");
            return result;
        }
        UserModel user = userMapper.findByUsername(userModel.getUsername());
        if (user != null){
            result.setCode(-1);
            result.setMsg("该用户名已经注册了！");
            return result;
        }
        // 密码加密
        Long createTime = new Date().getTime();
        // A new 10-character salt for each registration gives equal passwords different stored
        // hashes. The salt is saved with the user so that login can repeat the hash.
        String salt = ToolUtil.getRandomString(10);
        // 加密密码 （密码 + 加盐）
        StringBuffer sb = new StringBuffer(userModel.getPassword()).append(salt);
        byte[] bytes = sb.toString().getBytes();
        String passwd = ToolUtil.getMD5(bytes, bytes.length);
        // 把加密的密码和盐存入用户对象中
        userModel.setCreateTime(createTime);
        userModel.setUpdateTime(createTime);
        userModel.setPwdSalt(salt);
        userModel.setPassword(passwd);
        // 用户状态为可用
        userModel.setStatus((short) 1);
        // 保存到user表
        if (userMapper.save(userModel) < 1){
            result.setCode(-1);
            result.setMsg("保存失败！");
        }
        return result;
    }

    /**
     * Updates the uid's existing group-access row, or inserts one when none is found, and returns
     * the mapper's count either way.
     */
    public int updateGroupAccess(UserGroupAccessModel groupAccessModel) {
        int count = 0;
        UserGroupAccessModel accessModel = userGroupAccessMapper.findOneByUid(groupAccessModel.getUid());
        if (accessModel != null) {
            count = userGroupAccessMapper.update(groupAccessModel);
        } else {
            count = userGroupAccessMapper.save(groupAccessModel);
        }
        return count;
    }
    @Override
    public ResultModel getImageList(HttpServletRequest request) {

        return null;
    }
    @Override
    public ResultModel findUserListPage(HttpServletRequest request) {
        String pageNum = request.getParameter("pageNum");
        String pageSize= request.getParameter("pageSize");
        // PageHelper.startPage applies to the next query on this thread, so the mapper call must
        // follow it. A missing or non-numeric pageNum or pageSize makes Integer.parseInt throw
        // NumberFormatException.
        PageHelper.startPage(Integer.parseInt(pageNum),Integer.parseInt(pageSize));
        ResultModel result = new ResultModel();
        List<UserModel> userList = userMapper.findUserListPage();//根据具体情况查询
        // PageInfo wraps the paged list with totals and page numbers.
        PageInfo<UserModel> pageInfo = new PageInfo<>(userList);
        result.setResult(pageInfo);
        return result;
    }

    /**
     * Linear search that stops at the first matching id. Returns the default label when no group
     * matches or the list is empty.
     */
    public String getGroupTitle(List<UserGroupModel> userGroupList, long groupId) {
        String groupTitle = "未分组";
        for (UserGroupModel groupModel : userGroupList) {
            if (groupModel.getId() == groupId) {
                groupTitle = groupModel.getTitle();
                break;
            }
        }
        return groupTitle;
    }

    @Override
    public ResultModel delete(long id) {
        ResultModel resultModel = new ResultModel();
        if (id > 0) {
            UserModel userModel = new UserModel();
            userModel.setId(id);
            // The delete count is ignored, so a positive id with no matching user still returns
            // the envelope unchanged.
            userMapper.delete(userModel);
        } else {
            resultModel.setCode(-1);
            resultModel.setMsg("参数错误");
        }
        return resultModel;
    }

    @Override
    public ResultModel userCheck(UserModel user) {
        ResultModel result = new ResultModel();
        if (null != user) {
            // The whole model is passed to updateStatus, and fewer than one affected row is
            // reported as a failure.
            if (userMapper.updateStatus(user) < 1) {
                result.setCode(-1);
                result.setMsg("更新失败");
            }
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }
        return result;
    }
}
