/*
 * Manages per-device template files and their database rows. Uploads are stored in the template
 * folder for the device under the upload path and recorded with a public url. Deleting by device
 * and fileId, or by id, removes the rows first and then the files they name. Export zips a
 * device's existing template files into the download folder and returns the link. templateFolder
 * builds the one folder path that upload, delete and export all use.
 */
package com.ralberel.service.impl;

import com.ralberel.config.Constants;
import com.ralberel.config.UploadConfig;
import com.ralberel.mapper.DeviceMapper;
import com.ralberel.mapper.TemplateMapper;
import com.ralberel.model.TemplateModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.TemplateService;
import com.ralberel.util.UploadUtil;
import com.ralberel.util.ZipUtils;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class TemplateServiceImpl implements TemplateService {

    private static Logger logger = Logger.getLogger(TemplateServiceImpl.class);

    @Autowired
    private TemplateMapper templateMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    @Autowired
    private UploadConfig uploadConfig;

    @Value("${server.port}")
    private int SERVER_PORT;

    @Value("${fileupload.url}")
    private String UPLOAD_IMG_URL;

    /**
     * 参数 pageNum(默认1)、pageSize(默认10)，deviceId 不为空时只查该设备
     */
    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String pageNum = request.getParameter("pageNum");
        String pageSize = request.getParameter("pageSize");
        TemplateModel templateModel = new TemplateModel();
        templateModel.setDeviceId(request.getParameter("deviceId"));

        // A missing pageNum or pageSize defaults to 1 or 10, and a non-numeric value throws
        // NumberFormatException. startPage stays directly before the query it pages.
        PageHelper.startPage(StringUtils.isNotEmpty(pageNum) ? Integer.parseInt(pageNum) : 1,
                StringUtils.isNotEmpty(pageSize) ? Integer.parseInt(pageSize) : 10);
        List<TemplateModel> templateList = templateMapper.findListPage(templateModel);
        result.setResult(new PageInfo<TemplateModel>(templateList));
        return result;
    }

    /**
     * 参数 deviceId、fileId；文件保存为 uploadPath/template/设备编号/文件名
     */
    @Override
    public ResultModel uploadTemplate(HttpServletRequest request, MultipartFile file) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        if (StringUtils.isEmpty(deviceId)) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        // This calls isEmpty, so it relies on a non-null part. It comes after the deviceId check,
        // so a missing id is reported first.
        if (file.isEmpty()) {
            result.setCode(-1);
            result.setMsg("文件不存在");
            return result;
        }
        if (deviceMapper.findOneByDeviceId(deviceId) == null) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }
        // Only the base name is kept. defaultString turns null into "", and then "", "." and ".."
        // are rejected so the name cannot denote the folder or its parent. The || chain skips
        // uploadFiles for a rejected name.
        String fileName = StringUtils.defaultString(DeviceServiceImpl.baseFileName(file.getOriginalFilename()));
        if (fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName)
                || !UploadUtil.uploadFiles(file, templateFolder(deviceId), fileName)) {
            result.setCode(-1);
            result.setMsg("保存失败");
            return result;
        }
        TemplateModel templateModel = new TemplateModel();
        templateModel.setDeviceId(deviceId);
        // fileId may be absent. deleteTemplate requires it, so a row saved without one can only be
        // removed through deleteTemplateById.
        templateModel.setFileId(request.getParameter("fileId"));
        templateModel.setName(fileName);
        // The url repeats the folder layout that templateFolder gives, followed by the file name.
        templateModel.setUrl(UPLOAD_IMG_URL + ":" + SERVER_PORT + "/upload/" + Constants.UPLOAD_TEMPLATE_PATH + "/" + deviceId + "/" + fileName);
        templateModel.setCreateTime(new Date().getTime());
        templateMapper.insertSelective(templateModel);
        result.setMsg("保存成功");
        result.setResult(templateModel);
        return result;
    }

    /**
     * 按设备编号和fileId删除模板记录及文件
     */
    @Override
    public ResultModel deleteTemplate(TemplateModel model) {
        ResultModel result = new ResultModel();
        if (model == null || StringUtils.isEmpty(model.getDeviceId()) || StringUtils.isEmpty(model.getFileId())) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        TemplateModel condition = new TemplateModel();
        condition.setDeviceId(model.getDeviceId());
        condition.setFileId(model.getFileId());
        // Rows are read before the delete so their file names are still known. Files are removed
        // only if at least one row was deleted.
        List<TemplateModel> templateList = templateMapper.select(condition);
        if (templateMapper.deleteTemplate(condition) < 1) {
            result.setCode(-1);
            result.setMsg("删除失败");
            return result;
        }
        for (TemplateModel template : templateList) {
            deleteTemplateFile(template);
        }
        result.setMsg("删除成功");
        return result;
    }

    @Override
    public int deleteTemplateById(Long id) {
        // An unknown id returns 0 and touches no file. Otherwise the row is deleted and then its
        // file.
        TemplateModel template = templateMapper.selectByPrimaryKey(id);
        if (template == null) {
            return 0;
        }
        int count = templateMapper.deleteByPrimaryKey(id);
        deleteTemplateFile(template);
        return count;
    }

    /**
     * 参数 deviceId：把该设备的模板文件压缩到 uploadPath/download/ 下，返回压缩包地址
     */
    @Override
    public ResultModel templateExport(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        if (StringUtils.isEmpty(deviceId)) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        HashMap params = new HashMap();
        params.put("deviceId", deviceId);
        List<File> fileList = new ArrayList<>();
        // Rows whose file is missing on disk are left out of the zip.
        for (TemplateModel template : templateMapper.findAllByDeviceId(params)) {
            File file = new File(templateFolder(template.getDeviceId()), template.getName());
            if (file.isFile()) {
                fileList.add(file);
            }
        }
        String zipName = "template_" + deviceId + ".zip";
        File downloadDir = new File(uploadConfig.getUploadPath(), Constants.UPLOAD_DOWNLOAD_PATH);
        try {
            // mkdirs returns false when the folder already exists, and that result is not checked.
            downloadDir.mkdirs();
            // A null return from addListZip is reported as missing templates. An IOException is
            // reported as an export failure.
            if (ZipUtils.addListZip(new File(downloadDir, zipName).getPath(), fileList) == null) {
                result.setCode(-1);
                result.setMsg("模板不存在");
                return result;
            }
        } catch (IOException e) {
            logger.info("template export error:" + e.getMessage());
            result.setCode(-1);
            result.setMsg("导出失败");
            return result;
        }
        result.setResult(UPLOAD_IMG_URL + ":" + SERVER_PORT + "/upload/" + Constants.UPLOAD_DOWNLOAD_PATH + "/" + zipName);
        return result;
    }

    private String templateFolder(String deviceId) {
        // deviceId goes into the path as given.
        return uploadConfig.getUploadPath() + Constants.UPLOAD_TEMPLATE_PATH + "/" + deviceId;
    }

    private void deleteTemplateFile(TemplateModel template) {
        if (StringUtils.isNotEmpty(template.getName())) {
            // The boolean result of File.delete is ignored, so a file that cannot be removed does
            // not fail the delete.
            new File(templateFolder(template.getDeviceId()), template.getName()).delete();
        }
    }
}
