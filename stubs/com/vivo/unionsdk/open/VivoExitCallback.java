/*
 * Stand-in for the vivo account SDK's exit callback (the account SDK is not served here).
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
