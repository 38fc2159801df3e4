/*
 * Stand-in for the vivo account SDK's real-name callback (the account SDK is not served here).
 */
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {
    void onGetRealNameInfoSucc(boolean verified, int age);

    void onGetRealNameInfoFailed();
}
