/*
 * Holds one record of ten String fields, each with a getter and setter that store the argument
 * unchanged, with no base class and no check on any value.
 */
package com.pelnetro.wellapp.bean;

/**
 * Unlike WddzBean, this class does not implement Serializable, so passing an instance to
 * ObjectOutputStream.writeObject throws NotSerializableException.
 */
public class WdjfBean {
	private String jfgl_jfmx_id;
	private String jfmx_jffz;
	private String jfmx_hqsj;
	private String jfmx_yhid;
	private String jfmx_sftb;
	private String jfmx_mxnr;
	private String jfmx_yhxm;
	private String jfmx_zf;
	private String rn;
	
	/**
	 * jfmx_hqsj_cn_ is stored apart from jfmx_hqsj, and setting one never updates the other.
	 */
	private String jfmx_hqsj_cn_;
	
	public String getJfgl_jfmx_id() {
		return jfgl_jfmx_id;
	}
	public void setJfgl_jfmx_id(String jfgl_jfmx_id) {
		this.jfgl_jfmx_id = jfgl_jfmx_id;
	}
	public String getJfmx_jffz() {
		return jfmx_jffz;
	}
	public void setJfmx_jffz(String jfmx_jffz) {
		this.jfmx_jffz = jfmx_jffz;
	}
	public String getJfmx_hqsj() {
		return jfmx_hqsj;
	}
	public void setJfmx_hqsj(String jfmx_hqsj) {
		this.jfmx_hqsj = jfmx_hqsj;
	}
	public String getJfmx_yhid() {
		return jfmx_yhid;
	}
	public void setJfmx_yhid(String jfmx_yhid) {
		this.jfmx_yhid = jfmx_yhid;
	}
	public String getJfmx_sftb() {
		return jfmx_sftb;
	}
	public void setJfmx_sftb(String jfmx_sftb) {
		this.jfmx_sftb = jfmx_sftb;
	}
	public String getJfmx_mxnr() {
		return jfmx_mxnr;
	}
	public void setJfmx_mxnr(String jfmx_mxnr) {
		this.jfmx_mxnr = jfmx_mxnr;
	}
	public String getJfmx_yhxm() {
		return jfmx_yhxm;
	}
	public void setJfmx_yhxm(String jfmx_yhxm) {
		this.jfmx_yhxm = jfmx_yhxm;
	}
	public String getJfmx_zf() {
		return jfmx_zf;
	}
	public void setJfmx_zf(String jfmx_zf) {
		this.jfmx_zf = jfmx_zf;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getJfmx_hqsj_cn_() {
		return jfmx_hqsj_cn_;
	}
	public void setJfmx_hqsj_cn_(String jfmx_hqsj_cn_) {
		this.jfmx_hqsj_cn_ = jfmx_hqsj_cn_;
	}
	
}
