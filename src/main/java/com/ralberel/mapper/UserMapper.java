/*
 * Data access for user rows: lookups by id or username, lists, and updates of profile, status and
 * login times, all returning row counts.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.UserModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 用户基础信息映射器
 *
 */
@Repository
public interface UserMapper extends CustomMapper<UserModel>{
	List<UserModel> findAll();
	/**
	 * Takes no arguments, so it has no filter or page values of its own.
	 */
	List<UserModel> findUserListPage();
	UserModel findByUsername(String username);
	/**
	 * Declared with boxed Long; a primitive long from a caller is autoboxed.
	 */
	UserModel findById(Long id);
	/**
	 * UserController treats a result below 1 as a failed update.
	 */
	int update(UserModel userModel);
	int save(UserModel userModel);
	int updateStatus(UserModel userModel);
	int updateLoginTimes(UserModel userModel);
}
