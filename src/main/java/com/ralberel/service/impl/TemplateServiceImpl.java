package com.ralberel.service.impl;

import com.ralberel.model.TemplateModel;
import com.ralberel.model.assit.ResultModel;
import javax.servlet.http.HttpServletRequest;
import org.springframework.web.multipart.MultipartFile;
import com.ralberel.service.TemplateService;
import org.springframework.stereotype.Service;

@Service
public class TemplateServiceImpl implements TemplateService {

    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        throw new UnsupportedOperationException("findListPage");
    }

    @Override
    public ResultModel uploadTemplate(HttpServletRequest request, MultipartFile file) {
        throw new UnsupportedOperationException("uploadTemplate");
    }

    @Override
    public ResultModel deleteTemplate(TemplateModel model) {
        throw new UnsupportedOperationException("deleteTemplate");
    }

    @Override
    public int deleteTemplateById(Long id) {
        throw new UnsupportedOperationException("deleteTemplateById");
    }

    @Override
    public ResultModel templateExport(HttpServletRequest request) {
        throw new UnsupportedOperationException("templateExport");
    }

}
