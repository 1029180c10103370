/*
 * Mutable bean extending FormBaseBean with thirteen String properties, each read and written
 * through a plain getter and setter. Unlike the Cj beans, it carries no afinal or ORMLite
 * annotations, so no table name or key is declared for it here.
 */
package com.pelnetro.wellapp.bean;

public class DsbmqBean extends FormBaseBean{
	private String mq_mqsb_id;
	private String mqsb_mqms;
	private String mqsb_sbrxm;
	private String mqsb_sbrdh;
	/**
	 * Declared before the mqsb_clsj field it uses; Java resolves fields across the whole class
	 * body, so this order is legal.
	 */
	public String getMqsb_clsj() {
		return mqsb_clsj;
	}
	public void setMqsb_clsj(String mqsb_clsj) {
		this.mqsb_clsj = mqsb_clsj;
	}
	private String mqsb_mqlx;
	private String mqsb_sbsj;
	private String mqsb_mqjd;
	private String mqsb_cjsj;
	/**
	 * These three names end in an underscore, which the getters and setters repeat, as in
	 * getMqsb_mqlx_cn_. Each is set on its own and never derived from mqsb_mqlx, mqsb_mqjd or
	 * mqsb_sbsj.
	 */
	private String mqsb_mqlx_cn_;  
	private String mqsb_mqjd_cn_;  
	private String mqsb_sbsj_cn_;  
	private String mqsb_clsj;
	/**
	 * Held as a String like the rest, so no numeric meaning is enforced.
	 */
	private String rn;
	
	public String getMq_mqsb_id() {
		return mq_mqsb_id;
	}
	public void setMq_mqsb_id(String mq_mqsb_id) {
		this.mq_mqsb_id = mq_mqsb_id;
	}
	public String getMqsb_mqms() {
		return mqsb_mqms;
	}
	public void setMqsb_mqms(String mqsb_mqms) {
		this.mqsb_mqms = mqsb_mqms;
	}
	public String getMqsb_sbrxm() {
		return mqsb_sbrxm;
	}
	public void setMqsb_sbrxm(String mqsb_sbrxm) {
		this.mqsb_sbrxm = mqsb_sbrxm;
	}
	public String getMqsb_sbrdh() {
		return mqsb_sbrdh;
	}
	public void setMqsb_sbrdh(String mqsb_sbrdh) {
		this.mqsb_sbrdh = mqsb_sbrdh;
	}
	public String getMqsb_mqlx() {
		return mqsb_mqlx;
	}
	public void setMqsb_mqlx(String mqsb_mqlx) {
		this.mqsb_mqlx = mqsb_mqlx;
	}
	public String getMqsb_sbsj() {
		return mqsb_sbsj;
	}
	public void setMqsb_sbsj(String mqsb_sbsj) {
		this.mqsb_sbsj = mqsb_sbsj;
	}
	public String getMqsb_mqjd() {
		return mqsb_mqjd;
	}
	public void setMqsb_mqjd(String mqsb_mqjd) {
		this.mqsb_mqjd = mqsb_mqjd;
	}
	public String getMqsb_cjsj() {
		return mqsb_cjsj;
	}
	public void setMqsb_cjsj(String mqsb_cjsj) {
		this.mqsb_cjsj = mqsb_cjsj;
	}
	public String getRn() {
		return rn;
	}
	public void setRn(String rn) {
		this.rn = rn;
	}
	public String getMqsb_mqlx_cn_() {
		return mqsb_mqlx_cn_;
	}
	public void setMqsb_mqlx_cn_(String mqsb_mqlx_cn_) {
		this.mqsb_mqlx_cn_ = mqsb_mqlx_cn_;
	}
	public String getMqsb_mqjd_cn_() {
		return mqsb_mqjd_cn_;
	}
	public void setMqsb_mqjd_cn_(String mqsb_mqjd_cn_) {
		this.mqsb_mqjd_cn_ = mqsb_mqjd_cn_;
	}
	public String getMqsb_sbsj_cn_() {
		return mqsb_sbsj_cn_;
	}
	public void setMqsb_sbsj_cn_(String mqsb_sbsj_cn_) {
		this.mqsb_sbsj_cn_ = mqsb_sbsj_cn_;
	}
}
