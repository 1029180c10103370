/*
 * Carries one row of string fields with getters and setters and no other logic, plus two fields,
 * select_state and custom_select_num, that sit after the gwc_, lpxx_ and jf_ values. Each _cn_
 * field is stored independently of its base field, so setting lpxx_zt leaves lpxx_zt_cn_ unchanged
 * and callers must set both.
 */
package com.pelnetro.wellapp.bean;

public class GwcBean {
	private String gwc_dhc;
	private String gwc_sj;
	private String gwc_sj_cn_;
	private String gwc_xhfs;
	private String jf_gwc_id;
	private String jf_lpxx_id;
	private String lpxx_lplx;
	private String lpxx_lplx_cn_;
	private String lpxx_lpmc;
	private String lpxx_lptp;
	private String lpxx_xhjf;
	private String lpxx_zt;
	private String lpxx_zt_cn_;
	private String rn;

	/**
	 * Starts true on every new instance while all other fields start null, so a freshly built bean
	 * already reports isSelect_state() as true until it is set false.
	 */
	private boolean select_state = true;
	/**
	 * No default here, unlike the "1" in LpxxBean, so this stays null until setCustom_select_num
	 * is called.
	 */
	private String custom_select_num;

	public String getLpxx_xhjf() {
		return lpxx_xhjf;
	}

	public void setLpxx_xhjf(String lpxx_xhjf) {
		this.lpxx_xhjf = lpxx_xhjf;
	}

	public String getJf_gwc_id() {
		return jf_gwc_id;
	}

	public void setJf_gwc_id(String jf_gwc_id) {
		this.jf_gwc_id = jf_gwc_id;
	}

	/**
	 * The is-prefix follows the JavaBeans form for booleans, so the property name seen by bean
	 * tools is select_state.
	 */
	public boolean isSelect_state() {
		return select_state;
	}

	public void setSelect_state(boolean select_state) {
		this.select_state = select_state;
	}

	public String getCustom_select_num() {
		return custom_select_num;
	}

	public void setCustom_select_num(String custom_select_num) {
		this.custom_select_num = custom_select_num;
	}

	public String getLpxx_lptp() {
		return lpxx_lptp;
	}

	public void setLpxx_lptp(String lpxx_lptp) {
		this.lpxx_lptp = lpxx_lptp;
	}

	public String getGwc_dhc() {
		return gwc_dhc;
	}

	public void setGwc_dhc(String gwc_dhc) {
		this.gwc_dhc = gwc_dhc;
	}

	public String getGwc_xhfs() {
		return gwc_xhfs;
	}

	public void setGwc_xhfs(String gwc_xhfs) {
		this.gwc_xhfs = gwc_xhfs;
	}

	public String getGwc_sj() {
		return gwc_sj;
	}

	public void setGwc_sj(String gwc_sj) {
		this.gwc_sj = gwc_sj;
	}

	public String getLpxx_lpmc() {
		return lpxx_lpmc;
	}

	public void setLpxx_lpmc(String lpxx_lpmc) {
		this.lpxx_lpmc = lpxx_lpmc;
	}

	public String getLpxx_zt() {
		return lpxx_zt;
	}

	public void setLpxx_zt(String lpxx_zt) {
		this.lpxx_zt = lpxx_zt;
	}

	public String getLpxx_lplx() {
		return lpxx_lplx;
	}

	public void setLpxx_lplx(String lpxx_lplx) {
		this.lpxx_lplx = lpxx_lplx;
	}

	public String getJf_lpxx_id() {
		return jf_lpxx_id;
	}

	public void setJf_lpxx_id(String jf_lpxx_id) {
		this.jf_lpxx_id = jf_lpxx_id;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}

	public String getLpxx_zt_cn_() {
		return lpxx_zt_cn_;
	}

	public void setLpxx_zt_cn_(String lpxx_zt_cn_) {
		this.lpxx_zt_cn_ = lpxx_zt_cn_;
	}

	public String getLpxx_lplx_cn_() {
		return lpxx_lplx_cn_;
	}

	public void setLpxx_lplx_cn_(String lpxx_lplx_cn_) {
		this.lpxx_lplx_cn_ = lpxx_lplx_cn_;
	}

	public String getGwc_sj_cn_() {
		return gwc_sj_cn_;
	}

	public void setGwc_sj_cn_(String gwc_sj_cn_) {
		this.gwc_sj_cn_ = gwc_sj_cn_;
	}
	

}
