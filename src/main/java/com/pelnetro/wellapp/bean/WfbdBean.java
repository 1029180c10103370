/*
 * Extends FormBaseBean with sixteen String fields for one record, each behind a getter and setter
 * that store the argument as given, so a null is kept and returned. No method links one field to
 * another, so every value, including each _cn_ field, must be set on its own.
 */
package com.pelnetro.wellapp.bean;

public class WfbdBean extends FormBaseBean{
	private String xxfb_yhid;//发布人
	private String xxfb_xxbt;//标题
	private String xxfb_xxlx;//类型
	private String xxfb_shzt;//审核状态
	private String xxfb_jg;//机构
	private String mq_xxfb_id;//id
	private String xxfb_scrc;
	private String xxfb_llrc;
	private String rn;
	
	/**
	 * This class has no plain xxfb_jyzt field for xxfb_jyzt_cn_, unlike xxfb_xxlx_cn_ and
	 * xxfb_shzt_cn_, which sit beside their base fields.
	 */
	private String xxfb_jyzt_cn_;
	private String rync;
	/**
	 * xxfb_dzrs, like xxfb_scrc and xxfb_llrc, is a String, so a caller doing arithmetic on it
	 * must parse it and handle null.
	 */
	private String xxfb_dzrs;
	private String rytxid;
	private String tpids;
	
	/**
	 * Set these separately from xxfb_xxlx and xxfb_shzt; changing a base field does not refresh
	 * its _cn_ field.
	 */
	private String xxfb_xxlx_cn_;//类型_cn_
	private String xxfb_shzt_cn_;//审核状态_cn_
	
	/**
	 * Accessors are not in field order; the pairs for the later-declared fields come first.
	 */
	public String getXxfb_jyzt_cn_() {
		return xxfb_jyzt_cn_;
	}
	public void setXxfb_jyzt_cn_(String xxfb_jyzt_cn_) {
		this.xxfb_jyzt_cn_ = xxfb_jyzt_cn_;
	}
	public String getRync() {
		return rync;
	}
	public void setRync(String rync) {
		this.rync = rync;
	}
	public String getXxfb_dzrs() {
		return xxfb_dzrs;
	}
	public void setXxfb_dzrs(String xxfb_dzrs) {
		this.xxfb_dzrs = xxfb_dzrs;
	}
	public String getRytxid() {
		return rytxid;
	}
	public void setRytxid(String rytxid) {
		this.rytxid = rytxid;
	}
	public String getMq_xxfb_id() {
		return mq_xxfb_id;
	}
	public void setMq_xxfb_id(String mq_xxfb_id) {
		this.mq_xxfb_id = mq_xxfb_id;
	}
	public String getXxfb_xxbt() {
		return xxfb_xxbt;
	}
	public void setXxfb_xxbt(String xxfb_xxbt) {
		this.xxfb_xxbt = xxfb_xxbt;
	}
	public String getXxfb_yhid() {
		return xxfb_yhid;
	}
	public void setXxfb_yhid(String xxfb_yhid) {
		this.xxfb_yhid = xxfb_yhid;
	}
	public String getXxfb_xxlx() {
		return xxfb_xxlx;
	}
	public void setXxfb_xxlx(String xxfb_xxlx) {
		this.xxfb_xxlx = xxfb_xxlx;
	}
	public String getXxfb_shzt() {
		return xxfb_shzt;
	}
	public void setXxfb_shzt(String xxfb_shzt) {
		this.xxfb_shzt = xxfb_shzt;
	}
	public String getXxfb_jg() {
		return xxfb_jg;
	}
	public void setXxfb_jg(String xxfb_jg) {
		this.xxfb_jg = xxfb_jg;
	}
	public String getXxfb_llrc() {
		return xxfb_llrc;
	}
	public void setXxfb_llrc(String xxfb_llrc) {
		this.xxfb_llrc = xxfb_llrc;
	}
	public String getXxfb_scrc() {
		return xxfb_scrc;
	}
	public void setXxfb_scrc(String xxfb_scrc) {
		this.xxfb_scrc = xxfb_scrc;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getXxfb_xxlx_cn_() {
		return xxfb_xxlx_cn_;
	}
	public void setXxfb_xxlx_cn_(String xxfb_xxlx_cn_) {
		this.xxfb_xxlx_cn_ = xxfb_xxlx_cn_;
	}
	public String getXxfb_shzt_cn_() {
		return xxfb_shzt_cn_;
	}
	public void setXxfb_shzt_cn_(String xxfb_shzt_cn_) {
		this.xxfb_shzt_cn_ = xxfb_shzt_cn_;
	}
	public String getTpids() {
		return tpids;
	}
	public void setTpids(String tpids) {
		this.tpids = tpids;
	}
	
}
