/*
 * Declares one Vod resource list query that takes CdnParamModel criteria and returns a plain list.
 */
package com.ralberel.service;

import com.ralberel.model.VodResourceModel;
import com.ralberel.model.param.CdnParamModel;

import java.util.List;

public interface VodResourceService {
    List<VodResourceModel> findListPage(CdnParamModel model);
}
