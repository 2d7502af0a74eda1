/*
 * Data access for user rules: list all, fetch by an id string, match by example, save and update.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.UserRuleModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * 
 *<p>用户规则映射器。
 *
 */
@Repository
public interface UserRuleMapper extends CustomMapper<UserRuleModel>{
	List<UserRuleModel> selectAllRule();
	List<UserRuleModel> selectRuleByIds(@Param("ids") String ids);
	@Override
	UserRuleModel selectOne(UserRuleModel userRule);
	UserRuleModel findOneById(int id);
	/**
	 * True when the insert affected at least one row, as MyBatis converts the count.
	 */
	boolean save(UserRuleModel userRule);
	boolean update(UserRuleModel userRule);
}
