/*
 * Stand-in for Facebook Login's login screen (com.facebook.FacebookActivity), a sign-in service that can't be had here.
 * It has no user to sign in, so the login ends cancelled.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public final class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
