/*
 * Groups the values for one camera stream, named by cdnid, channel and liveid, as a plain bean
 * with no persistence mapping and no logic. Each getter returns what its setter stored, and all
 * fields start as null.
 */
package com.ralberel.model.param;

public class CameraParamModel {

	private String cdnid;
	
	private String channel;
	
	/**
	 * The cdnid, channel and liveid trio is repeated with the same types in PosParamModel.
	 */
	private String liveid;
	
	//流状态
	private Integer status;
	
	//转码状态
	private Integer stream_status;
	
	// 最近一次播放时间
	private Long utc;
	
	// 流编码
	private Integer meta;
	
	/**
	 * The underscores carry into the accessors, so the bean properties are device_id and camera_id
	 * rather than camel case.
	 */
	private String device_id;
	
	private String camera_id;
	
	/**
	 * url and remark are free strings with no format check here.
	 */
	private String url;
	private String remark;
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
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getStream_status() {
		return stream_status;
	}
	public void setStream_status(Integer stream_status) {
		this.stream_status = stream_status;
	}
	public Long getUtc() {
		return utc;
	}
	public void setUtc(Long utc) {
		this.utc = utc;
	}
	public Integer getMeta() {
		return meta;
	}
	public void setMeta(Integer meta) {
		this.meta = meta;
	}
	public String getDevice_id() {
		return device_id;
	}
	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
	public String getCamera_id() {
		return camera_id;
	}
	public void setCamera_id(String camera_id) {
		this.camera_id = camera_id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
