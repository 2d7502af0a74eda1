/*
 * Exposes REST endpoints under /monitor17/user for reading, editing, registering, checking,
 * listing and deleting users, with every response wrapped in a ResultModel. Registration, login
 * check, listing and deletion pass straight to UserService, which builds the result itself.
 * profile and update do their own checks and set code -1 with a message on failure. update also
 * re-salts and re-hashes the password when a new one is given twice.
 */
package com.ralberel.controller;

import com.ralberel.model.UserModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserService;
import com.ralberel.util.ToolUtil;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 用户基础信息
 */
@RestController
@RequestMapping("/monitor17/user")
public class UserController {
	
	/**
	 * Injected by Spring; every endpoint depends on it, so calls made before injection would fail.
	 */
	@Autowired
	private UserService userService;
	
	/**
	 * One logger shared by all instances; only profile and userCheck write to it.
	 */
	private static Logger logger = Logger.getLogger(UserController.class);
	
	/**
	 * 查询单个用户信息
	 * @param id
	 * @return 用户
	 */
	@RequestMapping(path = "/profile/{id}",method=RequestMethod.GET)
    public ResultModel profile(@PathVariable(value = "id",required = true)long id, HttpServletRequest request) {
		logger.info(">>>>>>>>>>>>/v1/user/profile/query>>>>>start");
		ResultModel result = new ResultModel();
		// Ids of 0 or below are rejected before any lookup, so profile/0 returns the
		// parameter-error message without touching the service.
		if(id > 0){
			UserModel user = userService.findById(id);
			if(user!=null){
				result.setResult(user);
			}else{
				result.setCode(-1);
				result.setMsg("获取用户信息失败！");
			}
		}else{
			result.setCode(-1);
			result.setMsg("参数错误！");
		}
		return result;
    }
	
	
	/**
	 * 修改用户信息
	 * @param userModel
	 * @return
	 */
	@RequestMapping(path = "/profile",method=RequestMethod.PATCH)
    public ResultModel update(@RequestBody UserModel userModel) {
		ResultModel result = new ResultModel();
		// The lookup proves the row exists before writing. The incoming model, not this loaded
		// user, is what gets saved.
		UserModel user = userService.findById(userModel.getId());
		if(user==null){
			result.setCode(-1);
			result.setMsg("用户信息不存在！");
			return result;
		}
		
		// The password is changed only when both fields are non-empty. If either is missing, the
		// password value sent in the body is passed to update without hashing.
		if(StringUtils.isNotEmpty(userModel.getPassword()) && StringUtils.isNotEmpty(userModel.getRepassword())){
			// Length is counted in chars: a 5-char password is rejected and a 6-char one passes.
			if(userModel.getPassword().length()<6){
				result.setCode(-1);
				result.setMsg("密码长度至少6位！");
				return result;
			}
			if(!userModel.getPassword().equals(userModel.getRepassword())){
				result.setCode(-1);
				result.setMsg("两次输入的密码不一致！");
				return result;
			}
			//生成随机的密码盐
			String salt = ToolUtil.getRandomString(10);
			userModel.setPwdSalt(salt);
			
			//重新加密密码
			StringBuffer sb = new StringBuffer(userModel.getPassword()).append(salt);
			byte[] bytes = sb.toString().getBytes();
			String passwd = ToolUtil.getMD5(bytes, bytes.length);
			userModel.setPassword(passwd);
		}
		
		// Update time is stored as epoch milliseconds.
		userModel.setUpdateTime(new Date().getTime());
		// The service's row count decides success: 0 rows updated gives the failure message.
		if(userService.update(userModel)<1){
			result.setCode(-1);
			result.setMsg("更新失败！");
		}
        return result;
    }
	
	/**
	 * 用户注册
	 * @param userModel
	 * @return
	 */
	@RequestMapping(path = "/register",method=RequestMethod.POST)
	public ResultModel add(@RequestBody UserModel userModel) {
		return userService.save(userModel);
	}

	
	/**
	 * 用户登录校验
	 * @return 用户
	 */
	@RequestMapping(path = "/check",method=RequestMethod.PATCH)
    public ResultModel userCheck(@RequestBody UserModel userModel) {
		logger.info(">>>>>>>>>>>>/v1/user/check>>>>>start");
		ResultModel result = userService.userCheck(userModel);
		logger.info(">>>>>>>>>>>>/v1/user/check>>>>>end");
		return result;
	}
	
	/**
	 * 查询用户列表信息
	 * @param request
	 * @return
	 */
	@RequestMapping(path = "/list",method=RequestMethod.GET)
	public ResultModel list(HttpServletRequest request) {
		ResultModel result = userService.findUserListPage(request);
		return result;
	}
	
	/**
	 * The id arrives as int here, while profile takes a long.
	 */
	@RequestMapping(path = "/delete/{id}",method=RequestMethod.DELETE)
	public ResultModel delete(@PathVariable(value = "id",required = true)int id) {
		ResultModel result = userService.delete(id);
		return result;
	}
}
