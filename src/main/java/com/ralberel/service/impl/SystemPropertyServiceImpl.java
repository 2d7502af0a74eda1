package com.ralberel.service.impl;

import com.ralberel.model.SystemPropertyModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.springframework.web.multipart.MultipartFile;
import com.ralberel.service.SystemPropertyService;
import org.springframework.stereotype.Service;

@Service
public class SystemPropertyServiceImpl implements SystemPropertyService {

    @Override
    public List<SystemPropertyModel> findAll() {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public SystemPropertyModel findOne(int id) {
        throw new UnsupportedOperationException("findOne");
    }

    @Override
    public int update(SystemPropertyModel model) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public ResultModel uploadSoftware(HttpServletRequest request, MultipartFile file) {
        throw new UnsupportedOperationException("uploadSoftware");
    }

    @Override
    public ResultModel getSoftwareList() {
        throw new UnsupportedOperationException("getSoftwareList");
    }

    @Override
    public ResultModel deleteSoftware(HttpServletRequest request) {
        throw new UnsupportedOperationException("deleteSoftware");
    }

    @Override
    public ResultModel updateSoftware(HttpServletRequest request) {
        throw new UnsupportedOperationException("updateSoftware");
    }

    @Override
    public ResultModel softwareCheck(HttpServletRequest request) {
        throw new UnsupportedOperationException("softwareCheck");
    }

}
