/*
 * Holds search and list settings for one form as plain fields: six id and type strings, a page
 * count, six boolean flags, and two lists of SimpleSearch and AdvSearch entries. There is no
 * logic; getters return values and setters store them as given.
 */
package com.pelnetro.wellapp.bean;

import java.util.List;

public class SearchContent {

	private String formUnid;
	private String widthType;
	private String sourceType;
	private String sourceUnid;
	/**
	 * An int that starts at 0 and is not range-checked, so zero or negative values pass through
	 * unchanged.
	 */
	private int pageCount;
	/**
	 * Like the other flags, a boolean that defaults to false until set, so a new instance has
	 * every flag off.
	 */
	private boolean pageTotal;
	private boolean showPager;
	private boolean hasFlow;
	private boolean multiSelect;
	private boolean operationColumn;
	private boolean childDataList;
	private String pkName;
	private String mainTableUnid;
	private List<SimpleSearch> simpleSearchList;
	private List<AdvSearch> advSearchList;

	
	public String getFormUnid() {
		return formUnid;
	}

	public void setFormUnid(String formUnid) {
		this.formUnid = formUnid;
	}

	public String getWidthType() {
		return widthType;
	}

	public void setWidthType(String widthType) {
		this.widthType = widthType;
	}

	public String getSourceType() {
		return sourceType;
	}

	public void setSourceType(String sourceType) {
		this.sourceType = sourceType;
	}

	public String getSourceUnid() {
		return sourceUnid;
	}

	public void setSourceUnid(String sourceUnid) {
		this.sourceUnid = sourceUnid;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * Boolean getters use the is-prefix, so JavaBeans tools see the property names pageTotal,
	 * showPager and so on.
	 */
	public boolean isPageTotal() {
		return pageTotal;
	}

	public void setPageTotal(boolean pageTotal) {
		this.pageTotal = pageTotal;
	}

	public boolean isShowPager() {
		return showPager;
	}

	public void setShowPager(boolean showPager) {
		this.showPager = showPager;
	}

	public boolean isHasFlow() {
		return hasFlow;
	}

	public void setHasFlow(boolean hasFlow) {
		this.hasFlow = hasFlow;
	}

	public boolean isMultiSelect() {
		return multiSelect;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public boolean isOperationColumn() {
		return operationColumn;
	}

	public void setOperationColumn(boolean operationColumn) {
		this.operationColumn = operationColumn;
	}

	public boolean isChildDataList() {
		return childDataList;
	}

	public void setChildDataList(boolean childDataList) {
		this.childDataList = childDataList;
	}

	public String getPkName() {
		return pkName;
	}

	public void setPkName(String pkName) {
		this.pkName = pkName;
	}

	public String getMainTableUnid() {
		return mainTableUnid;
	}

	public void setMainTableUnid(String mainTableUnid) {
		this.mainTableUnid = mainTableUnid;
	}

	public List<SimpleSearch> getSimpleSearchList() {
		return simpleSearchList;
	}

	public void setSimpleSearchList(List<SimpleSearch> simpleSearchList) {
		this.simpleSearchList = simpleSearchList;
	}

	public List<AdvSearch> getAdvSearchList() {
		return advSearchList;
	}

	/**
	 * The list is stored by reference, so later changes a caller makes to it show through
	 * getAdvSearchList; null is accepted and returned as is.
	 */
	public void setAdvSearchList(List<AdvSearch> advSearchList) {
		this.advSearchList = advSearchList;
	}


}
