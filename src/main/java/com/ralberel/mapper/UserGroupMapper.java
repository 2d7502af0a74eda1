/*
 * Data access for user groups: list, lookup by uid or id, match by example, save and update.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.UserGroupModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 
 *<p>用户组映射器。
 *
 */
@Repository
public interface UserGroupMapper extends CustomMapper<UserGroupModel>{
	List<UserGroupModel> findAllUserGroup();
	
	/**
	 * Despite the name, it returns one group for the uid, and MyBatis raises an error if the
	 * statement yields several rows.
	 */
	UserGroupModel findAllByUid(long uid);
	
	/**
	 * Redeclares the inherited generic selectOne with the concrete group type.
	 */
	@Override
	UserGroupModel selectOne(UserGroupModel userGroup);
	
	UserGroupModel findOneById(int id);
	
	/**
	 * MyBatis turns the affected row count into a boolean that is true when more than zero rows
	 * changed.
	 */
	boolean save(UserGroupModel userGroup);
	
	boolean update(UserGroupModel userGroup);
}
