/*
 * Installs the socket factory of a TLS 1.2 SSLContext as the process-wide HttpsURLConnection
 * default. The flag is set only after success, so a failure is logged and the next call tries
 * again.
 */
package vivo.pay.util;

import android.util.Log;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * 预下单请求前 让 HttpsURLConnection 使用 TLS 1.2  只做一次
 */
public class RequestHelper {

    private static boolean prepared = false;

    public static synchronized void prepare() {
        if (prepared) {
            return;
        }
        try {
            SSLContext context = SSLContext.getInstance("TLSv1.2");
            context.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            prepared = true;
        } catch (GeneralSecurityException e) {
            Log.e("VivoPayUtil", "TLSv1.2 不可用：" + e);
        }
    }
}
