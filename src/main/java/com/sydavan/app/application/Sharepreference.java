/*
 * Names each stored app setting and gives it a typed getter and setter, all delegating to the
 * DefaultSharePrefernece singleton. The Context argument is used only to reach that singleton, so
 * every accessor reads and writes the same preferences file. Missing keys take
 * DefaultSharePrefernece's defaults.
 */
package com.sydavan.app.application;

import android.content.Context;

public class Sharepreference {

	private static Sharepreference instance = null;

	private static final String SHAREPREF_LOAD_DB = "load_db";
	private static final String SHAREPREF_DEFAULT_LANGUAGE = "default_language";
	private static final String SHAREPREF_TYPE = "load_type";
	private static final String SHAREPREF_TYPE_LAYOUT = "type_layout";
	private static final String SHAREPREF_PURCHASED = "purchased";
	private static final String SHAREPREF_GCM = "gcm";
	private static final String SHAREPREF_VERSIONCODE = "version_code";

	public Sharepreference() {
	}

	/**
	 * Created on the first call and reused afterwards; it holds no state, since every accessor
	 * goes straight to DefaultSharePrefernece.
	 */
	public static Sharepreference instance() {
		if (instance == null) {
			instance = new Sharepreference();
		}
		return instance;
	}

	/**
	 * Returns false when the key was never written, so a fresh install counts as having no data
	 * loaded.
	 */
	public boolean getLoad_db(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getBoolean(SHAREPREF_LOAD_DB);
	}

	public void setLoad_db(Context ctx, boolean iscache) {
		DefaultSharePrefernece.getInstance(ctx).putBoolean(SHAREPREF_LOAD_DB, iscache);
	}

	public String getDefault_Language(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getString(SHAREPREF_DEFAULT_LANGUAGE);
	}

	public void setDefault_Language(Context ctx, String data) {
		DefaultSharePrefernece.getInstance(ctx).putString(SHAREPREF_DEFAULT_LANGUAGE, data);
	}

	public boolean gettypeshow(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getBoolean(SHAREPREF_TYPE);
	}

	public void settypeshow(Context ctx, boolean iscache) {
		DefaultSharePrefernece.getInstance(ctx).putBoolean(SHAREPREF_TYPE, iscache);
	}

	public boolean getTypeLayout(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getBoolean(SHAREPREF_TYPE_LAYOUT);
	}

	public void setTypeLayout(Context ctx, boolean iscache) {
		DefaultSharePrefernece.getInstance(ctx).putBoolean(SHAREPREF_TYPE_LAYOUT, iscache);
	}

	public boolean getPurchased(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getBoolean(SHAREPREF_PURCHASED);
	}

	public void setPurchased(Context ctx, boolean iscache) {
		DefaultSharePrefernece.getInstance(ctx).putBoolean(SHAREPREF_PURCHASED, iscache);
	}

	/**
	 * Returns false until a successful sendData sets it; the splash screen also clears it whenever
	 * the version code changes.
	 */
	public boolean getGCM(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getBoolean(SHAREPREF_GCM);
	}

	public void setGCM(Context ctx, boolean iscache) {
		DefaultSharePrefernece.getInstance(ctx).putBoolean(SHAREPREF_GCM, iscache);
	}

	/**
	 * Returns -1 when nothing has been stored, so the first comparison with a real version code
	 * always reports a change.
	 */
	public int getVersionCode(Context ctx) {
		return DefaultSharePrefernece.getInstance(ctx).getInt(SHAREPREF_VERSIONCODE);
	}

	public void setVersionCode(Context ctx, int version) {
		DefaultSharePrefernece.getInstance(ctx).putInt(SHAREPREF_VERSIONCODE, version);
	}

}
