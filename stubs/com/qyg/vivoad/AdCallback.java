/*
 * Stand-in for the vivo ad service's callback (the real ad SDK is not served here).
 */
package com.qyg.vivoad;

public interface AdCallback {
    void showSuccess();

    void showFailed(String s);

    void close();

    void videoReward();
}
