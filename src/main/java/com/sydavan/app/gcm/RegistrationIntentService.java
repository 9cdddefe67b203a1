package com.sydavan.app.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.sydavan.app.R;
import com.google.android.gms.iid.InstanceID;

/**
 * Gets this install's GCM token, keeps it in GCM_ID and tells SplashScreenActivity through the
 * registrationComplete broadcast; the splash sends the token to the server.
 */
public class RegistrationIntentService extends IntentService {

    public static String GCM_ID;

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        GCM_ID = InstanceID.getInstance(this).getToken(getString(R.string.gcm_defaultSenderId), "GCM");
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(QuickstartPreferences.SENT_TOKEN_TO_SERVER, GCM_ID != null).apply();
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(new Intent(QuickstartPreferences.REGISTRATION_COMPLETE));
    }
}
