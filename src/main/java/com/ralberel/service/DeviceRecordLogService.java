/*
 * Declares device record log access: a list query taking a model, single-record insertion, and a
 * page query whose inputs come from the HTTP request.
 */
package com.ralberel.service;

import com.ralberel.model.DeviceRecordLogModel;
import com.ralberel.model.assit.ResultModel;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface DeviceRecordLogService {
    List<DeviceRecordLogModel> findRecordList(DeviceRecordLogModel origin);

    int add(DeviceRecordLogModel model);

    ResultModel findListPage(HttpServletRequest request);
}
