/*
 * Looks up areas in the address database through one ORMLite Dao for AreaBean. The areas form a
 * tree: each row has a UNID and a parent PUNID, and the chain of parents ends at the root id
 * Constant.ADDR_COUNTRY_UNID. Names can repeat, so the name lookups resolve duplicates by checking
 * the parent province or city. A full address is built by walking up the parent chain. All SQL
 * errors are wrapped in MobileException.
 */
package com.pelnetro.wellapp.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.pelnetro.wellapp.bean.AreaBean;
import com.pelnetro.wellapp.constants.Constant;
import com.pelnetro.wellapp.utils.ExceptionType;
import com.pelnetro.wellapp.utils.MobileException;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

public class AddressDao {
	private static AddressDao addressDao = null;
	private Dao<AreaBean, Integer> dao = null;
	private AddrDataBaseHelper dbHelper = null;

	/**
	 * Gets the shared helper and creates the Dao right away, so the query methods can use dao
	 * without a null check.
	 */
	private AddressDao(Context mContext) throws MobileException {
		dbHelper = AddrDataBaseHelper.getInstance(mContext);
		getDAO();
	}

	public synchronized static AddressDao getInstance(Context mContext) throws MobileException {
		if (addressDao == null) {
			addressDao = new AddressDao(mContext);
		}
		return addressDao;
	}

	public void getDAO() throws MobileException {
		if (dao == null) {
			try {
				dao = dbHelper.getDao(AreaBean.class);
			} catch (SQLException e) {
				throw new MobileException(ExceptionType.ERROR, e, e.getMessage());
			}
		}
	}

	/**
	 * Returns the direct children of an area, that is, the rows whose PUNID equals the given id.
	 */
	public List<AreaBean> getAreaBeanListByPunid(int punid) throws MobileException {
		try {
			return dao.queryBuilder().where().eq("PUNID", punid).query();
		} catch (SQLException e) {
			throw new MobileException(ExceptionType.ERROR, e, e.getMessage());
		}
	}

	/**
	 * Returns null, not an empty list, for a null or empty name. Callers check for null before
	 * reading size.
	 */
	public List<AreaBean> getAreaBeanListByAreaName(String areaName) throws MobileException {
		if (areaName == null || areaName.equals(""))
			return null;
		try {
			return dao.queryBuilder().where().eq("AREA_NAME", areaName).query();
		} catch (SQLException e) {
			throw new MobileException(ExceptionType.ERROR, e, e.getMessage());
		}
	}

	/**
	 * 根据地区名称获得地区Bean,需要考虑同名地区情况 注意：有两个参数的也要判断
	 * 
	 * @param provinceName省或自治区名称
	 * @param cityName市或州名称
	 * @param areaName区县名称
	 * @return
	 * @throws MobileException
	 */
	public AreaBean getAreaBeanByAreaName(String provinceName, String cityName, String areaName) throws MobileException {
		// With no district name, this falls back to the province and city lookup. With one match,
		// that match is returned. With several matches, the city is resolved first and the child
		// whose PUNID equals the city's UNID wins. If none of them is the city's child, the list
		// size is still above 1, so the result is null.
		AreaBean areaBean = null;
		if (areaName == null || areaName.equals(""))
			areaBean = getAreaBeanByAreaName(provinceName, cityName);
		else {
			List<AreaBean> ithList = getAreaBeanListByAreaName(areaName);
			if (ithList != null && ithList.size() > 1) {

				AreaBean cityBean = getAreaBeanByAreaName(provinceName, cityName);
				if (cityBean == null)
					return null;
				Iterator<AreaBean> ithIterator = ithList.iterator();
				while (ithIterator.hasNext()) {
					areaBean = ithIterator.next();
					int cityID = areaBean.getPunid();
					if (cityBean.getUnid() == cityID)
						return areaBean;
				}
			}

			if (ithList != null && ithList.size() == 1)
				areaBean = ithList.get(0);
			else
				areaBean = null;
		}
		return areaBean;
	}

	/**
	 * Needs both names. If several areas share the city name, it returns the first whose parent is
	 * named provinceName. A single match is returned without checking the province, and no match
	 * gives null.
	 */
	public AreaBean getAreaBeanByAreaName(String provinceName, String cityName) throws MobileException {
		if (cityName == null || cityName.equals(""))
			return null;
		if (provinceName == null || provinceName.equals(""))
			return null;
		AreaBean areaBean = null;
		List<AreaBean> ithList = getAreaBeanListByAreaName(cityName);
		if (ithList != null && ithList.size() > 1) {
			Iterator<AreaBean> ithIterator = ithList.iterator();
			while (ithIterator.hasNext()) {
				areaBean = ithIterator.next();
				int punid = areaBean.getPunid();
				AreaBean pNode = get(punid);
				if (pNode.getName().equals(provinceName))
					return areaBean;
			}
		}

		if (ithList != null && ithList.size() == 1)
			areaBean = ithList.get(0);
		else
			areaBean = null;
		return areaBean;
	}

	/**
	 * Looks up a row by its id field through queryForId, and returns null when no row has that id.
	 */
	public AreaBean get(int unid) throws MobileException {
		try {
			AreaBean areaBean = dao.queryForId(unid);
			return areaBean;
		} catch (SQLException e) {
			throw new MobileException(ExceptionType.ERROR, e, e.getMessage());
		}
	}
	/**
	 * 根据节点id获取地区节点
	 * @param pUnid
	 * @return
	 * @throws MobileException
	 */
	public AreaBean getNode(int pUnid) throws MobileException{
		try {
			// Queries by the UNID column and returns the first row, or null when there is none.
			List<AreaBean> areaBeanList = dao.queryBuilder().where().eq("UNID", pUnid).query();
			if(areaBeanList != null && !areaBeanList.isEmpty())
				return areaBeanList.get(0);
		} catch (SQLException e) {
			throw new MobileException(ExceptionType.ERROR, e, e.getMessage());
		}
		return null;
	}

	/** 根据地址编码得到地址名称 */
	public String getWholeAddressByCode(int areaCode) throws MobileException {
		// A code of 0 gives an empty string with no lookup at all.
		String addressName = new String();
		if (areaCode == 0)
			return addressName;
		addressName = getByCode(areaCode, "");
		return addressName;
	}

	/** 根据地址编码得到地址名称 */
	private String getByCode(int areaCode, String fullAddrName) throws MobileException {
		// Works recursively: each call looks up the area, recurses on its parent with the area's
		// own name, and adds the name passed in after the result. The walk stops at the root id or
		// at a missing area. Example: district 300 → city 20 → province 3 → root 1 gives
		// getByCode(1,"P")+"C"+"D" = "PCD".
		String addrs = "";
		// Reads through the static singleton and returns "" if it has not been created.
		if (addressDao == null)
			return "";
		AreaBean area = null;
		if (Constant.ADDR_COUNTRY_UNID == areaCode) {
			addrs = fullAddrName;
		} else {
			area = addressDao.get(areaCode);
			if (area != null) {
				String areaName = area.getName();
				addrs = getByCode(area.getPunid(), areaName) + fullAddrName;
			} else {
				addrs = fullAddrName;
			}
		}
		return addrs;
	}
}
