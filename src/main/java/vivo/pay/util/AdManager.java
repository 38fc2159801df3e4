/*
 * Wraps the union SDK for initialization, privacy consent, login with a real-name check, exit and
 * a server pre-order request. A single shared instance holds the credentials set by initSdk and
 * the login and real-name state written by SDK callbacks. login registers the account callback,
 * starts login and requests real-name info. A logout or a cancelled login brings up a blocking
 * dialog whose button either restarts login or, for a verified minor, finishes the activity and
 * ends the process. placeOrder builds a signed parameter map, posts it with Volley to tradeUrl and
 * shows a toast when the response code is not 200 or the request fails.
 */
package vivo.pay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {
    public static AdManager instance;

    /**
     * appId, cpId and signKey stay empty until initSdk runs, and placeOrder sends and signs with
     * whatever values they hold.
     */
    public String appId = "";
    public String cpId = "";
    public String signKey = "";
    /**
     * Holds the auth token from the most recent login callback, not the open id.
     */
    public String accountId = "";
    /**
     * Becomes true only after a successful real-name callback and goes back to false if a later
     * request fails; the minor dialog requires it.
     */
    public boolean realNameLoaded = false;
    public boolean realNameVerified = false; //实名认证
    public boolean adult = false; //成年了
    public VivoPayInfo payInfo;
    //预下单地址
    public String tradeUrl = "https://pay.vivo.com.cn/vcoin/trade";

    //弹窗
    public AlertDialog.Builder dialogBuilder;
    public AlertDialog dialog;


    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * 显示认证提示弹窗
     */
    private void showVerificationDialog(Activity activity, LoginCallback loginCallback) {
        // Returns early while a dialog is still showing, so repeated logout or cancel callbacks do
        // not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            Log.e("VivoPayUtil", "正在显示：");
            return;
        }

        //未成年
        if (realNameLoaded && realNameVerified && !adult) {
            dialogBuilder = new AlertDialog.Builder(activity);
            dialogBuilder.setTitle("提示");
            dialogBuilder.setMessage("根据相关规定，只在周五、周六、周日和法定节假日晚上20点-21点为未成年人提供游戏服务");
            // The dialog cannot be cancelled, so pressing the button is the only way to leave it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes the activity and then ends the whole process with exit status 1.
                    activity.finish();
                    System.exit(1);
                }
            });
            dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            dialog = dialogBuilder.show();
            return;
        }

        dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("根据相关规定，游戏用户需登录且实名认证");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts login again, which registers a fresh account callback and asks for
                // real-name info once more.
                login(activity, loginCallback);
            }
        });
        dialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog = dialogBuilder.show();
    }

    /**
     * Passes the SDK's exit choice on to exitCallback; a null callback is allowed and the result
     * is then dropped.
     */
    public void exit(Activity activity, ExitCallback exitCallback) {
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                if (exitCallback != null)
                    exitCallback.onExitCancel();
            }

            @Override
            public void onExitConfirm() {
                if (exitCallback != null)
                    exitCallback.onExitConfirm();
            }
        });
    }

    /**
     * 登陆
     */
    public void login(Activity activity,LoginCallback loginCallback) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String openId, String authtoken, String userName) {
                Log.e("VivoPayUtil", "onVivoAccountLogin");
                accountId = authtoken;
                if (loginCallback != null)
                    loginCallback.onLoginSuccess(activity);
            }

            @Override
            public void onVivoAccountLogout(int i) {
                Log.e("VivoPayUtil", "onVivoAccountLogout");
                // Logout and a cancelled login both return to the verification dialog, which leads
                // back into login until a login succeeds.
                showVerificationDialog(activity,loginCallback);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Log.e("VivoPayUtil", "onVivoAccountLoginCancel");
                showVerificationDialog(activity,loginCallback);
            }
        });
        VivoUnionSDK.login(activity);
        // Requested right after login starts; the result arrives asynchronously, so the dialog
        // branch uses whichever flags have arrived by then, e.g. verified with age 17 sets adult
        // to false and gives the minor dialog.
        VivoUnionSDK.getRealNameInfo(activity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Log.e("VivoPayUtil", "获取实名失败：");
                realNameLoaded = false;
            }

            @Override
            public void onGetRealNameInfoSucc(boolean realNameVerification, int age) {
                realNameLoaded = true;
                realNameVerified = realNameVerification;
                adult = (age >= 18);
                Log.e("VivoPayUtil", "获取实名成功：" + realNameVerification + " age :" + age);
            }
        });
    }

    /**
     * Enables setPassPrivacy on the config, passes flag through to the SDK, and stores the
     * credentials for later order signing.
     */
    public void initSdk(Context context, String appId, String cpId, String signKey,boolean flag) {
        VivoConfigInfo vivoConfigInfo = new VivoConfigInfo();
        vivoConfigInfo.setPassPrivacy(true);

        this.appId = appId;
        this.cpId = cpId;
        this.signKey = signKey;
        VivoUnionSDK.initSdk(context, appId, flag, vivoConfigInfo);
    }

    /**
     * 同意隐私
     */
    public void agreePrivacy(Context context) {
        VivoUnionSDK.onPrivacyAgreed(context);
    }

    /**
     * 预下单
     */
    public void placeOrder(Activity activity,int productId,int productPrice,String productName,PayCallback payCallback) {
        // The signature is computed over these entries before signature and signMethod are added,
        // so those two are not part of the signed content.
        Map<String, String> params = new HashMap<String, String>();
        params.put("notifyUrl", "http://203.0.113.10:8051/vcoin/notifyStubAction"); //cp回调地址
        // The price is sent as a plain decimal string with no unit conversion here.
        params.put("orderAmount", "" + productPrice); //商品金额
        params.put("orderDesc", productName); //商品
        params.put("orderTitle", productName); //标题
        // Formats the device's current local time as year-to-second digits.
        params.put("orderTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())); //时间
        params.put("cpId", cpId);
        params.put("appId", appId);
        // A random UUID with its dashes removed, giving 32 hex characters per order.
        params.put("cpOrderNumber", UUID.randomUUID().toString().replaceAll("-", "")); //订单号
        params.put("version", "1.0");
        params.put("extInfo", "extInfo_test"); //透传参数
        String sign = SignUtil.sign(params, signKey);
        params.put("signature", sign);
        params.put("signMethod", "MD5");
        // Creates a new Volley request queue for each order.
        RequestQueue queue = Volley.newRequestQueue(activity);
        RequestHelper.prepare();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, tradeUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject dealObj = null;
                        try {
                            dealObj = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String respCode = JsonUtils.getString(dealObj, "respCode");
                        // Compared as a string, so a missing respCode (null) also produces the
                        // error toast.
                        if (!"200".equals(respCode)) {
                            Toast.makeText(activity, "获取订单错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Called for network or HTTP failures, when no response body is processed.
                Toast.makeText(activity, "获取参数错误", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        queue.add(stringRequest);
        queue.start();
    }

}
