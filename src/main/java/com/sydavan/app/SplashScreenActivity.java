/*
 * Handles the app's launch screen: it records a screen view, opens the local database and starts
 * the registration service when Play services are available. A broadcast receiver, registered only
 * between onResume and onPause, waits for the registration-complete broadcast and acts only once
 * the token is marked as sent. It then compares the installed version code with the stored one,
 * re-reports the registration id when the gcm flag is false, and wipes the database on a version
 * change. Finally it either loads the bundled JSON asset into the database through InsertData or
 * opens MainActivity at once, using the gcm, load_db and version_code flags kept through
 * Sharepreference.
 */
package com.sydavan.app;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.sydavan.app.application.ApplicationApp;
import com.sydavan.app.application.Sharepreference;
import com.sydavan.app.database.myDBClass;
import com.sydavan.app.gcm.QuickstartPreferences;
import com.sydavan.app.gcm.RegistrationIntentService;
import com.sydavan.app.utilities.dataObject;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity extends AppCompatActivity {
    myDBClass db;
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String TAG = "MainActivity";
    /**
     * Built in onCreate but registered in onResume and unregistered in onPause, so the broadcast
     * is handled only while this screen is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private ProgressDialog progress;
    private Tracker mTracker;
    /**
     * Filled in onCreate from the package manager and stays null if the lookup fails; the receiver
     * and sendData read versionCode from it.
     */
    private PackageInfo info = null;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initAnalytic();
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        db = new myDBClass(SplashScreenActivity.this);
        // Opening a writable database here creates it before the receiver deletes from it or
        // InsertData inserts into it.
        db.getWritableDatabase();
        PackageManager manager = this.getPackageManager();
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // When checkPlayServices returns false, the service is not started here; the only paths to
        // MainActivity are in the receiver and the loader it starts.
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // If the flag is false the broadcast is ignored and the splash keeps waiting.
                boolean sentToken = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, false);
                if (sentToken) {

                    // A version change clears the gcm flag so the id is sent again; on first run
                    // the stored code is -1 (the getInt default), so any real version code counts
                    // as changed.
                    if (info.versionCode != Sharepreference.instance().getVersionCode(SplashScreenActivity.this)) {
                        Sharepreference.instance().setGCM(SplashScreenActivity.this, false);
                    }
                    // sendData is asynchronous and only sets the gcm flag on success, so the flow
                    // below goes on without waiting for the server.
                    if (!Sharepreference.instance().getGCM(SplashScreenActivity.this)) {
                        sendData(RegistrationIntentService.GCM_ID);
                    }

                    if (info.versionCode != Sharepreference.instance().getVersionCode(SplashScreenActivity.this)) {
                        Log.d("PackagerVendor", info.versionCode + " != " + Sharepreference.instance().getVersionCode(SplashScreenActivity.this));
                        // Deleting the rows and clearing load_db makes the check below reload
                        // everything from the asset.
                        db.DeleteData();
                        Sharepreference.instance().setLoad_db(SplashScreenActivity.this, false);
                        Sharepreference.instance().setVersionCode(SplashScreenActivity.this, info.versionCode);
                    } else {
                        Log.d("PackagerVendor", info.versionCode + " == " + Sharepreference.instance().getVersionCode(SplashScreenActivity.this));
                    }

                    // load_db false means the table is empty or was only partly filled, so
                    // InsertData fills it and then opens MainActivity; true skips straight to
                    // MainActivity.
                    if (!Sharepreference.instance().getLoad_db(SplashScreenActivity.this)) {
                        progressBar.bringToFront();
                        InsertData insertTask = new InsertData();
                        insertTask.execute();
                    } else {
                        Intent gotoApp = new Intent(SplashScreenActivity.this, MainActivity.class);
                        startActivity(gotoApp);
                        finish();
                    }
                }
            }
        };
    }

    /**
     * Reads the whole asset into a buffer sized from available() and filled by one read call,
     * parses it as an array and returns its length; an IO or JSON error gives 0. The result only
     * sets the progress bar maximum.
     */
    public int countJSONFromAssets() {
        int Count = 0;
        String json = null;
        try {
            InputStream is = SplashScreenActivity.this.getAssets().open("convertcsv.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            try {
                JSONArray results = new JSONArray(json);
                Count = results.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return Count;
        }
        return Count;
    }

    /**
     * Reparses the same asset, turns each object into a dataObject and inserts it, advancing the
     * progress bar by index. After the last row it sets load_db and opens MainActivity, finishing
     * this screen. It returns the raw JSON text, or null on an IO error. A JSON error midway
     * leaves the earlier rows inserted, load_db false and no navigation.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = SplashScreenActivity.this.getAssets().open("convertcsv.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");

            try {
                JSONArray results = new JSONArray(json);
                for (int i = 0; i < results.length(); i++) {
                    JSONObject results_arr = results.getJSONObject(i);
                    Log.d("results_arr", results_arr.getString("Reading_EN"));
                    dataObject dto = new dataObject();
                    // DataID is read as a string and parsed to int; a non-numeric value throws
                    // NumberFormatException, which neither catch block handles.
                    dto.setDataID(Integer.parseInt(results_arr.getString("DataID")));
                    dto.setName_En(results_arr.getString("Name_EN"));
                    dto.setName_Th(results_arr.getString("Name_TH"));
                    dto.setName_Jp(results_arr.getString("Name_JP"));
                    dto.setReading(results_arr.getString("Reading_TH"));
                    dto.setReading_EN(results_arr.getString("Reading_EN"));
                    dto.setImage(results_arr.getString("Image"));
                    dto.setCatid(results_arr.getString("Cat_ID"));
                    dto.setType(results_arr.getString("Type"));
                    db.InsertData(dto);
                    // Progress is the zero-based index, so with 3 entries and max 3 the bar goes
                    // 0, 1, 2.
                    progressBar.setProgress(i);
                }
                // The flag is set only after the whole loop, so a load cut short leaves it false
                // and the next launch runs InsertData again.
                Sharepreference.instance().setLoad_db(SplashScreenActivity.this, true);
                Intent gotoApp = new Intent(SplashScreenActivity.this, MainActivity.class);
                startActivity(gotoApp);
                finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * onPreExecute runs on the UI thread and sets a determinate bar with the entry count as
     * maximum; doInBackground does the whole load; onPostExecute hides the bar and records
     * branch_list.
     */
    private class InsertData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setIndeterminate(false);
            progressBar.setMax(countJSONFromAssets());
        }

        @Override
        protected String doInBackground(String... args) {
            loadJSONFromAsset();
            return "";
        }

        @Override
        protected void onPostExecute(String res) {
            System.out.println("Inside onPostExecute");
            progressBar.setVisibility(View.GONE);
            // This is a separate preferences file from the one DefaultSharePrefernece opens, so
            // branch_list cannot be read through Sharepreference.
            SharedPreferences pref = getSharedPreferences("data_gsb", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("branch_list", true); // Storing boolean - true/false
            editor.commit();
        }
    }

    /**
     * Must run before anything that uses mTracker, since sendScreenImageName sends through it
     * right away.
     */
    private void initAnalytic() {
        ApplicationApp application = (ApplicationApp) getApplication();
        mTracker = application.getDefaultTracker();
        sendScreenImageName();
    }

    private void sendScreenImageName() {
        String name = "SplashScreen";
        Log.i("SplashScreen", "Setting screen name: " + name);
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Returns true only when Play services report success; otherwise it shows the fix-it dialog
     * for errors the user can resolve, or finishes the activity for those they cannot, and returns
     * false either way.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                // The request code goes with the dialog so a result for it can be told apart from
                // other requests.
                apiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                        .show();
            } else {
                Log.i("checkPlayServices", "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(QuickstartPreferences.REGISTRATION_COMPLETE));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    /**
     * Sends the registration id and installed version code as query parameters of a GET request.
     * Only a "success" field equal to "1", ignoring case, sets the gcm flag; any other value, a
     * missing field or a failed request leaves it false, so the next registration broadcast sends
     * again.
     */
    private void sendData(String gcm) {
        AsyncHttpClient client = new AsyncHttpClient();
        Log.d("url", "http://www.vendor.example/jsay/admin/server/setdata.php" + "?gcm=" + gcm + "&version_code=" + info.versionCode);
        client.get("http://www.vendor.example/jsay/admin/server/setdata.php" + "?gcm=" + gcm + "&version_code=" + info.versionCode, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.d("sendData", response.getString("success"));
                    if (response.getString("success").equalsIgnoreCase("1")) {
                        Sharepreference.instance().setGCM(SplashScreenActivity.this, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @SuppressWarnings("deprecation")
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }
}
