/*
 * Holds one set of app settings as a mutable bean for the afinal SQLite layer, where @Id marks id
 * as the primary key. Every other field is a plain String or boolean with a direct getter and
 * setter. No setter validates or converts its input, so values such as ip and port are kept
 * exactly as the caller passes them.
 */
package com.pelnetro.wellapp.bean;

import net.tsz.afinal.annotation.sqlite.Id;

public class AppSet4 {
	
	/**
	 * Marks id as the primary key afinal uses when saving, updating or finding this row.
	 */
	@Id
	private String id;
	
	private String ip;
	/**
	 * Port is kept as a String, so no range or numeric check happens here; a caller that needs a
	 * number must parse it.
	 */
	private String port;
	private String defaultAccount;
	private String defaultPwd;
	private String login_top_title_icon;

	private String login_top_title;
	
	private String login_middle_title;
	private String login_picture_id;

	private String login_bottom_title;
	/**
	 * Boolean flags default to false. Their accessors drop the field's is prefix, so
	 * isShowTopTitle is read by isShowTopTitle() and written by setShowTopTitle().
	 */
	private boolean isShowTopTitle;
	private boolean isShowMiddleTitle;
	private boolean isShowBottomTitle;
	private boolean isShowZfgj;
	private boolean isInside;
	private boolean isShowNet;
	private boolean isShowEwm;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPort() {
		return port;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getDefaultAccount() {
		return defaultAccount;
	}

	public void setDefaultAccount(String defaultAccount) {
		this.defaultAccount = defaultAccount;
	}

	public String getDefaultPwd() {
		return defaultPwd;
	}

	public void setDefaultPwd(String defaultPwd) {
		this.defaultPwd = defaultPwd;
	}

	public String getLogin_top_title_icon() {
		return login_top_title_icon;
	}

	public void setLogin_top_title_icon(String login_top_title_icon) {
		this.login_top_title_icon = login_top_title_icon;
	}

	public String getLogin_top_title() {
		return login_top_title;
	}

	public void setLogin_top_title(String login_top_title) {
		this.login_top_title = login_top_title;
	}

	public String getLogin_middle_title() {
		return login_middle_title;
	}

	/**
	 * Writes login_middle_title, although the parameter is named middle.
	 */
	public void setLogin_middle_title(String middle) {
		this.login_middle_title = middle;
	}

	public String getLogin_picture_id() {
		return login_picture_id;
	}

	public void setLogin_picture_id(String login_picture_id) {
		this.login_picture_id = login_picture_id;
	}

	public boolean isInside() {
		return isInside;
	}

	/**
	 * Sets isInside; the accessor pair is isInside()/setInside(), matching the other flags.
	 */
	public void setInside(boolean isInside) {
		this.isInside = isInside;
	}

	public boolean isShowNet() {
		return isShowNet;
	}

	public void setShowNet(boolean isShowNet) {
		this.isShowNet = isShowNet;
	}

	public String getLogin_bottom_title() {
		return login_bottom_title;
	}

	public void setLogin_bottom_title(String login_bottom_title) {
		this.login_bottom_title = login_bottom_title;
	}

	public boolean isShowTopTitle() {
		return isShowTopTitle;
	}

	public void setShowTopTitle(boolean isShowTopTitle) {
		this.isShowTopTitle = isShowTopTitle;
	}

	public boolean isShowMiddleTitle() {
		return isShowMiddleTitle;
	}

	public void setShowMiddleTitle(boolean isShowMiddleTitle) {
		this.isShowMiddleTitle = isShowMiddleTitle;
	}

	public boolean isShowBottomTitle() {
		return isShowBottomTitle;
	}

	public void setShowBottomTitle(boolean isShowBottomTitle) {
		this.isShowBottomTitle = isShowBottomTitle;
	}

	public boolean isShowZfgj() {
		return isShowZfgj;
	}

	public void setShowZfgj(boolean isShowZfgj) {
		this.isShowZfgj = isShowZfgj;
	}

	public boolean isShowEwm() {
		return isShowEwm;
	}

	public void setShowEwm(boolean isShowEwm) {
		this.isShowEwm = isShowEwm;
	}
	
}
