/*
 * Adds three String fields, num, ztmc and zt, to FormBaseBean, each with a getter and setter that
 * store the value without any check.
 */
package com.pelnetro.wellapp.bean;

public class WdsbBean extends FormBaseBean {
	private String num;
	private String ztmc;
	private String zt;
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getZtmc() {
		return ztmc;
	}
	public void setZtmc(String ztmc) {
		this.ztmc = ztmc;
	}
	public String getZt() {
		return zt;
	}
	public void setZt(String zt) {
		this.zt = zt;
	}
}
