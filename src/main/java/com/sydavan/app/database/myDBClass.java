/*
 * Stores word entries in one SQLite table, with each entry's names, readings, image, category id,
 * type, favorite flag and favorite time. Reads and writes go through the public methods, each of
 * which opens the database through the helper. Inserts fill new rows with the favorite flag and
 * time set to "0", and UpdateData later changes both, which is what the favorite query filters on.
 * Every reader builds dataObject values from SELECT * by column position, so all of them depend on
 * the column order in onCreate.
 */
package com.sydavan.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sydavan.app.utilities.dataObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Callers tell success apart by return value rather than by exception: insert and update give -1
 * on failure, and the list readers give null on failure but an empty list when no row matches.
 */
public class myDBClass extends SQLiteOpenHelper {
	// Database Version
	private static final int DATABASE_VERSION   = 1;
	// Database Name
	private static final String DATABASE_NAME    = "sydavan";
	// Table Name
	private static final String TABLE_DATA = "data";

	/**
	 * Passing a null cursor factory keeps the default cursors; the file is opened lazily by the
	 * first getWritableDatabase or getReadableDatabase call, and onCreate runs then only if the
	 * file does not yet exist.
	 */
	public myDBClass(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
	}
	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order fixes the cursor indexes used by every reader: 0 DataID, 1 Name_EN, 2
		// Name_TH, 3 Name_JP, 4 Reading, 5 Image, 6 Cat_ID, 7 Type, 8 Favorite, 9 Time_Fav, 10
		// Reading_EN; inserting a column anywhere but the end shifts these and breaks the
		// getString(n) calls.
		String CREATE_TABLE_DATA="CREATE TABLE " + TABLE_DATA + "("					
				+ "DataID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "Name_EN TEXT, Name_TH TEXT, Name_JP TEXT, Reading TEXT, Image TEXT, "					
				+ "Cat_ID TEXT, Type TEXT, Favorite TEXT, "
				+ "Time_Fav TIMESTAMP, Reading_EN TEXT"
				+");";	
						
