/*
 * Declares the user account calls: login, lookups, profile and avatar updates, saving, deletion,
 * paged listing, image listing and existence checks. Most of them return a ResultModel, but
 * findById returns the model and the update calls return an int, so callers handle two result
 * styles.
 */
package com.ralberel.service;

import com.ralberel.model.UserModel;
import com.ralberel.model.assit.ResultModel;

import javax.servlet.http.HttpServletRequest;

public interface UserService {

    /**
     * 查询所有数据
     */
    public ResultModel findAll();

    /**
     * 登录
     */
    public ResultModel login(UserModel model);

    /**
     * 通过id查询
     */
    public UserModel findById(Long id);

    /**
     * 修改
     */
    public int update(UserModel model);

    /**
     * 更新头像
     */
    public int updateAvatar(UserModel model);

    /**
     * 保存
     */
    public ResultModel save(UserModel model);

    public ResultModel getImageList(HttpServletRequest request);

    public ResultModel findUserListPage(HttpServletRequest request);

    public ResultModel delete(long id);

    /**
     * 用于用户检测：是否已经存在
     */
    public ResultModel userCheck(UserModel model);
}
