/*
 * Passes the list query parameters straight to VodResourceMapper.findListPage and returns its list
 * unchanged, without validation or ResultModel wrapping. Filtering and paging depend entirely on
 * how the mapper handles CdnParamModel.
 */
package com.ralberel.service.impl;

import com.ralberel.mapper.VodResourceMapper;
import com.ralberel.model.VodResourceModel;
import com.ralberel.model.param.CdnParamModel;
import com.ralberel.service.VodResourceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class VodResourceServiceImpl implements VodResourceService {

    @Autowired
    private VodResourceMapper vodResourceMapper;

    @Override
    public List<VodResourceModel> findListPage(CdnParamModel paramModel) {
        return vodResourceMapper.findListPage(paramModel);
    }
}
