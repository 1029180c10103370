/*
 * Mutable record mapped by afinal to the table jgxx, extending FormBaseBean with fourteen String
 * properties that each have a plain getter and setter. xxcj_jgxx_id carries the @Id annotation and
 * serves as the key for afinal's saves, updates and lookups. The remaining fields are written
 * exactly as passed, with no validation.
 */
package com.pelnetro.wellapp.bean;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "jgxx")
public class CjjgBean extends FormBaseBean {
	@Id
	private String xxcj_jgxx_id;
	private String jgxx_jgmc;
	/**
	 * Held as an arbitrary String; no length or format check happens in this class.
	 */
	private String jgxx_tyshxydm;
	private String jgxx_jglx;
	private String jgxx_jgdz;
	private String jgxx_jgfzr;
	private String jgxx_jglxdh;
	private String jgxx_jgssry;
	private String jgxx_tpid;
	private String rn;
	/**
	 * Independent of jgxx_jglx: setting either leaves the other unchanged, so both must be set if
	 * they are to agree.
	 */
	private String jgxx_jglxcn;
	/**
	 * Stored as Strings rather than numbers, so any text, empty string or null passes through
	 * unchanged.
	 */
	private String jgxx_jd;
	private String jgxx_wd;
	private String jgxx_rwid;

	/**
	 * The accessors appear in a different order from the fields; member order has no effect on
	 * behaviour.
	 */
	public String getJgxx_rwid() {
		return jgxx_rwid;
	}

	public void setJgxx_rwid(String jgxx_rwid) {
		this.jgxx_rwid = jgxx_rwid;
	}

	public String getXxcj_jgxx_id() {
		return xxcj_jgxx_id;
	}

	public void setXxcj_jgxx_id(String xxcj_jgxx_id) {
		this.xxcj_jgxx_id = xxcj_jgxx_id;
	}

	public String getJgxx_jgmc() {
		return jgxx_jgmc;
	}

	public void setJgxx_jgmc(String jgxx_jgmc) {
		this.jgxx_jgmc = jgxx_jgmc;
	}

	public String getJgxx_tyshxydm() {
		return jgxx_tyshxydm;
	}

	public void setJgxx_tyshxydm(String jgxx_tyshxydm) {
		this.jgxx_tyshxydm = jgxx_tyshxydm;
	}

	public String getJgxx_jglx() {
		return jgxx_jglx;
	}

	public void setJgxx_jglx(String jgxx_jglx) {
		this.jgxx_jglx = jgxx_jglx;
	}

	public String getJgxx_jgdz() {
		return jgxx_jgdz;
	}

	public void setJgxx_jgdz(String jgxx_jgdz) {
		this.jgxx_jgdz = jgxx_jgdz;
	}

	public String getJgxx_jgfzr() {
		return jgxx_jgfzr;
	}

	public void setJgxx_jgfzr(String jgxx_jgfzr) {
		this.jgxx_jgfzr = jgxx_jgfzr;
	}

	public String getJgxx_jglxdh() {
		return jgxx_jglxdh;
	}

	public void setJgxx_jglxdh(String jgxx_jglxdh) {
		this.jgxx_jglxdh = jgxx_jglxdh;
	}

	public String getJgxx_jgssry() {
		return jgxx_jgssry;
	}

	public void setJgxx_jgssry(String jgxx_jgssry) {
		this.jgxx_jgssry = jgxx_jgssry;
	}

	public String getJgxx_tpid() {
		return jgxx_tpid;
	}

	public void setJgxx_tpid(String jgxx_tpid) {
		this.jgxx_tpid = jgxx_tpid;
	}

	public String getJgxx_jd() {
		return jgxx_jd;
	}

	public void setJgxx_jd(String jgxx_jd) {
		this.jgxx_jd = jgxx_jd;
	}

	public String getJgxx_wd() {
		return jgxx_wd;
	}

	public void setJgxx_wd(String jgxx_wd) {
		this.jgxx_wd = jgxx_wd;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getJgxx_jglxcn() {
		return jgxx_jglxcn;
	}

	public void setJgxx_jglxcn(String jgxx_jglxcn) {
		this.jgxx_jglxcn = jgxx_jglxcn;
	}

}
