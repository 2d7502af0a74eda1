/*
 * Declares export template management: request-driven paging, multipart upload, deletion and
 * export.
 */
package com.ralberel.service;

import com.ralberel.model.TemplateModel;
import com.ralberel.model.assit.ResultModel;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface TemplateService {

    /**
     * 分页查询导出模板
     */
    ResultModel findListPage(HttpServletRequest request);

    ResultModel uploadTemplate(HttpServletRequest request, MultipartFile file);

    /**
     * There are two delete paths. This one takes a TemplateModel and returns a ResultModel, while
     * deleteTemplateById takes a Long id and returns an int.
     */
    ResultModel deleteTemplate(TemplateModel model);

    /**
     * 用于用户删除导出模板
     */
    public int deleteTemplateById(Long id);

    ResultModel templateExport(HttpServletRequest request);
}
