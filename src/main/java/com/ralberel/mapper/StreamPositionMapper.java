/*
 * Reads and writes stream-position rows keyed by id, with SQL given inline in the annotations.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.StreamPositionModel;

import java.util.List;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

/**
 *<p>推流位置映射器。
 *
 */
@Repository
public interface StreamPositionMapper extends CustomMapper<StreamPositionModel>{
	
	/**
	 * Returns null when no row has this id.
	 */
	@Select("select * from stream_position where id=#{id}")
	StreamPositionModel findOneById(String id);
	
	/**
	 * Uses the same WHERE as findOneById, so the list holds only rows with the given id rather
	 * than the whole table.
	 */
	@Select("select * from stream_position where id=#{id}")
	List<StreamPositionModel> findAll(String id);
	
	/**
	 * Writes only pos and frag_index. Other columns stay untouched, and the returned count is 0
	 * when the id matches nothing.
	 */
	@Update("update stream_position set pos=#{pos},frag_index=#{fragIndex} where id=#{id}")
	int update(StreamPositionModel streamPositionModel);
}
