/*
 * Declares the alarm calls: save, status update, a list lookup taking an AlarmModel, and a page
 * lookup that reads its inputs from the HTTP request.
 */
package com.ralberel.service;

import com.ralberel.model.AlarmModel;
import com.ralberel.model.assit.ResultModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface AlarmService {

    int save(AlarmModel model);

    int updateAlarmStatus(AlarmModel model);

    List<AlarmModel> findAll(AlarmModel alarm);

    ResultModel findListPage(HttpServletRequest request);
}
