/*
 * Declares photo listing, a request-driven page query, multipart upload, a query mapping a
 * PhotoModel to NgCountModel rows, and a clear-by-time call.
 */
package com.ralberel.service;

import com.ralberel.model.NgCountModel;
import com.ralberel.model.PhotoModel;
import com.ralberel.model.assit.ResultModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.multipart.MultipartFile;

public interface PhotoService {

    public List<PhotoModel> findAll();

    public ResultModel findListPage(HttpServletRequest request);

    List<NgCountModel> selectPhotoData(PhotoModel model);

    ResultModel uploadPhoto(HttpServletRequest request, MultipartFile file);

    /**
     * Takes a primitive long, so a value must always be given.
     */
    int clearPhotoByUtc(long date);
}
