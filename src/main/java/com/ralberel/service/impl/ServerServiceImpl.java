/*
 * Server-record service that passes lookups, the full list and update to the server mapper.
 * updateServer sets the id to Constants.CDN_SERVER before updating, so any id the caller sent is
 * replaced.
 */
package com.ralberel.service.impl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import com.ralberel.config.Constants;
import com.ralberel.mapper.ServerMapper;
import com.ralberel.model.ServerModel;
import com.ralberel.service.ServerService;

@Service
public class ServerServiceImpl implements ServerService {

    @Autowired
    private ServerMapper serverMapper;

    @Override
    public ServerModel findOne(ServerModel model) {
        return serverMapper.selectOne(model);
    }

    @Override
    public ServerModel findOneByServerId(String serverId) {
        return serverMapper.findOneByServerId(serverId);
    }

    @Override
    public List<ServerModel> findAll() {
        return serverMapper.selectAll();
    }

    @Override
    public int update(ServerModel model) {
        return serverMapper.update(model);
    }

    /**
     * 只修改cdn服务（cdn001）的外网和内网地址
     */
    @Override
    public int updateServer(ServerModel model) {
        // This changes the caller's model: after the call its id is Constants.CDN_SERVER.
        model.setId(Constants.CDN_SERVER);
        return serverMapper.updateServer(model);
    }
}
