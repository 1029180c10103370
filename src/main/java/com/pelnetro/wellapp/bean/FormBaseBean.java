/*
 * Holds no fields; gives subclasses Serializable with a fixed version id.
 */
package com.pelnetro.wellapp.bean;

import java.io.Serializable;

public class FormBaseBean implements Serializable {
	private static final long serialVersionUID = 3525742594593514676L;
	
	
}
