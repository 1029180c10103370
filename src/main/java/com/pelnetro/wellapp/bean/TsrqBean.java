/*
 * Maps rows of the SQLite table named tsrq onto a mutable object through the afinal library's
 * sqlite annotations, adding String fields to those FormBaseBean declares. xxcj_tsrq_id is the @Id
 * key. Every other field is a plain String whose getter and setter store the argument unchanged
 * and check nothing, so any field can be null.
 */
package com.pelnetro.wellapp.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

//该注解指定的表名
@Table(name = "tsrq")
public class TsrqBean extends FormBaseBean {
	//id
	@Id
	private String xxcj_tsrq_id;
	//名称
	private String tsrq_xm;
	private String tsrq_sfz;
	private String tsrq_xb;
	private String tsrq_rylx;
	private String tsrq_zz;
	private String tsrq_xl;
	private String tsrq_mz;
	private String tsrq_jg;
	private String tsrq_rwid;
	/**
	 * Held as a String like every other field here, so a reader that needs a number must parse it
	 * and handle null.
	 */
	private String rn;
	
	/**
	 * Each field ending in cn is stored apart from the field with the same stem and no suffix. No
	 * code here derives one from the other, so whoever fills this bean must set both for them to
	 * agree.
	 */
	private String tsrq_xbcn;
	private String tsrq_rylxcn;
	private String tsrq_hjdz;
	private String tsrq_xlcn;
	private String tsrq_jgcn;
	private String tsrq_mzcn;
	
	public String getXxcj_tsrq_id() {
		return xxcj_tsrq_id;
	}
	public void setXxcj_tsrq_id(String xxcj_tsrq_id) {
		this.xxcj_tsrq_id = xxcj_tsrq_id;
	}
	public String getTsrq_xm() {
		return tsrq_xm;
	}
	public void setTsrq_xm(String tsrq_xm) {
		this.tsrq_xm = tsrq_xm;
	}
	public String getTsrq_sfz() {
		return tsrq_sfz;
	}
	public void setTsrq_sfz(String tsrq_sfz) {
		this.tsrq_sfz = tsrq_sfz;
	}
	public String getTsrq_xb() {
		return tsrq_xb;
	}
	public void setTsrq_xb(String tsrq_xb) {
		this.tsrq_xb = tsrq_xb;
	}
	public String getTsrq_rylx() {
		return tsrq_rylx;
	}
	public void setTsrq_rylx(String tsrq_rylx) {
		this.tsrq_rylx = tsrq_rylx;
	}
	public String getTsrq_zz() {
		return tsrq_zz;
	}
	public void setTsrq_zz(String tsrq_zz) {
		this.tsrq_zz = tsrq_zz;
	}
	public String getTsrq_xl() {
		return tsrq_xl;
	}
	public void setTsrq_xl(String tsrq_xl) {
		this.tsrq_xl = tsrq_xl;
	}
	public String getTsrq_mz() {
		return tsrq_mz;
	}
	public void setTsrq_mz(String tsrq_mz) {
		this.tsrq_mz = tsrq_mz;
	}
	public String getTsrq_jg() {
		return tsrq_jg;
	}
	public void setTsrq_jg(String tsrq_jg) {
		this.tsrq_jg = tsrq_jg;
	}
	public String getTsrq_rwid() {
		return tsrq_rwid;
	}
	public void setTsrq_rwid(String tsrq_rwid) {
		this.tsrq_rwid = tsrq_rwid;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getTsrq_xbcn() {
		return tsrq_xbcn;
	}
	public void setTsrq_xbcn(String tsrq_xbcn) {
		this.tsrq_xbcn = tsrq_xbcn;
	}
	public String getTsrq_rylxcn() {
		return tsrq_rylxcn;
	}
	public void setTsrq_rylxcn(String tsrq_rylxcn) {
		this.tsrq_rylxcn = tsrq_rylxcn;
	}
	public String getTsrq_hjdz() {
		return tsrq_hjdz;
	}
	public void setTsrq_hjdz(String tsrq_hjdz) {
		this.tsrq_hjdz = tsrq_hjdz;
	}
	public String getTsrq_xlcn() {
		return tsrq_xlcn;
	}
	public void setTsrq_xlcn(String tsrq_xlcn) {
		this.tsrq_xlcn = tsrq_xlcn;
	}
	public String getTsrq_mzcn() {
		return tsrq_mzcn;
	}
	public void setTsrq_mzcn(String tsrq_mzcn) {
		this.tsrq_mzcn = tsrq_mzcn;
	}
	public String getTsrq_jgcn() {
		return tsrq_jgcn;
	}
	public void setTsrq_jgcn(String tsrq_jgcn) {
		this.tsrq_jgcn = tsrq_jgcn;
	}
	
}