		// Runs once per fresh database; with onUpgrade empty, raising DATABASE_VERSION leaves an
		// existing table's columns unchanged.
		db.execSQL(CREATE_TABLE_DATA);
		Log.d("CREATE TABLE", "Create Table Successfully.");
	}
	// Upgrading database	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
	
	// ----------------------------------- Data ------------------------------------- 
	public void DeleteData()
	{
		// Deleting with a null where clause removes every row but keeps the table, so later
		// inserts work without recreating it.
		SQLiteDatabase db = this.getWritableDatabase(); 
		db.delete(TABLE_DATA, null, null); 
	}
	
	/**
	 * Returns the new row id, or -1 from either insert itself or the catch block, so callers see a
	 * single failure value.
	 */
	public long InsertData(dataObject dt) {		
		long insert;		
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();
			// DataID comes from the object rather than from AUTOINCREMENT, so inserting an id that
			// already exists fails the primary key and yields -1.
			Val.put("DataID", dt.getDataID());
			Val.put("Name_EN", dt.getName_En());
			Val.put("Name_TH", dt.getName_Th());
			Val.put("Name_JP", dt.getName_Jp());
			Val.put("Image", dt.getImage());
			Val.put("Reading", dt.getReading());
			Val.put("Cat_ID", dt.getCatid());
			Val.put("Type", dt.getType());
			// New rows start as not favorite with time "0", so SelectItemFavoriteData excludes
			// them until UpdateData sets Favorite to "1".
			Val.put("Favorite", "0");
			Val.put("Time_Fav", "0");
			Val.put("Reading_EN", dt.getReading_EN());
			// Columns are matched by name here, so the order of put calls does not matter even
			// though Image is put before Reading.
			insert = db.insert(TABLE_DATA, null, Val);
			db.close();
		}
		catch(Exception ex)
		{
			insert = -1;
		}			
		return insert;
	}
			
	/**
	 * Returns only rows whose Type is '1', each without Favorite or Time_Fav filled in; empty list
	 * if none match, null on any exception.
	 */
	public List<dataObject> SelectAllData() {		
		List<dataObject> contactList = null;
		try
		{
			contactList = new ArrayList<dataObject>();			
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + TABLE_DATA + " WHERE Type='1'";				
			Cursor cursor = db.rawQuery(strSQL, null);
			// moveToFirst is false on an empty result, so the do-while body runs only when at
			// least one row exists.
			if (cursor != null && cursor.moveToFirst()) {
				do {						
					dataObject cMember = new dataObject(); 										
					cMember.setDataID(cursor.getInt(0));
					cMember.setName_En(cursor.getString(1));
					cMember.setName_Th(cursor.getString(2));
					cMember.setName_Jp(cursor.getString(3));
					cMember.setReading(cursor.getString(4));
					cMember.setImage(cursor.getString(5));
					cMember.setCatid(cursor.getString(6));
					cMember.setType(cursor.getString(7));
					// Index 10 is Reading_EN; indexes 8 and 9 are skipped, so Favorite stays unset
					// in these objects.
					cMember.setReading_EN(cursor.getString(10));
					Log.d("Result", " ID : "+cursor.getInt(0));					
					Log.d("Result", " Name EN : "+cursor.getString(1));
					Log.d("Result", " Name TH : "+cursor.getString(2));	
					Log.d("Result", " Name JP : "+cursor.getString(3));
					Log.d("Result", " Reading : "+cursor.getString(4));
					Log.d("Result", " Image : "+cursor.getString(5));
					Log.d("Result", " Cat ID : "+cursor.getString(6));
					Log.d("Result", " Type : "+cursor.getString(7));
					contactList.add(cMember);						
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
		}
		catch(Exception ex)
		{
			contactList = null;
		}
		return contactList;
	}
	
	/**
	 * Matches Cat_ID with any Type, unlike SelectItemData, which also needs Type '3'.
	 */
	public List<dataObject> SelectSubCategoryData(String id) {		
		List<dataObject> contactList = null;
		
		try
		{
			contactList = new ArrayList<dataObject>();			
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + TABLE_DATA + " WHERE Cat_ID=?";				
			// The id is bound as a parameter, so any characters in it, quotes included, are
			// compared as plain text.
			Cursor cursor = db.rawQuery(strSQL, new String[] {String.valueOf(id)});
			if (cursor != null && cursor.moveToFirst()) {
				do {						
					dataObject cMember = new dataObject(); 										
					cMember.setDataID(cursor.getInt(0));
					cMember.setName_En(cursor.getString(1));
					cMember.setName_Th(cursor.getString(2));
					cMember.setName_Jp(cursor.getString(3));
					cMember.setReading(cursor.getString(4));
					cMember.setImage(cursor.getString(5));
					cMember.setCatid(cursor.getString(6));
					cMember.setType(cursor.getString(7));
					cMember.setReading_EN(cursor.getString(10));
					Log.d("Result", " ID : "+cursor.getInt(0));					
					Log.d("Result", " Name EN : "+cursor.getString(1));
					Log.d("Result", " Name TH : "+cursor.getString(2));	
					Log.d("Result", " Name JP : "+cursor.getString(3));
					Log.d("Result", " Reading : "+cursor.getString(4));
					Log.d("Result", " Image : "+cursor.getString(5));
					Log.d("Result", " Cat ID : "+cursor.getString(6));
					Log.d("Result", " Type : "+cursor.getString(7));
					contactList.add(cMember);						
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
		}
		catch(Exception ex)
		{
			Log.d("ExceptionMessage", ex.getMessage().toString());
			contactList = null;
		}
		return contactList;
	}
	
	
	/**
	 * Logs the id first, so a null id fails at that call before the try block is reached.
	 */
	public List<dataObject> SelectItemData(String id) {	
		Log.d("SelectItemData", id);
		List<dataObject> contactList = null;
		try
		{
			contactList = new ArrayList<dataObject>();			
			SQLiteDatabase db = this.getReadableDatabase();
			// Rows must match both the category and Type '3'; for example, id "4" returns only the
			// Type-3 rows whose Cat_ID is "4".
			String strSQL = "SELECT  * FROM " + TABLE_DATA + " WHERE Cat_ID=? AND Type='3'";				
			Cursor cursor = db.rawQuery(strSQL, new String[] {String.valueOf(id)});
			if (cursor != null && cursor.moveToFirst()) {
				do {						
					dataObject cMember = new dataObject(); 										
					cMember.setDataID(cursor.getInt(0));
					cMember.setName_En(cursor.getString(1));
					cMember.setName_Th(cursor.getString(2));
					cMember.setName_Jp(cursor.getString(3));
					cMember.setReading(cursor.getString(4));
					cMember.setImage(cursor.getString(5));
					cMember.setCatid(cursor.getString(6));
					cMember.setType(cursor.getString(7));
					// These item queries also copy Favorite, so screens built from them can show
					// the current favorite state.
					cMember.setFavorite(cursor.getString(8));
					cMember.setReading_EN(cursor.getString(10));
					Log.d("Result", " ID : "+cursor.getInt(0));					
					Log.d("Result", " Name EN : "+cursor.getString(1));
					Log.d("Result", " Name TH : "+cursor.getString(2));	
					Log.d("Result", " Name JP : "+cursor.getString(3));
					Log.d("Result", " Reading : "+cursor.getString(4));
					Log.d("Result", " Image : "+cursor.getString(5));
					Log.d("Result", " Cat ID : "+cursor.getString(6));
					Log.d("Result", " Type : "+cursor.getString(7));
					Log.d("Fav", " Fav : "+cursor.getString(8));
					Log.d("Fav", " Time : "+cursor.getString(9));
					contactList.add(cMember);						
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
		}
		catch(Exception ex)
		{
			Log.d("ExceptionMessage", ex.getMessage().toString());
			contactList = null;
		}
		return contactList;
	}
	
	/**
	 * Lists every Type-3 row whose Favorite is '1', across all categories, which is the state
	 * UpdateData sets.
	 */
	public List<dataObject> SelectItemFavoriteData() {	
		
		List<dataObject> contactList = null;
		try
		{
			contactList = new ArrayList<dataObject>();			
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + TABLE_DATA + " WHERE Type='3' AND Favorite='1'";				
			Cursor cursor = db.rawQuery(strSQL, null);
			if (cursor != null && cursor.moveToFirst()) {
				do {						
					dataObject cMember = new dataObject(); 										
					cMember.setDataID(cursor.getInt(0));
					cMember.setName_En(cursor.getString(1));
					cMember.setName_Th(cursor.getString(2));
					cMember.setName_Jp(cursor.getString(3));
					cMember.setReading(cursor.getString(4));
					cMember.setImage(cursor.getString(5));
					cMember.setCatid(cursor.getString(6));
					cMember.setType(cursor.getString(7));
					cMember.setFavorite(cursor.getString(8));
					cMember.setReading_EN(cursor.getString(10));
					Log.d("Result", " ID : "+cursor.getInt(0));					
					Log.d("Result", " Name EN : "+cursor.getString(1));
					Log.d("Result", " Name TH : "+cursor.getString(2));	
					Log.d("Result", " Name JP : "+cursor.getString(3));
					Log.d("Result", " Reading : "+cursor.getString(4));
					Log.d("Result", " Image : "+cursor.getString(5));
					Log.d("Result", " Cat ID : "+cursor.getString(6));
					Log.d("Result", " Type : "+cursor.getString(7));
					Log.d("Fav", " Fav : "+cursor.getString(8));
					Log.d("Fav", " Time : "+cursor.getString(9));
					contactList.add(cMember);						
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
		}
		catch(Exception ex)
		{
			Log.d("ExceptionMessage", ex.getMessage().toString());
			contactList = null;
		}
		return contactList;
	}
	
	/**
	 * Returns a single object rather than a list: one blank dataObject is created up front and
	 * filled from the cursor.
	 */
	public dataObject SelectDetailItemData(String id) {	
		
		dataObject cMember = null;
		try
		{
			// Created before the query, so a DataID with no Type-3 row gives back this empty
			// object, not null; callers must check its fields.
			cMember = new dataObject(); 			
			SQLiteDatabase db = this.getReadableDatabase();
			String strSQL = "SELECT  * FROM " + TABLE_DATA + " WHERE DataID=? AND Type='3'";				
			// DataID has integer affinity, so SQLite converts the bound text id to a number for
			// the comparison, and "7" matches row 7.
			Cursor cursor = db.rawQuery(strSQL, new String[] {String.valueOf(id)});
			if (cursor != null && cursor.moveToFirst()) {
				// Each pass overwrites the same object; DataID is the primary key, so at most one
				// row matches and nothing is lost.
				do {																				
					cMember.setDataID(cursor.getInt(0));
					cMember.setName_En(cursor.getString(1));
					cMember.setName_Th(cursor.getString(2));
					cMember.setName_Jp(cursor.getString(3));
					cMember.setReading(cursor.getString(4));
					cMember.setImage(cursor.getString(5));
					cMember.setCatid(cursor.getString(6));
					cMember.setType(cursor.getString(7));
					cMember.setFavorite(cursor.getString(8));
					cMember.setReading_EN(cursor.getString(10));
					Log.d("Result", " ID : "+cursor.getInt(0));					
					Log.d("Result", " Name EN : "+cursor.getString(1));
					Log.d("Result", " Name TH : "+cursor.getString(2));	
					Log.d("Result", " Name JP : "+cursor.getString(3));
					Log.d("Result", " Reading : "+cursor.getString(4));
					Log.d("Result", " Image : "+cursor.getString(5));
					Log.d("Result", " Cat ID : "+cursor.getString(6));
					Log.d("Result", " Type : "+cursor.getString(7));
					Log.d("Fav", " Fav : "+cursor.getString(8));
					Log.d("Fav", " Time : "+cursor.getString(9));
					
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			
		}
		catch(Exception ex)
		{
			Log.d("ExceptionMessage", ex.getMessage().toString());
			cMember = null;
		}
		return cMember;
	}
	
	/**
	 * Returns Type-3 rows whose Name_EN contains the search text; Favorite is not copied.
	 */
	public List<dataObject> SearchItemDataEN(String name) {	
		List<dataObject> contactList = null;
		try
		{
			contactList = new ArrayList<dataObject>();			
			SQLiteDatabase db = this.getReadableDatabase();
			// Names containing a quote are not searched and give an empty list
			if (!name.contains("'")) {
				// The text goes into the SQL string itself, which is why quotes are screened out
				// above; % and _ typed by the user still act as LIKE wildcards, and SQLite's LIKE
				// ignores case only for ASCII letters, so "cat" matches "Cat" but non-Latin text
				// must match exactly.
				String strSQL = "SELECT  * FROM "+TABLE_DATA+" WHERE Type='3' AND Name_EN Like '%"+ name + "%'";
				Cursor cursor = db.rawQuery(strSQL, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {						
						dataObject cMember = new dataObject(); 										
						cMember.setDataID(cursor.getInt(0));
						cMember.setName_En(cursor.getString(1));
						cMember.setName_Th(cursor.getString(2));
						cMember.setName_Jp(cursor.getString(3));
						cMember.setReading(cursor.getString(4));
						cMember.setImage(cursor.getString(5));
						cMember.setCatid(cursor.getString(6));
						cMember.setType(cursor.getString(7));
						cMember.setReading_EN(cursor.getString(10));
						Log.d("SearchItemDataEN", " ID : "+cursor.getInt(0));					
						Log.d("SearchItemDataEN", " Name EN : "+cursor.getString(1));
						Log.d("SearchItemDataEN", " Name TH : "+cursor.getString(2));	
						Log.d("SearchItemDataEN", " Name JP : "+cursor.getString(3));
						Log.d("SearchItemDataEN", " Reading : "+cursor.getString(4));
						Log.d("SearchItemDataEN", " Image : "+cursor.getString(5));
						Log.d("SearchItemDataEN", " Cat ID : "+cursor.getString(6));
						Log.d("SearchItemDataEN", " Type : "+cursor.getString(7));
						contactList.add(cMember);						
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();
			}					
		}
		catch(Exception ex)
		{
			Log.d("ExceptionMessage", ex.getMessage().toString());
			contactList = null;
		}
		return contactList;		
	}
	
	/**
	 * Same as SearchItemDataEN but matches against Name_TH.
	 */
	public List<dataObject> SearchItemDataTH(String name) {	
		List<dataObject> contactList = null;
		try
		{
			contactList = new ArrayList<dataObject>();			
			SQLiteDatabase db = this.getReadableDatabase();
			// Names containing a quote are not searched and give an empty list
			if (!name.contains("'")) {
				// The Thai name is compared through the same concatenated LIKE pattern, with the
				// same wildcard and case rules.
				String strSQL = "SELECT  * FROM "+TABLE_DATA+" WHERE Type='3' AND Name_TH Like '%"+ name + "%'";
				Cursor cursor = db.rawQuery(strSQL, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {						
						dataObject cMember = new dataObject(); 										
						cMember.setDataID(cursor.getInt(0));
						cMember.setName_En(cursor.getString(1));
						cMember.setName_Th(cursor.getString(2));
						cMember.setName_Jp(cursor.getString(3));
						cMember.setReading(cursor.getString(4));
						cMember.setImage(cursor.getString(5));
						cMember.setCatid(cursor.getString(6));
						cMember.setType(cursor.getString(7));
						cMember.setReading_EN(cursor.getString(10));
						Log.d("SearchItemDataEN", " ID : "+cursor.getInt(0));					
						Log.d("SearchItemDataEN", " Name EN : "+cursor.getString(1));
						Log.d("SearchItemDataEN", " Name TH : "+cursor.getString(2));	
						Log.d("SearchItemDataEN", " Name JP : "+cursor.getString(3));
						Log.d("SearchItemDataEN", " Reading : "+cursor.getString(4));
						Log.d("SearchItemDataEN", " Image : "+cursor.getString(5));
						Log.d("SearchItemDataEN", " Cat ID : "+cursor.getString(6));
						Log.d("SearchItemDataEN", " Type : "+cursor.getString(7));
						contactList.add(cMember);						
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();
			}					
		}
		catch(Exception ex)
		{
			Log.d("ExceptionMessage", ex.getMessage().toString());
			contactList = null;
		}
		return contactList;		
	}
		
	/**
	 * Sets the favorite flag and time of one row by DataID, returning the number of rows changed:
	 * 1 on a match, 0 for an unknown id, -1 on an exception.
	 */
	public long UpdateData(String ID, String Time, String favorite) {	
		long update;	
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues Val = new ContentValues();
			// Time is stored as given, so it is in whatever format the caller passes, while new
			// rows hold the string "0".
			Val.put("Time_Fav", Time);
			Val.put("Favorite", favorite);							
			// For example, UpdateData("12", t, "1") makes row 12 appear in SelectItemFavoriteData
			// if its Type is '3', and passing "0" removes it from that list again.
			update = db.update(TABLE_DATA, Val, " DataID = ?", new String[] {String.valueOf(ID)});
			db.close();
		}
		catch(Exception ex)
		{
			update = -1;
		}		
		return update;
	}
}
