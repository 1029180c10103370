/*
 * Wraps one SearchContent in content, readable through a getter with no setter.
 */
package com.pelnetro.wellapp.bean;

public class SearchingConfig {
	private SearchContent content;

	public SearchContent getContent() {
		return content;
	}
}
