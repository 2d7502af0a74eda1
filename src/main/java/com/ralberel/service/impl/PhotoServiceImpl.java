/*
 * Stores result pictures uploaded by devices and lists them. uploadPhoto checks the device exists
 * and writes the file into a dated folder under a name the server builds. It then inserts a photo
 * row whose url points at that file, and creates or touches the camera record for the device and
 * camera pair through CameraService. findListPage pages photo rows with PageHelper, optionally for
 * one device. The remaining methods pass straight to the photo mapper.
 */
package com.ralberel.service.impl;

import com.ralberel.config.Constants;
import com.ralberel.config.UploadConfig;
import com.ralberel.mapper.DeviceMapper;
import com.ralberel.mapper.PhotoMapper;
import com.ralberel.model.CameraModel;
import com.ralberel.model.NgCountModel;
import com.ralberel.model.PhotoModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.CameraService;
import com.ralberel.service.PhotoService;
import com.ralberel.util.ToolUtil;
import com.ralberel.util.UploadUtil;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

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
public class PhotoServiceImpl implements PhotoService {

    @Autowired
    private PhotoMapper photoMapper;

    @Autowired
    private DeviceMapper deviceMapper;

    @Autowired
    private CameraService cameraService;

    @Autowired
    private UploadConfig uploadConfig;

    /**
     * SERVER_PORT and UPLOAD_IMG_URL come from configuration and are joined as url:port/upload/...
     * to form the link stored on each photo.
     */
    @Value("${server.port}")
    private int SERVER_PORT;

    @Value("${fileupload.url}")
    private String UPLOAD_IMG_URL;

    private static Logger logger = Logger.getLogger(PhotoServiceImpl.class);

    @Override
    public List<PhotoModel> findAll() {
        return photoMapper.selectAll();
    }

    /**
     * 结果图片分页列表，可按设备过滤（pageNum 默认 1，pageSize 默认 10）
     */
    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        String pageNumStr = request.getParameter("pageNum");
        String pageSizeStr = request.getParameter("pageSize");
        // A missing pageNum or pageSize defaults to 1 or 10. A non-numeric value throws
        // NumberFormatException.
        int pageNum = StringUtils.isNotEmpty(pageNumStr) ? Integer.parseInt(pageNumStr) : 1;
        int pageSize = StringUtils.isNotEmpty(pageSizeStr) ? Integer.parseInt(pageSizeStr) : 10;

        PhotoModel photoModel = new PhotoModel();
        if (StringUtils.isNotEmpty(deviceId)) {
            photoModel.setDeviceId(deviceId);
        }
        // startPage sits right before the query it pages. Building the model earlier runs no
        // query, so the ordering still holds.
        PageHelper.startPage(pageNum, pageSize);
        List<PhotoModel> photoList = photoMapper.findListPage(photoModel);
        result.setResult(new PageInfo<PhotoModel>(photoList));
        return result;
    }

    @Override
    public List<NgCountModel> selectPhotoData(PhotoModel model) {
        return photoMapper.selectPhotoData(model);
    }

    /**
     * 保存设备上传的检测结果图片：resultpic/yyyy-MM-dd/ 下存文件，写 photo 记录并登记相机
     */
    @Override
    public ResultModel uploadPhoto(HttpServletRequest request, MultipartFile file) {
        ResultModel result = new ResultModel();
        String deviceId = request.getParameter("deviceId");
        String cameraIdStr = request.getParameter("cameraId");
        String resultStr = request.getParameter("result");

        // file == null is tested before file.isEmpty(), so a missing part returns the error
        // instead of throwing.
        if (StringUtils.isEmpty(deviceId) || file == null || file.isEmpty()) {
            result.setCode(-1);
            result.setMsg("参数错误");
            return result;
        }
        if (deviceMapper.findOneByDeviceId(deviceId) == null) {
            result.setCode(-1);
            result.setMsg("设备不存在");
            return result;
        }

        // A missing cameraId means camera 0. A non-numeric value throws NumberFormatException,
        // after the device lookup has already run.
        int cameraId = StringUtils.isNotEmpty(cameraIdStr) ? Integer.parseInt(cameraIdStr) : 0;
        // 与 /device/detect/onceinfo 一致：true（或 1）为 NG=1，其余为 OK=0
        short state = (short) ("1".equals(resultStr) || Boolean.parseBoolean(resultStr) ? 1 : 0);

        // One timestamp serves as the file-name part, the date folder, the photo createTime and
        // the camera times, so all of them agree.
        long utc = new Date().getTime();
        String datePath = ToolUtil.utcToString(utc, "yyyy-MM-dd");
        // 文件名由服务端生成，只沿用原文件的扩展名
        String baseName = String.valueOf(DeviceServiceImpl.baseFileName(file.getOriginalFilename()));
        // The suffix starts at the last dot of the base name, so a.b.jpg gives .jpg, and a name
        // with no dot gives no extension.
        String suffix = baseName.lastIndexOf(".") > -1 ? baseName.substring(baseName.lastIndexOf(".")) : "";
        // For example, deviceId D1, cameraId 2 and suffix .jpg give D1_2_<utc>.jpg. The
        // millisecond timestamp keeps repeated uploads from one camera apart unless two arrive in
        // the same millisecond.
        String fileName = deviceId + "_" + cameraId + "_" + utc + suffix;
        String relativePath = Constants.UPLOAD_IMG_PATH + "/" + datePath;

        // If the file write fails, the method returns before any database row is written.
        if (!UploadUtil.uploadFiles(file, uploadConfig.getUploadPath() + relativePath, fileName)) {
            result.setCode(-1);
            result.setMsg("保存失败");
            return result;
        }

        PhotoModel photo = new PhotoModel();
        photo.setDeviceId(deviceId);
        photo.setCameraId(cameraId);
        photo.setResult(state);
        photo.setName(fileName);
        // After /upload/ the url repeats the relative folder and the file name the file was
        // written under.
        photo.setUrl(UPLOAD_IMG_URL + ":" + SERVER_PORT + "/upload/" + relativePath + "/" + fileName);
        photo.setCreateTime(utc);
        // The insert count is not checked. Camera registration below runs either way.
        photoMapper.insertSelective(photo);

        // 登记设备相机
        CameraModel query = new CameraModel();
        query.setDeviceId(deviceId);
        query.setCameraId(cameraId);
        // Looks up by deviceId and cameraId. On a device's first upload from a camera, the query
        // model itself is inserted with both times set. Later uploads only move updateTime.
        CameraModel camera = cameraService.findOne(query);
        if (camera == null) {
            query.setCreateTime(utc);
            query.setUpdateTime(utc);
            cameraService.insert(query);
        } else {
            camera.setUpdateTime(utc);
            cameraService.update(camera);
        }

        HashMap hashMap = new HashMap();
        hashMap.put("url", photo.getUrl());
        result.setResult(hashMap);
        result.setMsg("保存成功");
        logger.info("======> photo saved:" + photo.getUrl());
        return result;
    }

    @Override
    public int clearPhotoByUtc(long date) {
        return photoMapper.clearPhotoByUtc(date);
    }

}
