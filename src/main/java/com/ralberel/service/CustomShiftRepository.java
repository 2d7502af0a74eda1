package com.ralberel.service;

import com.ralberel.model.CustomShift;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * 自定义班次仓库
 * Spring Data JPA接口，提供基本的CRUD操作
 * 扩展JpaRepository，获得事务管理和查询能力
 */
@Repository
public interface CustomShiftRepository extends JpaRepository<CustomShift, Long> {
}
