/*
 * Serves the result image list and an hourly NG chart under /monitor17/device. The chart takes
 * hourly NG and total counts for one device from PhotoService. It lays them on a 24-slot timeline
 * that ends at the current hour, filling hours with no data with zero counts through
 * getNgCountData.
 */
package com.ralberel.controller;

import com.ralberel.model.NgCountModel;
import com.ralberel.model.PhotoModel;
import com.ralberel.model.assit.ResultModel;
import com.ralberel.service.PhotoService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/monitor17/device")
public class PhotoController {
    @Autowired
    private PhotoService photoService;


    /**
     * 加载结果图片列表
     */
    @RequestMapping(path = "/images", method = RequestMethod.GET)
    public ResultModel getList(HttpServletRequest request) {
        return photoService.findListPage(request);
    }


    /**
     * NG总数柱状图
     */
    @RequestMapping(path = "chart/line", method = RequestMethod.GET)
    public ResultModel getLine(HttpServletRequest request) {
        ResultModel result = new ResultModel();

        String deviceId = request.getParameter("deviceId");
        if (StringUtils.isNotEmpty(deviceId)) {

            PhotoModel photoModel = new PhotoModel();
            photoModel.setDeviceId(deviceId);
            /**
             * NG总数和总数按小时统计
             */

            Calendar calendar = Calendar.getInstance();
            // The hour is taken from the server's default time zone. The service's hour values
            // must use the same zone to line up.
            int curHour = calendar.get(Calendar.HOUR_OF_DAY);

            List<NgCountModel> ngModelList = photoService.selectPhotoData(photoModel);

            List<NgCountModel> ngList = new ArrayList<>();
            // The timeline starts one hour after now and wraps past midnight. At hour 14, start is
            // 15 and end is 14, so the else branch emits 15 to 23 and then 0 to 14, 24 slots in
            // all. Only at hour 23 does start (0) fall at or below end, so the first loop emits 0
            // to 23.
            int startTime = (curHour + 1) % 24;
            int endTime = curHour;

            if (startTime <= endTime) {
                for (int i = startTime; i <= endTime; i++) {
                    ngList.add(getNgCountData(i, ngModelList));
                }
            } else {
                for (int i = startTime; i < 24; i++) {
                    ngList.add(getNgCountData(i, ngModelList));
                }
                for (int i = 0; i <= endTime; i++) {
                    ngList.add(getNgCountData(i, ngModelList));
                }
            }


            result.setResult(ngList);
        } else {
            result.setCode(-1);
            result.setMsg("参数错误");
        }

        return result;
    }

    /**
     * Builds one slot for an hour. The label is the hour plus ":00" with no zero padding, for
     * example "9:00". Counts default to 0 and are copied from the first entry with the same hour;
     * later duplicates are ignored.
     */
    public NgCountModel getNgCountData(int hour, List<NgCountModel> ngList) {
        NgCountModel ngCountModel = new NgCountModel();
        ngCountModel.setHour(hour);
        ngCountModel.setDate(hour + ":" + "00");

        ngCountModel.setNgCount(0L);
        ngCountModel.setCount(0L);
        for (NgCountModel ng : ngList) {
            if (hour == ng.getHour()) {
                ngCountModel.setNgCount(ng.getNgCount());
                ngCountModel.setCount(ng.getCount());
                break;
            }
        }
        return ngCountModel;
    }
}
