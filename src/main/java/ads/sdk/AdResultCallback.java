/*
 * Result of showRewardAd: success once rewarded, onFailed if deferred or failed.
 */
package ads.sdk;

public   interface AdResultCallback{
    void success();
    void onFailed();
}
