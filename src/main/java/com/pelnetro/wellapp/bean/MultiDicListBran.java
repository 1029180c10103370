/*
 * Wraps one ArrayList of MutiDictionary under sbkh; it starts null and the setter keeps the
 * caller's list.
 */
package com.pelnetro.wellapp.bean;

import java.util.ArrayList;

public class MultiDicListBran {

	private ArrayList<MutiDictionary> sbkh;

	public ArrayList<MutiDictionary> getSbkh() {
		return sbkh;
	}

	public void setSbkh(ArrayList<MutiDictionary> sbkh) {
		this.sbkh = sbkh;
	}

}
