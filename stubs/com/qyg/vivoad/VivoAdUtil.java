/*
 * Stand-in for the vivo ad service (the real ad SDK is not served here).
 * Banner and float icon ads log and succeed; interstitials and reward ads are a plain dialog
 * naming the ad id: "关闭" calls close(), for reward ads "看完" calls videoReward() and then close().
 * Before initOnActivity every show fails.
 */
package com.qyg.vivoad;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

public class VivoAdUtil {

    private static final String TAG = "VivoAdUtil";

    public static VivoAdUtil instance;

    private Activity activity;

    public static VivoAdUtil getInstance() {
        if (instance == null) {
            instance = new VivoAdUtil();
        }
        return instance;
    }

    public void initOnActivity(Activity activity) {
        Log.i(TAG, "initOnActivity");
        this.activity = activity;
    }

    public void setCloseSize(int interCloseSize, int bannerCloseSize) {
        Log.i(TAG, "setCloseSize " + interCloseSize + " " + bannerCloseSize);
    }

    private boolean ready(String kind, String id, AdCallback callback) {
        if (activity == null) {
            Log.i(TAG, kind + " failed, not initialised: " + id);
            callback.showFailed("not initialised");
            return false;
        }
        Log.i(TAG, kind + " shown: " + id);
        return true;
    }

    public void showBanner(int position, Activity activity, String id, AdCallback callback) {
        if (ready("banner", id, callback)) {
            callback.showSuccess();
        }
    }

    public void showFloatIconAd(Activity activity, String id, AdCallback callback) {
        if (ready("float icon", id, callback)) {
            callback.showSuccess();
        }
    }

    public void showFloatIconAd(Activity activity, String id, AdCallback callback, int width, int height) {
        if (ready("float icon " + width + "x" + height, id, callback)) {
            callback.showSuccess();
        }
    }

    public void showNativeExpressInter(Activity activity, String id, AdCallback callback) {
        showDialog(activity, "native interstitial", id, callback, false);
    }

    public void showInterAd(Activity activity, String id, AdCallback callback) {
        showDialog(activity, "interstitial", id, callback, false);
    }

    public void showRewardAd(Activity activity, String id, AdCallback callback) {
        showDialog(activity, "reward", id, callback, true);
    }

    public void rewardAd(Activity activity, String id, AdCallback callback) {
        showDialog(activity, "reward", id, callback, true);
    }

    private void showDialog(Activity activity, String kind, String id, AdCallback callback, boolean reward) {
        if (!ready(kind, id, callback)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(kind)
                .setMessage(id)
                .setCancelable(false)
                .setNegativeButton("关闭", (dialog, which) -> callback.close());
        if (reward) {
            builder.setPositiveButton("看完", (dialog, which) -> {
                callback.videoReward();
                callback.close();
            });
        }
        builder.show();
        callback.showSuccess();
    }
}
