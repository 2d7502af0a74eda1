/*
 * Declares server reads and writes, with lookup by model or by string server id and two separate
 * update entry points.
 */
package com.ralberel.service;

import com.ralberel.model.ServerModel;

import java.util.List;

public interface ServerService {

    public ServerModel findOne(ServerModel model);

    public ServerModel findOneByServerId(String serverId);

    public List<ServerModel> findAll();

    public int update(ServerModel model);

    /**
     * cdn修改项目服务录像配置参数
     */
    public int updateServer(ServerModel model);
}
