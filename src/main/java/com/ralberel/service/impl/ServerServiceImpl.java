package com.ralberel.service.impl;

import com.ralberel.model.ServerModel;
import java.util.List;
import com.ralberel.service.ServerService;
import org.springframework.stereotype.Service;

@Service
public class ServerServiceImpl implements ServerService {

    @Override
    public ServerModel findOne(ServerModel model) {
        throw new UnsupportedOperationException("findOne");
    }

    @Override
    public ServerModel findOneByServerId(String serverId) {
        throw new UnsupportedOperationException("findOneByServerId");
    }

    @Override
    public List<ServerModel> findAll() {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public int update(ServerModel model) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public int updateServer(ServerModel model) {
        throw new UnsupportedOperationException("updateServer");
    }

}
