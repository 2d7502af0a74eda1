/*
 * Carries one server row as a plain bean that javax.persistence annotations map to the server
 * table, keyed by the string id. Callers fill it and read it back only through the paired getters
 * and setters, which store and return values unchanged, with no checks, defaults or shared state.
 * Every field is a reference type, so any value reads as null until it is set. playIp is marked
 * transient, so it lives only on the object and is never written to or read from the table.
 */
package com.ralberel.model;

import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The table name is given outright, so the class name does not decide which table the rows map to.
 */
@Table(name="server")
public class ServerModel {

	/**
	 * Primary key of the server table, held as a String and null until setId is called.
	 */
	@Id
	private String id;
	private String name;
	
	//外网域名
	private String wanIp;
	/**
	 * 内网域名
	 */
	private String lanIp;
	
	/**
	 * 分发域名
	 */
	@Transient
	private String playIp;
	
	/**
	 * 端口
	 */
	private Integer port;
	
	/**
	 * 分发端口
	 */
	private Integer playPort;
	
	/**
	 * 推送端口
	 */
	private Integer pushPort;
	
	private String domain;
	
	/**
	 * type, online and enable are Short wrappers, so an unset value is null, which a caller must
	 * tell apart from 0 before unboxing.
	 */
	private Short type;
	
	private Short online;
	
	private Short enable;
	
	private Long startUtc;
	
	private Integer outputBw;
	
	private Integer inputBw;
	
	/**
	 * Nothing here ties curLoad to maxLoad; the setters accept any value, including one above the
	 * maximum, or null.
	 */
	private Integer curLoad;
	
	private Integer maxLoad;
	
	private String addr;
	
	//版本号
	private String version;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWanIp() {
		return wanIp;
	}

	public void setWanIp(String wanIp) {
		this.wanIp = wanIp;
	}

	public String getLanIp() {
		return lanIp;
	}

	public void setLanIp(String lanIp) {
		this.lanIp = lanIp;
	}

	public String getPlayIp() {
		return playIp;
	}

	public void setPlayIp(String playIp) {
		this.playIp = playIp;
	}

	public Integer getPort() {
		return port;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public Integer getPlayPort() {
		return playPort;
	}

	public void setPlayPort(Integer playPort) {
		this.playPort = playPort;
	}

	public Integer getPushPort() {
		return pushPort;
	}

	public void setPushPort(Integer pushPort) {
		this.pushPort = pushPort;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public Short getType() {
		return type;
	}

	public void setType(Short type) {
		this.type = type;
	}

	public Short getOnline() {
		return online;
	}

	public void setOnline(Short online) {
		this.online = online;
	}

	public Short getEnable() {
		return enable;
	}

	public void setEnable(Short enable) {
		this.enable = enable;
	}

	public Long getStartUtc() {
		return startUtc;
	}

	public void setStartUtc(Long startUtc) {
		this.startUtc = startUtc;
	}

	public Integer getOutputBw() {
		return outputBw;
	}

	public void setOutputBw(Integer outputBw) {
		this.outputBw = outputBw;
	}

	public Integer getInputBw() {
		return inputBw;
	}

	public void setInputBw(Integer inputBw) {
		this.inputBw = inputBw;
	}

	public Integer getCurLoad() {
		return curLoad;
	}

	public void setCurLoad(Integer curLoad) {
		this.curLoad = curLoad;
	}

	public Integer getMaxLoad() {
		return maxLoad;
	}

	public void setMaxLoad(Integer maxLoad) {
		this.maxLoad = maxLoad;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}
	
	public String getVersion() {
		return version;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
}
