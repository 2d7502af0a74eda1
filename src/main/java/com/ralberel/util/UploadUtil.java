/*
 * Saves one uploaded multipart file as path/fileName, creating the folder first, and reports any
 * failure as false after logging instead of throwing.
 */
package com.ralberel.util;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传保存
 */
public class UploadUtil {

    private static Logger logger = Logger.getLogger(UploadUtil.class);

    /**
     * 把上传的文件保存为 path/fileName，目录不存在时创建
     *
     * @return 是否保存成功
     */
    public static boolean uploadFiles(MultipartFile file, String path, String fileName) {
        File dir = new File(path);
        // mkdirs also creates missing parent folders; an existing folder skips it.
        if (!dir.exists() && !dir.mkdirs()) {
            logger.info("create upload folder failed:" + path);
            return false;
        }
        try {
            file.transferTo(new File(dir.getAbsoluteFile(), fileName));
            return true;
        } catch (IOException e) {
            logger.info("upload file error:" + e.getMessage());
            return false;
        }
    }
}
