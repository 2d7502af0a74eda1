/*
 * MyBatis mapper for the server table that reads a row by its string id and rewrites a row's name,
 * addresses and ports by id with annotated SQL; updateServer carries no annotated SQL.
 */
package com.ralberel.mapper;

import com.ralberel.extend.CustomMapper;
import com.ralberel.model.ServerModel;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Repository;

@Repository  // 使用Spring的@Repository注解
public interface ServerMapper extends CustomMapper<ServerModel> {

    @Select("select * from server where id =#{id}")
    ServerModel findOneByServerId(String id);

    /**
     * Every listed column is set from the model, so a null field writes NULL into that column.
     */
    @Update("update server set name=#{name},wan_ip=#{wanIp},lan_ip=#{lanIp},play_port=#{playPort},push_port=#{pushPort} where id=#{id}")
    int update(ServerModel serverModel);

    int updateServer(ServerModel serverModel);
}
