/*
 * Data access for split templates: paged listing, deletion by model and lookup by device through a
 * parameter map.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.TemplateModel;

import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 *<p>分割模板映射器。
 *
 */
@Repository
public interface TemplateMapper extends CustomMapper<TemplateModel>{
	
	List<TemplateModel> findListPage(TemplateModel templateModel);

	/**
	 * Takes a whole model rather than an id, so the mapped statement decides which fields select
	 * the rows to delete.
	 */
	int deleteTemplate(TemplateModel model);
	
	/**
	 * The raw HashMap's entries are reachable by key in the mapped statement, so callers must use
	 * the key names it reads.
	 */
	List<TemplateModel> findAllByDeviceId(HashMap params);
	
}
