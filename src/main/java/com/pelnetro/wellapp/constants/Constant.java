/*
 * Holds shared constants: the project name, a request code, query-string operators, the id of the
 * root address area, data dictionary type codes, form field keys and keys for cached maps.
 */
package com.pelnetro.wellapp.constants;

public class Constant {
	//项目名称
	public static final String PROJECT_NAME = "policeQuery";
	//请求地址编码
	public static final int REQUEST_GET_ADDRESS = 6;
	/**
	 * Separators for building a query string by hand, for example "?" + "xm" + "=" + value + "&" +
	 * "sfzh" + "=" + value.
	 */
	public static class Operators {
		public static final String E_MARK = "=";
		public static final String Q_MARK = "?";
		public static final String A_MARK = "&";
	}
	//地址默认地区编码1表示中国
	public final static int ADDR_COUNTRY_UNID = 1;
	//数据字典类型
	public static class DictType {
		// 性别
		public static final String DICT_XB = "XB";
		
		// 学历
		public static final String DICT_WHCD = "WHCD";
		
		// 民族
		public static final String DICT_MZ = "MZ";
		
		// 婚姻状况
		public static final String DICT_HYZK = "HYZK";
		
		// 案件类别
		public static final String DICT_AJLB = "AJLB";
		
		// 户籍区划
		public static final String DICT_RKQH = "RKQH";
		
		//是否两卡
		public static final String DICT_SFDM = "SFDM";

		//司机类型
		public static final String DICT_SJLX = "SJLX";
		
		// 高层住宅
		public static final String DICT_TBBJBJ = "TBBJBJ";
		
		// 庭院内外
		public static final String DICT_TBBJW = "TBBJW";
		
		// 单元通道视频安装部位
		public static final String DICT_TSTZ = "TSTZ";
		
		//传销
		public static final String DICT_LX = "LX";
		
		//驾驶证状态
		public static final String DICT_JSZZT = "JSZZT";
		
		//技防级别
		public static final String DICT_TJLJB = "TJLJB";
		
		//子女就业情况
		public static final String DICT_BYQK = "BYQK";

		public static final String DICT_ZHFS = "ZHFS";
		
		//职称
		public static final String DICT_ZJCX = "ZJCX";
		
		public static final String DICT_YWXT = "YWXT";
		
		//对象类别
		public static final String DICT_FLSD = "FLSD";
		
		//口音
		public static final String DICT_KY = "KY";
		
		//证件种类
		public static final String DICT_SFZJZL="SFZMZL";
		
		//号牌种类
		public static final String DICT_HPZL = "HPZL";
		
		//发证机关
		public static final String DICT_FZJG = "FZJG";
		
		//用工属性
		public static final String DICT_ZTLX = "ZTLX";
		
		/** 机动车状态*/
		public static final String DICT_JDCZT="JDCZT";
	}
	
	/**
	 * Request and form field keys. Several constants share one string ("xm", "sfzh", "hpzl",
	 * "hphm", "jszh", "clsbdh"), so different names can stand for the same parameter.
	 */
	public static class FormFields {
		//人员参数
		public static String POPULATION_FIELD_XM = "xm";
		/**
		 * The POPULATION_*, JSZH, DABH, CPLX, CPHM, SGBH and SFZMHM keys are not final, so any
		 * code can reassign them at run time and every later reader sees the new value.
		 */
		public static String POPULATION_FIELD_CSRQ = "csrq";
		public static String POPULATION_FIELD_ZZSSXQ = "zzssxq";
		public static String POPULATION_FIELD_SFZH = "sfzh";
		// 驾驶证号
		public static String JSZH="jszh";
		
		// 档案编号
		public static String DABH="dabh";
		
		//号牌种类
		public static String CPLX="cllx";
		
		//号牌号码
		public static String CPHM="cphm";
		
		//事故编号
		public static String SGBH="sgbh";
		
		//证件号码
		public static String SFZMHM="sfzmhm";
		// 在逃人员姓名
		public static final String CRIMINAL_FIELD_XM = "xm";
		// 出生日期
		public static final String CRIMINAL_FIELD_CSRQ = "csrq";
		// 身份证号
		public static final String CRIMINAL_FIELD_SFZH = "sfzh";
		// 人员编号
		public static final String CRIMINAL_FIELD_RYBH = "rybh";
		
		// 车牌类型
		public static final String VEHICLE_FIELD_HPZL = "hpzl";
		
		// 车牌号码
		public static final String VEHICLE_FIELD_HPHM = "hphm";
		// 车辆识别代码
		public static final String VEHICLE_FIELD_FDJH = "clsbdh";
		// 身份证号
		public static final String VEHICLE_FIELD_SFZH = "sfzh";
		
		// 标记类型
		public static final String VEHICLE_ILLEGAL_FIELD_HPZL = "hpzl";
		// 标记号牌号码
		public static final String VEHICLE_ILLEAL_FIELD_HPHM = "hphm";
		
		// 驾驶证号(档案编号)
		public static final String DRIVER_ILLEGAL_FIELD_JSZH = "jszh";
		
		// 驾照识别代码
		public static final String DRIVER_ILLEGAL_FIELD_JDSBH = "jdsbh";
		
		// 车牌类型
		public static final String STONLEN_CAR_FIELD_HPZL = "hpzl";
		
		// 车牌号码
		public static final String STONLEN_CAR_FIELD_HPHM = "hphm";
		
		// 车辆识别代码
		public static final String STONLEN_CAR_FIELD_CLSBDH = "clsbdh";
		
		// 机动车登记证书
		public static final String STONLEN_CAR_FIELD_JLBH = "jlbh";
	}
	/**
	 * Keys under which the title map and the vehicle model map are stored and looked up.
	 */
	public static final String zjcx_MAP = "zjcxMap";//存储职称的key
	public static final String clxh_MAP = "clxhMap";//存储车辆型号的key
}
