package com.sydavan.app.utilities;

import android.support.v4.app.Fragment;

/**
 * Posted on the EventBus when an item is tapped. When next_class is true the subscriber opens
 * fragment with the item's id and title.
 */
public class EventClass {
	public Fragment fragment ;
	public String id ;
	public String title ;
	public boolean next_class = false ;


	public Fragment getFragment() {
		return fragment;
	}
	public void setFragment(Fragment fragment) {
		this.fragment = fragment;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public boolean isNext_class() {
		return next_class;
	}
	public void setNext_class(boolean next_class) {
		this.next_class = next_class;
	}


}
