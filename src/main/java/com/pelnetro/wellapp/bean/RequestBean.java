/*
 * Pairs a conditionItemType string with one ZdryRequestBean expression. Both start null and are
 * set only through the setters, which keep the references given.
 */
package com.pelnetro.wellapp.bean;

public class RequestBean {

	private String conditionItemType;
	private ZdryRequestBean expression;
	
	
	public String getConditionItemType() {
		return conditionItemType;
	}
	public void setConditionItemType(String conditionItemType) {
		this.conditionItemType = conditionItemType;
	}
	public ZdryRequestBean getExpression() {
		return expression;
	}
	public void setExpression(ZdryRequestBean expression) {
		this.expression = expression;
	}
}
