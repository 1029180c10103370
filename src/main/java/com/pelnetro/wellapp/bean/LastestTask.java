/*
 * Holds one row of rwxx_ string fields plus jf_rwxx_id and rn, with plain getters and setters and
 * no logic. Unlike LpxxBean it does not implement Serializable, and every field starts null.
 */
package com.pelnetro.wellapp.bean;

public class LastestTask {
	private String jf_rwxx_id;
	private String rwxx_rwmc;
	private String rwxx_rwjf;
	private String rwxx_rwsj;
	private String rwxx_rwbq;
	private String rwxx_rwsx;
	private String rwxx_rwqy;
	private String rwxx_zxjd;
	private String rwxx_zxwd;
	private String rwxx_rwjl;
	private String rn;
	/**
	 * Stored apart from rwxx_rwsx; setting one never updates the other, so both must be filled for
	 * the pair to agree.
	 */
	private String rwxx_rwsx_cn_;
	/**
	 * Declared last but given the first getter and setter; member order has no effect on
	 * behaviour.
	 */
	private String rwxx_llrc;
	

	public String getRwxx_llrc() {
		return rwxx_llrc;
	}

	public void setRwxx_llrc(String rwxx_llrc) {
		this.rwxx_llrc = rwxx_llrc;
	}

	public String getJf_rwxx_id() {
		return jf_rwxx_id;
	}

	public void setJf_rwxx_id(String jf_rwxx_id) {
		this.jf_rwxx_id = jf_rwxx_id;
	}

	public String getRwxx_rwmc() {
		return rwxx_rwmc;
	}

	public void setRwxx_rwmc(String rwxx_rwmc) {
		this.rwxx_rwmc = rwxx_rwmc;
	}

	public String getRwxx_rwjf() {
		return rwxx_rwjf;
	}

	public void setRwxx_rwjf(String rwxx_rwjf) {
		this.rwxx_rwjf = rwxx_rwjf;
	}

	public String getRwxx_rwsj() {
		return rwxx_rwsj;
	}

	public void setRwxx_rwsj(String rwxx_rwsj) {
		this.rwxx_rwsj = rwxx_rwsj;
	}

	public String getRwxx_rwjl() {
		return rwxx_rwjl;
	}

	public void setRwxx_rwjl(String rwxx_rwjl) {
		this.rwxx_rwjl = rwxx_rwjl;
	}

	public String getRwxx_rwbq() {
		return rwxx_rwbq;
	}

	public void setRwxx_rwbq(String rwxx_rwbq) {
		this.rwxx_rwbq = rwxx_rwbq;
	}

	public String getRwxx_rwsx() {
		return rwxx_rwsx;
	}

	public void setRwxx_rwsx(String rwxx_rwsx) {
		this.rwxx_rwsx = rwxx_rwsx;
	}

	public String getRwxx_rwqy() {
		return rwxx_rwqy;
	}

	public void setRwxx_rwqy(String rwxx_rwqy) {
		this.rwxx_rwqy = rwxx_rwqy;
	}

	public String getRwxx_zxjd() {
		return rwxx_zxjd;
	}

	public void setRwxx_zxjd(String rwxx_zxjd) {
		this.rwxx_zxjd = rwxx_zxjd;
	}

	public String getRwxx_zxwd() {
		return rwxx_zxwd;
	}

	/**
	 * Every setter stores the string unchanged, so values such as rwxx_zxjd and rwxx_zxwd are not
	 * parsed or range-checked here, and any conversion is left to callers.
	 */
	public void setRwxx_zxwd(String rwxx_zxwd) {
		this.rwxx_zxwd = rwxx_zxwd;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getRwxx_rwsx_cn_() {
		return rwxx_rwsx_cn_;
	}

	public void setRwxx_rwsx_cn_(String rwxx_rwsx_cn_) {
		this.rwxx_rwsx_cn_ = rwxx_rwsx_cn_;
	}

	
}
