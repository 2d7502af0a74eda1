/*
 * Carries position and last_frags_idx for a stream named by cdnid, channel and liveid, as a plain
 * bean without logic; both numbers are Long and read as null until set.
 */
package com.ralberel.model.param;

public class PosParamModel {

	private String cdnid;
	
	private String channel;
	
	private String liveid;
	
	private Long position;
	
	private Long last_frags_idx;

	public String getCdnid() {
		return cdnid;
	}

	public void setCdnid(String cdnid) {
		this.cdnid = cdnid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getLiveid() {
		return liveid;
	}

	public void setLiveid(String liveid) {
		this.liveid = liveid;
	}

	public Long getPosition() {
		return position;
	}

	public void setPosition(Long position) {
		this.position = position;
	}

	public Long getLast_frags_idx() {
		return last_frags_idx;
	}

	public void setLast_frags_idx(Long last_frags_idx) {
		this.last_frags_idx = last_frags_idx;
	}
}
