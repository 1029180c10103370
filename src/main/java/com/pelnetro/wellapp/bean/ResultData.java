/*
 * Wraps one RequestData in content, readable through a getter with no setter.
 */
package com.pelnetro.wellapp.bean;

public class ResultData {
	private RequestData content;

	public RequestData getContent() {
		return content;
	}
}
