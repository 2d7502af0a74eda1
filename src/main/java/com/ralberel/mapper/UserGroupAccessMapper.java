/*
 * Data access for user-group access rows, with lookup by user id and save/update returning row
 * counts.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.UserGroupAccessModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 *<p>用户组接入映射器。
 *
 */
@Repository
public interface UserGroupAccessMapper extends CustomMapper<UserGroupAccessModel>{
	
	List<UserGroupAccessModel> findAll();
	
	/**
	 * Returns the inserted row count.
	 */
	int save(UserGroupAccessModel model);
	
	int update(UserGroupAccessModel model);
	
	UserGroupAccessModel findOneByUid(@Param("uid") long uid);
}
