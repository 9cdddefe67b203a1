/*
 * Holds one row of word data: a numeric id, names in three languages, an image file name, two
 * readings, a category id, a type and a favorite flag. Every string field starts as "" and DataID
 * starts at 0, so the getters return non-null values unless a setter was given null.
 */
package com.sydavan.app.utilities;

public class dataObject {
	int DataID = 0 ;
	String Name_En = "";
	String Name_Th ="" ;
	String Name_Jp ="";
	String Image = "";
	String Reading_TH = "";
	String catid = "" ;
	String type = "" ;
	String Reading_EN = "";
	String favorite = "";
	public String getFavorite() {
		return favorite;
	}
	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCatid() {
		return catid;
	}
	public void setCatid(String catid) {
		this.catid = catid;
	}
	public int getDataID() {
		return DataID;
	}
	public void setDataID(int dataID) {
		DataID = dataID;
	}
	public String getName_En() {
		return Name_En;
	}
	public void setName_En(String name_En) {
		Name_En = name_En;
	}
	public String getName_Th() {
		return Name_Th;
	}
	public void setName_Th(String name_Th) {
		Name_Th = name_Th;
	}
	public String getName_Jp() {
		return Name_Jp;
	}
	public void setName_Jp(String name_Jp) {
		Name_Jp = name_Jp;
	}
	public String getImage() {
		return Image;
	}
	public void setImage(String image) {
		Image = image;
	}
	/**
	 * This generically named pair reads and writes the Thai reading field; the English reading has
	 * its own accessors below.
	 */
	public String getReading() {
		return Reading_TH;
	}
	public void setReading(String reading) {
		Reading_TH = reading;
	}
	public String getReading_EN() {
		return Reading_EN;
	}
	public void setReading_EN(String reading_EN) {
		Reading_EN = reading_EN;
	}
	
	
}
