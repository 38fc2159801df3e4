/*
 * Stand-in for the vivo account SDK (not served here). login shows a plain dialog with an age
 * field: "登录" logs in with a generated open id and token, "取消" cancels; the pending real-name
 * query is answered after that: verified with the age typed, unverified when it is empty, failed
 * on cancel. exit shows "退出" / "取消".
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import java.util.UUID;

public class VivoUnionSDK {

    private static final String TAG = "VivoUnionSDK";

    public static String appId;
    public static boolean privacyAgreed;
    private static VivoAccountCallback accountCallback;
    private static VivoRealNameInfoCallback realNameCallback;

    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        Log.i(TAG, "initSdk " + appId + " passPrivacy " + configInfo.passPrivacy);
        VivoUnionSDK.appId = appId;
    }

    public static void onPrivacyAgreed(Context context) {
        Log.i(TAG, "onPrivacyAgreed");
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        realNameCallback = callback;
    }

    public static void login(Activity activity) {
        EditText age = new EditText(activity);
        age.setHint("年龄");
        age.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(activity)
                .setTitle("vivo账号登录")
                .setView(age)
                .setCancelable(false)
                .setPositiveButton("登录", (dialog, which) -> {
                    String openId = UUID.randomUUID().toString().replace("-", "");
                    accountCallback.onVivoAccountLogin(openId, UUID.randomUUID().toString(), "vivo_" + openId.substring(0, 8));
                    String typed = age.getText().toString().trim();
                    VivoRealNameInfoCallback callback = takeRealNameCallback();
                    if (callback != null) {
                        callback.onGetRealNameInfoSucc(!typed.isEmpty(), typed.isEmpty() ? 0 : Integer.parseInt(typed));
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    accountCallback.onVivoAccountLoginCancel();
                    VivoRealNameInfoCallback callback = takeRealNameCallback();
                    if (callback != null) {
                        callback.onGetRealNameInfoFailed();
                    }
                })
                .show();
    }

    private static VivoRealNameInfoCallback takeRealNameCallback() {
        VivoRealNameInfoCallback callback = realNameCallback;
        realNameCallback = null;
        return callback;
    }

    public static void exit(Activity activity, VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
