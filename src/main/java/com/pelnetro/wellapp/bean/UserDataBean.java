/*
 * Carries a person's profile as a flat mutable object extending FormBaseBean, in three declared
 * blocks: a user block, an extension block and a block of added fields. Every field is a String
 * read and written through a one-line accessor pair that stores the argument as given, so values
 * come from whatever code fills the bean and may be null. No accessor reads or writes more than
 * one field, so fields that callers treat as related stay independent of each other.
 */
package com.pelnetro.wellapp.bean;

/**
 * 登录的人员信息
 */
public class UserDataBean extends FormBaseBean {
	/**
	 * Fixed at 1L and also returned by the static getSerialVersionUID. When the class is
	 * serialized, a stream written with a different value is rejected on reading with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**************** 用户 ****************/
	private String unid;
	// 姓名
	private String name;
	// 用户名
	private String loginName;
	// 联系电话
	private String telephone;

	/**** 用户扩展 ****/
	// 性别
	private String sex;
	private String yhxx_nc;
	// 微信
	private String wx;
	private String zw;
	private String zz;
	private String dw;
	// 是否党员
	private String sfdy;
	// 邮箱
	private String email;
	// 网格
	private String wgmc;
	// 所属单位（人房表）
	private String ssdzb;

	/**** 新增属性 ****/
	private String jcgl_yhxx_id;// 用户关联id
	/**
	 * Fields from here to belongToDeptCn are stored alongside the earlier blocks, not in place of
	 * them. A setter here never updates a field above; for example, setYhxx_xm leaves name
	 * untouched.
	 */
	private String yhxx_xm;
	private String yhxx_yhm;
	private String yhxx_sjh;
	private String yhxx_sfz;
	private String yhxx_xb;
	private String yhxx_csrq;
	private String yhxx_chatid;
	private String yhxx_grjj;// 个人简介
	private String yhxx_dlid;// 登录的ip地址
	private String yhxx_zcsj;
	private String yhxx_szqy;
	private String yhxx_dz;
	private String yhxx_sftb;// 是否同步融合平台
	private String yhxx_txid;// 群聊id
	private String yhxx_jf;// 积分
	private String yhxx_szqydm;
	private String wgzw;
	private String hyzk;
	private String jtzz;
	private String jjlxr;
	private String cjgzsj;
	/**
	 * These two _cn fields are strings separate from wgzw and hyzk, and nothing here fills them
	 * from those values.
	 */
	private String wgzw_cn; // 网格职务cn
	private String hyzk_cn;// 婚姻状况cn
	private String cardID;// 身份证号
	/**
	 * belongToDeptUnid and belongToDeptCn are set separately, so changing the id does not refresh
	 * the name.
	 */
	private String belongToDeptUnid;//所属部门ID
	private String belongToDeptCn;//所属部门名称

	/**
	 * Accessors below are not in field order; the yhxx_nc pair sits here although its field is
	 * declared in the extension block.
	 */
	public String getYhxx_nc() {
		return yhxx_nc;
	}

	public void setYhxx_nc(String yhxx_nc) {
		this.yhxx_nc = yhxx_nc;
	}

	public String getYhxx_xb() {
		return yhxx_xb;
	}

	public void setYhxx_xb(String yhxx_xb) {
		this.yhxx_xb = yhxx_xb;
	}

	public String getYhxx_csrq() {
		return yhxx_csrq;
	}

	public void setYhxx_csrq(String yhxx_csrq) {
		this.yhxx_csrq = yhxx_csrq;
	}

	public String getYhxx_chatid() {
		return yhxx_chatid;
	}

	public void setYhxx_chatid(String yhxx_chatid) {
		this.yhxx_chatid = yhxx_chatid;
	}

	public String getYhxx_grjj() {
		return yhxx_grjj;
	}

	public void setYhxx_grjj(String yhxx_grjj) {
		this.yhxx_grjj = yhxx_grjj;
	}

	public String getYhxx_dlid() {
		return yhxx_dlid;
	}

	public void setYhxx_dlid(String yhxx_dlid) {
		this.yhxx_dlid = yhxx_dlid;
	}

	public String getJcgl_yhxx_id() {
		return jcgl_yhxx_id;
	}

	public void setJcgl_yhxx_id(String jcgl_yhxx_id) {
		this.jcgl_yhxx_id = jcgl_yhxx_id;
	}

	public String getYhxx_xm() {
		return yhxx_xm;
	}

	public void setYhxx_xm(String yhxx_xm) {
		this.yhxx_xm = yhxx_xm;
	}

	public String getYhxx_yhm() {
		return yhxx_yhm;
	}

