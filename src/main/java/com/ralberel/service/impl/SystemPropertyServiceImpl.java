/*
 * Keeps system properties through the mapper and manages software upgrade packages stored as files
 * in the software folder under the upload path. Every file name taken from a request or upload
 * goes through softwareFile, which resolves it canonically and returns null unless its parent is
 * exactly that folder. Upload, delete and rename act only on that result. softwareCheck scans the
 * same folder and picks the highest version above the one the device reports, using versionOf and
 * compareVersion. It then records the offer in the version-record table. softwareUrl builds
 * download links from the configured url and port.
 */
package com.ralberel.service.impl;

import com.ralberel.config.Constants;
import com.ralberel.config.UploadConfig;
import com.ralberel.mapper.DeviceRecordVersionMapper;
import com.ralberel.mapper.SystemPropertyMapper;
import com.ralberel.model.DeviceRecordVersionModel;
import com.ralberel.model.SystemPropertyModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.SystemPropertyService;
import com.ralberel.util.UploadUtil;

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
public class SystemPropertyServiceImpl implements SystemPropertyService {

    private static Logger logger = Logger.getLogger(SystemPropertyServiceImpl.class);

    @Autowired
    private SystemPropertyMapper systemPropertyMapper;

    @Autowired
    private DeviceRecordVersionMapper deviceRecordVersionMapper;

    @Autowired
    private UploadConfig uploadConfig;

    @Value("${server.port}")
    private int SERVER_PORT;

    @Value("${fileupload.url}")
    private String UPLOAD_IMG_URL;

    @Override
    public List<SystemPropertyModel> findAll() {
        return systemPropertyMapper.findAll();
    }

    @Override
    public SystemPropertyModel findOne(int id) {
        return systemPropertyMapper.findOneById(id);
    }

    @Override
    public int update(SystemPropertyModel model) {
        return systemPropertyMapper.update(model);
    }

    @Override
    public ResultModel uploadSoftware(HttpServletRequest request, MultipartFile file) {
        ResultModel result = new ResultModel();
        // This calls isEmpty on the part, so it relies on file being non-null.
        if (file.isEmpty()) {
            result.setCode(-1);
            result.setMsg("文件不存在");
            return result;
        }
        // The uploaded name is kept, after the folder check, because softwareCheck reads the
        // version from the file name.
        File dist = softwareFile(file.getOriginalFilename());
        if (dist == null || !UploadUtil.uploadFiles(file, dist.getParent(), dist.getName())) {
            result.setCode(-1);
            result.setMsg("保存失败");
        } else {
            result.setMsg("保存成功");
        }
        return result;
    }

