/*
 * Declares system property reads and updates, alongside management of software upgrade packages:
 * upload, listing, deletion, renaming and checks. The package calls other than upload and listing
 * take only the request and return a ResultModel, so their inputs come from request parameters
 * read by the implementation.
 */
package com.ralberel.service;

import com.ralberel.model.SystemPropertyModel;
import com.ralberel.model.assit.ResultModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface SystemPropertyService {


    public List<SystemPropertyModel> findAll();

    public SystemPropertyModel findOne(int id);

    public int update(SystemPropertyModel model);

    /**
     * 软件升级包上传
     */
    public ResultModel uploadSoftware(HttpServletRequest request, MultipartFile file);

    /**
     * 查询软件升级包列表
     */
    public ResultModel getSoftwareList();

    /**
     * 删除软件升级包,并且删除文件夹里文件
     */
    public ResultModel deleteSoftware(HttpServletRequest request);

    /**
     * 编辑软件升级包,并且修改文件夹里文件的名字
     */
    public ResultModel updateSoftware(HttpServletRequest request);



    /**
     * 用于检查软件升级包
     */
    public ResultModel softwareCheck(HttpServletRequest request);
}
