/*
 * Holds one record of eleven String fields, each with a getter and setter that store the argument
 * unchanged. The class implements Serializable directly, so an instance can be written with Java
 * serialization, and every field is included because none is transient.
 */
package com.pelnetro.wellapp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing a
 * field changes it, and streams written before such a change then fail to read back.
 */
public class WddzBean implements Serializable{
	private String jc_shdz_id;
	private String shdz_shr;
	private String shdz_xxdz;
	private String shdz_lxdh;
	private String shdz_cjsj;
	private String shdz_xgsj;
	private String shdz_sfmr;
	private String rn;
	
	/**
	 * The three fields ending in _cn_ are set independently of shdz_sfmr, shdz_cjsj and shdz_xgsj.
	 * Nothing here converts one into the other, so whoever fills the bean must set both.
	 */
	private String shdz_sfmr_cn_;
	private String shdz_cjsj_cn_;
	private String shdz_xgsj_cn_;
	
	
	public String getJc_shdz_id() {
		return jc_shdz_id;
	}
	public void setJc_shdz_id(String jc_shdz_id) {
		this.jc_shdz_id = jc_shdz_id;
	}
	public String getShdz_shr() {
		return shdz_shr;
	}
	public void setShdz_shr(String shdz_shr) {
		this.shdz_shr = shdz_shr;
	}
	public String getShdz_xxdz() {
		return shdz_xxdz;
	}
	public void setShdz_xxdz(String shdz_xxdz) {
		this.shdz_xxdz = shdz_xxdz;
	}
	public String getShdz_lxdh() {
		return shdz_lxdh;
	}
	public void setShdz_lxdh(String shdz_lxdh) {
		this.shdz_lxdh = shdz_lxdh;
	}
	public String getShdz_cjsj() {
		return shdz_cjsj;
	}
	public void setShdz_cjsj(String shdz_cjsj) {
		this.shdz_cjsj = shdz_cjsj;
	}
	public String getShdz_xgsj() {
		return shdz_xgsj;
	}
	public void setShdz_xgsj(String shdz_xgsj) {
		this.shdz_xgsj = shdz_xgsj;
	}
	public String getShdz_sfmr() {
		return shdz_sfmr;
	}
	public void setShdz_sfmr(String shdz_sfmr) {
		this.shdz_sfmr = shdz_sfmr;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getShdz_sfmr_cn_() {
		return shdz_sfmr_cn_;
	}
	public void setShdz_sfmr_cn_(String shdz_sfmr_cn_) {
		this.shdz_sfmr_cn_ = shdz_sfmr_cn_;
	}
	public String getShdz_cjsj_cn_() {
		return shdz_cjsj_cn_;
	}
	public void setShdz_cjsj_cn_(String shdz_cjsj_cn_) {
		this.shdz_cjsj_cn_ = shdz_cjsj_cn_;
	}
	public String getShdz_xgsj_cn_() {
		return shdz_xgsj_cn_;
	}
	public void setShdz_xgsj_cn_(String shdz_xgsj_cn_) {
		this.shdz_xgsj_cn_ = shdz_xgsj_cn_;
	}
}
