/*
 * Data access for system property rows: list all, fetch one by int id, update. The statements are
 * bound by method name.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.SystemPropertyModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * 
 *<p>属性映射器。
 *
 */
@Repository
public interface SystemPropertyMapper extends CustomMapper<SystemPropertyModel>{
	
	/**
	 * Takes no filter, so every property row is returned.
	 */
	List<SystemPropertyModel> findAll();
	
	SystemPropertyModel findOneById(int id);
	
	/**
	 * Returns the affected row count, 0 when nothing matched.
	 */
	int update(SystemPropertyModel systemPropertyModel);
}
