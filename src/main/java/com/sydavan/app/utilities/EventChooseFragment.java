/*
 * Bus message naming a fragment to show, an item id and a type code; type starts at 0, and
 * WordFragment posts type 1 with an empty id when the layout mode is toggled.
 */
package com.sydavan.app.utilities;

import android.support.v4.app.Fragment;

public class EventChooseFragment {
	public Fragment fragment ;
	public String idItem ;
	public int type  = 0 ;
	
	
	public Fragment getFragment() {
		return fragment;
	}
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	public String getIdItem() {
		return idItem;
	}
	public void setIdItem(String idItem) {
		this.idItem = idItem;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
