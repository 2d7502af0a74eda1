/*
 * Data access for VOD resources, adding a filtered list query to CustomMapper's generic
 * operations.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.VodResourceModel;
import com.ralberel.model.param.CdnParamModel;

import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * VOD资源数据操作接口
 */
@Repository
public interface VodResourceMapper extends CustomMapper<VodResourceModel>{
	
	/**
	 * Takes a CdnParamModel instead of the entity, so the filter values come from that parameter
	 * object's fields.
	 */
	List<VodResourceModel> findListPage(CdnParamModel cdnParamModel);
	
}
