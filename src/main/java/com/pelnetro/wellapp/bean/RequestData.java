/*
 * Builds a nested form payload. A RequestData carries several unid strings, one RecordData and a
 * list of SubFormDatas, and each SubFormDatas in turn holds its own list of RecordData, so the
 * record shape repeats at two levels. There is no logic: every field starts null, and lists are
 * kept by reference, so changes a caller makes to a passed list show through the getters.
 */
package com.pelnetro.wellapp.bean;

import java.util.List;

public class RequestData {
	private String flowUnid;
	private String nodeUnid;
	private RecordData recordData;
	private List<SubFormDatas> subFormDatas;
	private String formUnid;
	private String unid;
	
	public String getUnid() {
		return unid;
	}

	public void setUnid(String unid) {
		this.unid = unid;
	}

	public String getFlowUnid() {
		return flowUnid;
	}

	public void setFlowUnid(String flowUnid) {
		this.flowUnid = flowUnid;
	}

	public String getNodeUnid() {
		return nodeUnid;
	}

	public void setNodeUnid(String nodeUnid) {
		this.nodeUnid = nodeUnid;
	}

	public RecordData getRecordData() {
		return recordData;
	}

	public void setRecordData(RecordData recordData) {
		this.recordData = recordData;
	}

	public List<SubFormDatas> getSubFormDatas() {
		return subFormDatas;
	}

	public void setSubFormDatas(List<SubFormDatas> subFormDatas) {
		this.subFormDatas = subFormDatas;
	}

	public String getFormUnid() {
		return formUnid;
	}

	public void setFormUnid(String formUnid) {
		this.formUnid = formUnid;
	}

	/**
	 * A non-static inner class, so an instance can only be created with an enclosing RequestData,
	 * as outer.new RecordData(); the same holds for FkValueMap and SubFormDatas.
	 */
	public class RecordData{
		private String beanFlag;
		private String pkValue;
		private FkValueMap fkValueMap;
		private List<Fields> fields;
		
		
		public String getBeanFlag() {
			return beanFlag;
		}
		public void setBeanFlag(String beanFlag) {
			this.beanFlag = beanFlag;
		}
		public String getPkValue() {
			return pkValue;
		}
		public void setPkValue(String pkValue) {
			this.pkValue = pkValue;
		}
		public FkValueMap getFkValueMap() {
			return fkValueMap;
		}
		public void setFkValueMap(FkValueMap fkValueMap) {
			this.fkValueMap = fkValueMap;
		}
		public List<Fields> getFields() {
			return fields;
		}
		public void setFields(List<Fields> fields) {
			this.fields = fields;
		}
		
	}
	
	
	/**
	 * Declares no members, so an instance carries no values of its own.
	 */
	public class FkValueMap{
	}
	
	public class SubFormDatas{
		private String tableUnid;
		private String pkName;
		private List<RecordData> recordDatas;
		public String getTableUnid() {
			return tableUnid;
		}
		public void setTableUnid(String tableUnid) {
			this.tableUnid = tableUnid;
		}
		public String getPkName() {
			return pkName;
		}
		public void setPkName(String pkName) {
			this.pkName = pkName;
		}
		public List<RecordData> getRecordDatas() {
			return recordDatas;
		}
		public void setRecordDatas(List<RecordData> recordDatas) {
			this.recordDatas = recordDatas;
		}
		
		
	}
}
