/*
 * Holds one row of lpdd_ fields alongside jf_lpxx_id and lpxx_ fields that also appear in LpxxBean
 * and GwcBean. The classes share no base type, so values move between them only through explicit
 * getter and setter calls. All fields are strings that start null, with no logic or checks.
 */
package com.pelnetro.wellapp.bean;

public class LpddBean {
	private String jf_lpdd_id;
	private String lpxx_lpmc;
	private String lpdd_ddh;
	private String lpdd_dhs;
	private String lpdd_xhfs;
	private String jf_lpxx_id;
	private String lpxx_lptp;
	private String lpdd_ddzt;
	private String lpdd_cjryid;
	private String lpdd_cjsj;
	private String rn;
	/**
	 * Kept independently of lpdd_cjsj; setting one leaves the other as it was.
	 */
	private String lpdd_cjsj_cn_;
	/**
	 * Same name as the field in LpxxBean and GwcBean but a separate copy; changing it here does
	 * not affect those objects.
	 */
	private String lpxx_xhjf;

	public String getLpxx_xhjf() {
		return lpxx_xhjf;
	}

	public void setLpxx_xhjf(String lpxx_xhjf) {
		this.lpxx_xhjf = lpxx_xhjf;
	}

	public String getJf_lpdd_id() {
		return jf_lpdd_id;
	}

	public void setJf_lpdd_id(String jf_lpdd_id) {
		this.jf_lpdd_id = jf_lpdd_id;
	}

	public String getLpxx_lpmc() {
		return lpxx_lpmc;
	}

	public void setLpxx_lpmc(String lpxx_lpmc) {
		this.lpxx_lpmc = lpxx_lpmc;
	}

	public String getLpdd_ddh() {
		return lpdd_ddh;
	}

	public void setLpdd_ddh(String lpdd_ddh) {
		this.lpdd_ddh = lpdd_ddh;
	}

	public String getLpdd_dhs() {
		return lpdd_dhs;
	}

	public void setLpdd_dhs(String lpdd_dhs) {
		this.lpdd_dhs = lpdd_dhs;
	}

	public String getLpdd_xhfs() {
		return lpdd_xhfs;
	}

	public void setLpdd_xhfs(String lpdd_xhfs) {
		this.lpdd_xhfs = lpdd_xhfs;
	}

	public String getJf_lpxx_id() {
		return jf_lpxx_id;
	}

	public void setJf_lpxx_id(String jf_lpxx_id) {
		this.jf_lpxx_id = jf_lpxx_id;
	}

	public String getLpxx_lptp() {
		return lpxx_lptp;
	}

	public void setLpxx_lptp(String lpxx_lptp) {
		this.lpxx_lptp = lpxx_lptp;
	}

	public String getLpdd_ddzt() {
		return lpdd_ddzt;
	}

	public void setLpdd_ddzt(String lpdd_ddzt) {
		this.lpdd_ddzt = lpdd_ddzt;
	}

	public String getLpdd_cjryid() {
		return lpdd_cjryid;
	}

	public void setLpdd_cjryid(String lpdd_cjryid) {
		this.lpdd_cjryid = lpdd_cjryid;
	}

	public String getLpdd_cjsj() {
		return lpdd_cjsj;
	}

	public void setLpdd_cjsj(String lpdd_cjsj) {
		this.lpdd_cjsj = lpdd_cjsj;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getLpdd_cjsj_cn_() {
		return lpdd_cjsj_cn_;
	}

	/**
	 * As with every setter here, the value is stored as passed, null included.
	 */
	public void setLpdd_cjsj_cn_(String lpdd_cjsj_cn_) {
		this.lpdd_cjsj_cn_ = lpdd_cjsj_cn_;
	}

}
