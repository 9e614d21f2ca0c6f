/*
 * Stand-in for Facebook Login's CallbackManager (com.facebook.CallbackManager): hands activity results on to the
 * callbacks registered for their request codes.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