    @Override
    public ResultModel getSoftwareList() {
        ResultModel result = new ResultModel();
        List<HashMap> mapList = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, hence the null
        // check. The list is not sorted, and subfolders are skipped.
        File[] files = new File(uploadConfig.getUploadPath(), Constants.UPLOAD_SOFTWARE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    HashMap map = new HashMap();
                    map.put("name", file.getName()); // 文件名称
                    map.put("size", file.length()); // 文件大小(字节)
                    map.put("time", file.lastModified()); // 上传时间(毫秒)
                    map.put("url", softwareUrl(file.getName())); // 下载地址
                    mapList.add(map);
                }
            }
        }
        result.setResult(mapList);
        return result;
    }

    @Override
    public ResultModel deleteSoftware(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        // A null from softwareFile, for an empty name or one outside the folder, fails before the
        // filesystem is touched.
        File file = softwareFile(request.getParameter("name"));
        if (file == null || !file.isFile() || !file.delete()) {
            result.setCode(-1);
            result.setMsg("删除失败");
        } else {
            result.setMsg("删除成功");
        }
        return result;
    }

    /**
     * 参数 name 为原文件名，newName 为新文件名
     */
    @Override
    public ResultModel updateSoftware(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        File file = softwareFile(request.getParameter("name"));
        File newFile = softwareFile(request.getParameter("newName"));
        // The conditions run left to right, so a null stops the chain before isFile is called.
        // newFile.exists() refuses to replace an existing package, and a failed renameTo is also
        // reported as failure.
        if (file == null || newFile == null || !file.isFile() || newFile.exists() || !file.renameTo(newFile)) {
            result.setCode(-1);
            result.setMsg("修改失败");
        } else {
            result.setMsg("修改成功");
        }
        return result;
    }

    /**
     * 参数 deviceId 和设备当前运行的 version；升级包的版本号为文件名中最后一个"_"与最后一个"."之间的部分
     * （viewwatch_1.2.0.zip 为 1.2.0），按"."分段逐段比较。有更新的升级包时返回最新的一个并记录下发记录。
     */
    @Override
    public ResultModel softwareCheck(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        String version = request.getParameter("version");
        if (StringUtils.isEmpty(deviceId) || StringUtils.isEmpty(version)) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        String newName = null;
        // newVersion starts at the device's version, so only strictly newer files qualify, and
        // each one found raises the bar. For example, a device on 1.2.0 with files pkg_1.3.zip and
        // pkg_1.10.0.zip is offered 1.10.0, because 10 > 3 numerically, whatever the listing
        // order. Among equal versions, the first one found stays.
        String newVersion = version;
        File[] files = new File(uploadConfig.getUploadPath(), Constants.UPLOAD_SOFTWARE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                String fileVersion = versionOf(file.getName());
                // versionOf runs on every entry, but isFile keeps directories from being chosen.
                if (file.isFile() && compareVersion(fileVersion, newVersion) > 0) {
                    newName = file.getName();
                    newVersion = fileVersion;
                }
            }
        }
        HashMap map = new HashMap();
        map.put("update", newName != null);
        if (newName != null) {
            map.put("name", newName);
            map.put("version", newVersion);
            map.put("url", softwareUrl(newName));

            // The row stores both the reported version and the offered one. Every check that finds
            // an update writes a row, so repeated checks add repeated rows.
            DeviceRecordVersionModel record = new DeviceRecordVersionModel();
            record.setDeviceId(deviceId);
            record.setVersion(version);
            record.setNewVersion(newVersion);
            record.setFileName(newName);
            record.setCreateTime(new Date().getTime());
            deviceRecordVersionMapper.insertSelective(record);
        }
        result.setResult(map);
        return result;
    }

    /**
     * 软件升级包文件夹中的文件；名称为空或会离开该文件夹时为null
     */
    private File softwareFile(String name) {
        if (StringUtils.isEmpty(name)) {
            return null;
        }
        try {
            // Canonical paths resolve .. and links. Requiring the parent to equal the folder
            // rejects names such as ../x.zip, which resolves outside, and a/b.zip, whose parent is
            // a subfolder.
            File dir = new File(uploadConfig.getUploadPath(), Constants.UPLOAD_SOFTWARE_PATH).getCanonicalFile();
            // An IOException from resolving a path is logged and treated like a rejected name.
            File file = new File(dir, name).getCanonicalFile();
            return dir.equals(file.getParentFile()) ? file : null;
        } catch (IOException e) {
            logger.info("software file error:" + e.getMessage());
            return null;
        }
    }

    private String softwareUrl(String name) {
        // The name is appended without URL encoding.
        return UPLOAD_IMG_URL + ":" + SERVER_PORT + "/upload/" + Constants.UPLOAD_SOFTWARE_PATH + "/" + name;
    }

    private static String versionOf(String fileName) {
        // The version is the text after the last underscore of the name with its last extension
        // removed. For example, pkg_2.1.zip gives 2.1. With no underscore the whole stem is used,
        // and with no dot the text after the last underscore.
        int end = fileName.lastIndexOf(".");
        String name = end > -1 ? fileName.substring(0, end) : fileName;
        return name.substring(name.lastIndexOf("_") + 1);
    }

    /**
     * 数字段按数值比较，其余按字符串比较，缺少的段视为0
     */
    private static int compareVersion(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            String p1 = i < parts1.length ? parts1[i] : "0";
            String p2 = i < parts2.length ? parts2[i] : "0";
            // The limit of 1 to 9 digits keeps Integer.parseInt from overflowing; longer or
            // non-numeric parts compare with String.compareTo. For example, 1.2 and 1.2.0 compare
            // equal, 1.9 is below 1.10, and 1.2a is above 1.2 because "2a" sorts after "2".
            int diff = p1.matches("\\d{1,9}") && p2.matches("\\d{1,9}")
                    ? Integer.compare(Integer.parseInt(p1), Integer.parseInt(p2)) : p1.compareTo(p2);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
