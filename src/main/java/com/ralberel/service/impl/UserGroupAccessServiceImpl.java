package com.ralberel.service.impl;

import com.ralberel.model.UserGroupAccessModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.UserGroupAccessService;
import org.springframework.stereotype.Service;

@Service
public class UserGroupAccessServiceImpl implements UserGroupAccessService {

    @Override
    public ResultModel findAll() {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public ResultModel update(UserGroupAccessModel model) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public ResultModel save(UserGroupAccessModel model) {
        throw new UnsupportedOperationException("save");
    }

}
