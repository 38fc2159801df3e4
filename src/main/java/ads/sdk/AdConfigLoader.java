/*
 * Builds the app's ad settings from a bundled asset: loadAdConfig reads an encoded text file named
 * after the package, decodeConfig turns it into a JSON string, and the JSON fields are copied into
 * an SdkConfig. The values are applied only when the JSON's package field equals the running app's
 * package name; otherwise the caller's config comes back untouched. Every method is static and
 * keeps no state between calls.
 */
package ads.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigLoader {

    /**
     * 解密出原文
     */
    public static String decodeConfig(String inputString) {
        // Expected layout: characters 3 to 6 give the payload length in hex, character 7 is a type
        // digit, and the payload starts at index 8; characters 0 to 2 are never read. Empty input,
        // or input shorter than 20, throws NullPointerException.
        if (inputString.equals("")) {
            throw new NullPointerException();
        }

        if (inputString.length() < 20) {
            throw new NullPointerException();
        }

        //用以指定第二段字符串的长度  读取第二段的长度
        String lengthIndication = inputString.substring(3, 7);
        // For example "000A" parses to 10, so the payload is characters 8 to 17. A non-hex length
        // or a non-digit type throws NumberFormatException.
        int secondLength = Integer.parseInt(lengthIndication, 16);

        String typeIndication = inputString.substring(7, 8);
        int type = Integer.parseInt(typeIndication);

        //读取第二段
        String second = inputString.substring(8, secondLength + 8);

        if (type == 0) {
            // Type 0: the payload is a single hex number, returned in decimal, so "00FF" yields
            // "255".
            return "" + Integer.parseInt(second, 16);
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            // Any other type: every four hex digits become one UTF-16 char. split("") yields
            // one-character strings, and the loop starts at length % 4, which skips leading digits
            // that cannot fill a group. With 10 digits it starts at index 2 and reads groups 2-5
            // and 6-9, giving two chars.
            String[] digits = second.split("");
            for (int i = digits.length % 4; i < digits.length; i += 4) {
                stringBuffer.append((char) Integer.parseInt(digits[i] + digits[i + 1] + digits[i + 2] + digits[i + 3], 16));
            }
            return stringBuffer.toString();
        }

    }


    /**
     * 读取 assets 里的文本文件
     */
    public static String readAsset(Context context, String name) throws IOException {
        AssetManager assetManager = context.getAssets();


        // The asset is read as UTF-8 and its lines are joined with the line breaks dropped, so a
        // multi-line file comes back as one line.
        InputStream is = assetManager.open(name);

        InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        // Closing the BufferedReader also closes the wrapped reader and stream.
        reader.close();
        inputStreamReader.close();
        return sb.toString();
    }

    /**
     * If the package matches, the fields are filled into config in place, or into a new SdkConfig
     * when config is null. Otherwise config is returned unchanged and may be null. IO and JSON
     * errors are printed and lead to the same fallback. Exceptions thrown by decodeConfig, such as
     * NumberFormatException, are not caught here.
     */
    public static SdkConfig loadAdConfig(Context context, SdkConfig config) {
        SdkConfig sdkConfig = null;
        try {

            //自身包名
            String pkgName = context.getPackageName();
            Log.d("TAG", "自身包名为：" + pkgName);


            // The asset name is the package name with its dots removed, plus .dat, so
            // com.example.game looks for comexamplegame.dat.
            String configStr = readAsset(context, pkgName.replaceAll("\\.", "") + ".dat");

            String configStrDecode = decodeConfig(configStr);
            JSONObject jsonObject = new JSONObject(configStrDecode);
            // optString returns an empty string for a missing key, so a file without a package
            // field never matches. Each setter below likewise receives an empty string rather than
            // null.
            String pkgNameFromAssets = jsonObject.optString("package");
            if (pkgNameFromAssets.equals(pkgName)) {
                if (config == null) {
                    sdkConfig = new SdkConfig();
                } else {
                    sdkConfig = config;
                }
                sdkConfig.setKeFuEmail(jsonObject.optString("mail"));

                //vivo广告配置
                sdkConfig.setVivoCpId(jsonObject.optString("CpID"));
                sdkConfig.setVivoAppId(jsonObject.optString("AppID"));
                sdkConfig.setVivoAppPayKey(jsonObject.optString("Appkey"));
                sdkConfig.setVivoAdNormalBannerId(jsonObject.optString("bannerAd"));
                sdkConfig.setVivoAdMediaId(jsonObject.optString("MediaID"));
                sdkConfig.setVivoAdFloatIconId(jsonObject.optString("iconAd"));
                sdkConfig.setVivoAdSplashId(jsonObject.optString("splashAd"));
                sdkConfig.setVivoAdRewardId(jsonObject.optString("rewardAd"));
                sdkConfig.setVivoAdNormalInterId(jsonObject.optString("interAd"));
                sdkConfig.setVivoAdNativeInterId(jsonObject.optString("nativeAd"));
                sdkConfig.setLabelName(jsonObject.optString("Label"));
                Log.e("TAG", "获取到参数:" + sdkConfig.toString());
                Log.d("TAG", "获取到参数:" + sdkConfig.toString());

            } else {
                Log.e("TAG", "包名有问题");
                Log.e("TAG", "包名有问题");
                Log.e("TAG", "包名有问题");
                Log.e("TAG", "包名有问题");
                Log.e("TAG", "包名有问题");
            }
        } catch ( IOException | JSONException e) {
            e.printStackTrace();
        }
        return sdkConfig == null ? config : sdkConfig;
    }


}
