/*
 * Collects bandwidth, flow and disk-size figures for one cdnid, together with paging values, as a
 * plain bean without logic.
 */
package com.ralberel.model.param;

public class CdnParamModel {

	/**
	 * The counts that follow are Long rather than Integer, so values past about 2.1 billion fit;
	 * nothing here keeps free_disk_size at or below total_disk_size.
	 */
	private String cdnid;
	
	//上传带宽
	private Long output_bw;
	
	//下载带宽
	private Long download_bw;
	
	//当前上传流量
	private Long output_flow;
	
	//当前下载流量
	private Long download_flow;
	
	//总磁盘大小
	private Long total_disk_size;
	
	//剩余磁盘大小
	private Long free_disk_size;
	
	/**
	 * Paging values are Integer and stay null when not supplied; this class sets no default page
	 * or size and no base for page numbers.
	 */
	private Integer pageno;
	private Integer pagesize;
	
	public Integer getPageno() {
		return pageno;
	}
	public void setPageno(Integer pageno) {
		this.pageno = pageno;
	}
	public Integer getPagesize() {
		return pagesize;
	}
	public void setPagesize(Integer pagesize) {
		this.pagesize = pagesize;
	}
	public String getCdnid() {
		return cdnid;
	}
	public void setCdnid(String cdnid) {
		this.cdnid = cdnid;
	}
	public Long getOutput_bw() {
		return output_bw;
	}
	public void setOutput_bw(Long output_bw) {
		this.output_bw = output_bw;
	}
	public Long getDownload_bw() {
		return download_bw;
	}
	public void setDownload_bw(Long download_bw) {
		this.download_bw = download_bw;
	}
	public Long getOutput_flow() {
		return output_flow;
	}
	public void setOutput_flow(Long output_flow) {
		this.output_flow = output_flow;
	}
	public Long getDownload_flow() {
		return download_flow;
	}
	public void setDownload_flow(Long download_flow) {
		this.download_flow = download_flow;
	}
	public Long getTotal_disk_size() {
		return total_disk_size;
	}
	public void setTotal_disk_size(Long total_disk_size) {
		this.total_disk_size = total_disk_size;
	}
	public Long getFree_disk_size() {
		return free_disk_size;
	}
	public void setFree_disk_size(Long free_disk_size) {
		this.free_disk_size = free_disk_size;
	}
	
}
