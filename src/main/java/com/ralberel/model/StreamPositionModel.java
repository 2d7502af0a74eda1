/*
 * Maps a stream_position row keyed by a string id, recording a position and a fragment index
 * within a stream.
 */
package com.ralberel.model;

import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 直播播放位置
 */
@Table(name = "stream_position")
public class StreamPositionModel {

    @Id
    private String id;

    private Long pos;

    private Long fragIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getPos() {
        return pos;
    }

    public void setPos(Long pos) {
        this.pos = pos;
    }

    public Long getFragIndex() {
        return fragIndex;
    }

    public void setFragIndex(Long fragIndex) {
        this.fragIndex = fragIndex;
    }
}
