/*
 * Declares a single request-driven record list query that returns its outcome in a ResultModel.
 */
package com.ralberel.service;

import com.ralberel.model.assit.ResultModel;

import javax.servlet.http.HttpServletRequest;

public interface DeviceRecordVersionService {


    ResultModel getRecordList(HttpServletRequest request);

}
