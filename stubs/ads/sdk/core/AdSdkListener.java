/*
 * Stand-in for the ad SDK core's listener (the core is not served here).
 */
package ads.sdk.core;

public interface AdSdkListener {
    void onClose();

    void onContactClick();

    void onPrivacyClick();

    void onOtherClick();
}