	public void setYhxx_yhm(String yhxx_yhm) {
		this.yhxx_yhm = yhxx_yhm;
	}

	public String getYhxx_sjh() {
		return yhxx_sjh;
	}

	public void setYhxx_sjh(String yhxx_sjh) {
		this.yhxx_sjh = yhxx_sjh;
	}

	public String getYhxx_sfz() {
		return yhxx_sfz;
	}

	public void setYhxx_sfz(String yhxx_sfz) {
		this.yhxx_sfz = yhxx_sfz;
	}

	public String getYhxx_jf() {
		return yhxx_jf;
	}

	public void setYhxx_jf(String yhxx_jf) {
		this.yhxx_jf = yhxx_jf;
	}

	public String getYhxx_zcsj() {
		return yhxx_zcsj;
	}

	public void setYhxx_zcsj(String yhxx_zcsj) {
		this.yhxx_zcsj = yhxx_zcsj;
	}

	public String getYhxx_szqy() {
		return yhxx_szqy;
	}

	public void setYhxx_szqy(String yhxx_szqy) {
		this.yhxx_szqy = yhxx_szqy;
	}

	public String getYhxx_szqydm() {
		return yhxx_szqydm;
	}

	public void setYhxx_szqydm(String yhxx_szqydm) {
		this.yhxx_szqydm = yhxx_szqydm;
	}

	public String getYhxx_dz() {
		return yhxx_dz;
	}

	public void setYhxx_dz(String yhxx_dz) {
		this.yhxx_dz = yhxx_dz;
	}

	public String getYhxx_sftb() {
		return yhxx_sftb;
	}

	public void setYhxx_sftb(String yhxx_sftb) {
		this.yhxx_sftb = yhxx_sftb;
	}

	public String getYhxx_txid() {
		return yhxx_txid;
	}

	public void setYhxx_txid(String yhxx_txid) {
		this.yhxx_txid = yhxx_txid;
	}

	public String getHyzk_cn() {
		return hyzk_cn;
	}

	public void setHyzk_cn(String hyzk_cn) {
		this.hyzk_cn = hyzk_cn;
	}

	public String getWgzw_cn() {
		return wgzw_cn;
	}

	public void setWgzw_cn(String wgzw_cn) {
		this.wgzw_cn = wgzw_cn;
	}
	
	public String getSsdzb() {
		return ssdzb;
	}

	public void setSsdzb(String ssdzb) {
		this.ssdzb = ssdzb;
	}

	public String getBelongToDeptCn() {
		return belongToDeptCn;
	}

	public void setBelongToDeptCn(String belongToDeptCn) {
		this.belongToDeptCn = belongToDeptCn;
	}
	
	public String getBelongToDeptUnid() {
		return belongToDeptUnid;
	}

	public void setBelongToDeptUnid(String belongToDeptUnid) {
		this.belongToDeptUnid = belongToDeptUnid;
	}

	public String getWgzw() {
		return wgzw;
	}

	public void setWgzw(String wgzw) {
		this.wgzw = wgzw;
	}

	public String getHyzk() {
		return hyzk;
	}

	public void setHyzk(String hyzk) {
		this.hyzk = hyzk;
	}

	public String getJtzz() {
		return jtzz;
	}

	public void setJtzz(String jtzz) {
		this.jtzz = jtzz;
	}

	public String getJjlxr() {
		return jjlxr;
	}

	public void setJjlxr(String jjlxr) {
		this.jjlxr = jjlxr;
	}

	public String getCjgzsj() {
		return cjgzsj;
	}

	public void setCjgzsj(String cjgzsj) {
		this.cjgzsj = cjgzsj;
	}

	/**
	 * getUnid and getName read the user-block fields, not jcgl_yhxx_id or yhxx_xm.
	 */
	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCardID() {
		return cardID;
	}

	public void setCardID(String cardID) {
		this.cardID = cardID;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	/**
	 * Static, so JavaBeans introspection does not report it as a property; it only returns the 1L
	 * constant.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getZw() {
		return zw;
	}

	public void setZw(String zw) {
		this.zw = zw;
	}

	public String getZz() {
		return zz;
	}

	public void setZz(String zz) {
		this.zz = zz;
	}

	public String getDw() {
		return dw;
	}

	public void setDw(String dw) {
		this.dw = dw;
	}

	public String getWx() {
		return wx;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}

	public String getSfdy() {
		return sfdy;
	}

	public void setSfdy(String sfdy) {
		this.sfdy = sfdy;
	}
	
	public String getWgmc() {
		return wgmc;
	}

	/**
	 * As with every accessor here, a null passed in is stored and later returned as null.
	 */
	public void setWgmc(String wgmc) {
		this.wgmc = wgmc;
	}

}
