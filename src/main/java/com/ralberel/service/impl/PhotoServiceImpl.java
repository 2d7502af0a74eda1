package com.ralberel.service.impl;

import com.ralberel.model.NgCountModel;
import com.ralberel.model.PhotoModel;
import com.ralberel.model.assit.ResultModel;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import org.springframework.web.multipart.MultipartFile;
import com.ralberel.service.PhotoService;
import org.springframework.stereotype.Service;

@Service
public class PhotoServiceImpl implements PhotoService {

    @Override
    public List<PhotoModel> findAll() {
        throw new UnsupportedOperationException("findAll");
    }

    @Override
    public ResultModel findListPage(HttpServletRequest request) {
        throw new UnsupportedOperationException("findListPage");
    }

    @Override
    public List<NgCountModel> selectPhotoData(PhotoModel model) {
        throw new UnsupportedOperationException("selectPhotoData");
    }

    @Override
    public ResultModel uploadPhoto(HttpServletRequest request, MultipartFile file) {
        throw new UnsupportedOperationException("uploadPhoto");
    }

    @Override
    public int clearPhotoByUtc(long date) {
        throw new UnsupportedOperationException("clearPhotoByUtc");
    }

}
