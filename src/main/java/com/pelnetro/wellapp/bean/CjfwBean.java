/*
 * Mutable record mapped by afinal to the table fwxx, extending FormBaseBean with twelve String
 * properties, each reached through a direct getter and setter. xxcj_fwxx_id is the @Id key, so
 * saves, updates and lookups by id go through it. The other fields are stored as given, with no
 * parsing or checks.
 */
package com.pelnetro.wellapp.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "fwxx")
public class CjfwBean extends FormBaseBean{
	@Id
	private String xxcj_fwxx_id;
	private String fwxx_fwmc;
	private String fwxx_szdq;
	private String fwxx_fwdz;
	private String fwxx_fzxm;
	private String fwxx_jzry;
	private String fwxx_sfczw;
	/**
	 * Kept separately from fwxx_sfczw: setting one never updates the other, so both must be set if
	 * they are to agree.
	 */
	private String fwxx_sfczwcn;
	private String fwxx_rwid;
	private String rn;
	/**
	 * Stored as Strings, so no numeric range is enforced and any text, empty string or null is
	 * kept.
	 */
	private String fwxx_jd;
	private String fwxx_wd;
	
	
	public String getFwxx_jd() {
		return fwxx_jd;
	}
	public void setFwxx_jd(String fwxx_jd) {
		this.fwxx_jd = fwxx_jd;
	}
	public String getFwxx_wd() {
		return fwxx_wd;
	}
	public void setFwxx_wd(String fwxx_wd) {
		this.fwxx_wd = fwxx_wd;
	}
	public String getXxcj_fwxx_id() {
		return xxcj_fwxx_id;
	}
	public void setXxcj_fwxx_id(String xxcj_fwxx_id) {
		this.xxcj_fwxx_id = xxcj_fwxx_id;
	}
	public String getFwxx_fwmc() {
		return fwxx_fwmc;
	}
	public void setFwxx_fwmc(String fwxx_fwmc) {
		this.fwxx_fwmc = fwxx_fwmc;
	}
	public String getFwxx_szdq() {
		return fwxx_szdq;
	}
	public void setFwxx_szdq(String fwxx_szdq) {
		this.fwxx_szdq = fwxx_szdq;
	}
	public String getFwxx_fwdz() {
		return fwxx_fwdz;
	}
	public void setFwxx_fwdz(String fwxx_fwdz) {
		this.fwxx_fwdz = fwxx_fwdz;
	}
	public String getFwxx_fzxm() {
		return fwxx_fzxm;
	}
	public void setFwxx_fzxm(String fwxx_fzxm) {
		this.fwxx_fzxm = fwxx_fzxm;
	}
	public String getFwxx_jzry() {
		return fwxx_jzry;
	}
	public void setFwxx_jzry(String fwxx_jzry) {
		this.fwxx_jzry = fwxx_jzry;
	}
	public String getFwxx_sfczw() {
		return fwxx_sfczw;
	}
	public void setFwxx_sfczw(String fwxx_sfczw) {
		this.fwxx_sfczw = fwxx_sfczw;
	}
	public String getFwxx_rwid() {
		return fwxx_rwid;
	}
	public void setFwxx_rwid(String fwxx_rwid) {
		this.fwxx_rwid = fwxx_rwid;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getFwxx_sfczwcn() {
		return fwxx_sfczwcn;
	}
	public void setFwxx_sfczwcn(String fwxx_sfczwcn) {
		this.fwxx_sfczwcn = fwxx_sfczwcn;
	}
	
	
}
