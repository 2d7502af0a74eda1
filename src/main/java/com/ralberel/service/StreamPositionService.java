/*
 * Declares one combined save-or-update call for stream positions.
 */
package com.ralberel.service;

import com.ralberel.model.StreamPositionModel;

public interface StreamPositionService {


    /**
     * 推流位置存储与修改
     */
    public int saveUpdate(StreamPositionModel model);

}
