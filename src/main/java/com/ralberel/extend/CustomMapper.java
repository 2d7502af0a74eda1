package com.ralberel.extend;

import tk.mybatis.mapper.common.IdsMapper;
import tk.mybatis.mapper.common.Mapper;
import tk.mybatis.mapper.common.MySqlMapper;

/**
 * <p>自定义mapper</p>
 * <p>自定义Mapper 扩展MySql批量插入、按主键集合查询和删除 </p>
 */
public interface CustomMapper<T> extends  MySqlMapper<T>, IdsMapper<T>,Mapper<T> {
		
}
