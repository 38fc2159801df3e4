/*
 * Stand-in for the vivo account SDK's login callback (the account SDK is not served here).
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String openId, String authToken, String userName);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}
