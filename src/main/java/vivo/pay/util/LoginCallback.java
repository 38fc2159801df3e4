/*
 * Receives the same activity that was passed to login.
 */
package vivo.pay.util;

import android.app.Activity;

public interface LoginCallback {
    void onLoginSuccess(Activity activity);
}
