/*
 * Holds one row of lpxx_ string fields plus a custom_select_num that is not among them and starts
 * at "1". It implements Serializable without a serialVersionUID, so the JVM derives the id from
 * the class shape. Adding, removing or renaming members changes that id, after which older
 * serialized instances no longer read back.
 */
package com.pelnetro.wellapp.bean;

import java.io.Serializable;

public class LpxxBean implements Serializable {
	private String jf_lpxx_id;
	private String lpxx_lpmc;
	private String lpxx_lplx;
	private String lpxx_xhjf;
	private String lpxx_sysl;
	private String lpxx_dhsl;
	private String lpxx_lptp;
	private String rn;
	private String lpxx_lplx_cn_;

	/**
	 * Defaults to the string "1" rather than null, unlike the same field in GwcBean. As a String
	 * it is not parsed or bounded here, so "0", "" or null can all be set.
	 */
	private String custom_select_num = "1";

	public String getCustom_select_num() {
		return custom_select_num;
	}

	public void setCustom_select_num(String custom_select_num) {
		this.custom_select_num = custom_select_num;
	}

	public String getJf_lpxx_id() {
		return jf_lpxx_id;
	}

	public void setJf_lpxx_id(String jf_lpxx_id) {
		this.jf_lpxx_id = jf_lpxx_id;
	}

	public String getLpxx_lpmc() {
		return lpxx_lpmc;
	}

	public void setLpxx_lpmc(String lpxx_lpmc) {
		this.lpxx_lpmc = lpxx_lpmc;
	}

	public String getLpxx_lplx() {
		return lpxx_lplx;
	}

	public void setLpxx_lplx(String lpxx_lplx) {
		this.lpxx_lplx = lpxx_lplx;
	}

	public String getLpxx_xhjf() {
		return lpxx_xhjf;
	}

	public void setLpxx_xhjf(String lpxx_xhjf) {
		this.lpxx_xhjf = lpxx_xhjf;
	}

	public String getLpxx_sysl() {
		return lpxx_sysl;
	}

	public void setLpxx_sysl(String lpxx_sysl) {
		this.lpxx_sysl = lpxx_sysl;
	}

	public String getLpxx_dhsl() {
		return lpxx_dhsl;
	}

	public void setLpxx_dhsl(String lpxx_dhsl) {
		this.lpxx_dhsl = lpxx_dhsl;
	}

	public String getLpxx_lptp() {
		return lpxx_lptp;
	}

	public void setLpxx_lptp(String lpxx_lptp) {
		this.lpxx_lptp = lpxx_lptp;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getLpxx_lplx_cn_() {
		return lpxx_lplx_cn_;
	}

	public void setLpxx_lplx_cn_(String lpxx_lplx_cn_) {
		this.lpxx_lplx_cn_ = lpxx_lplx_cn_;
	}

}
