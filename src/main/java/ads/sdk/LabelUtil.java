/*
 * Answers switch and integer lookups from one JSON object, read from the asset named after the
 * config's label on the first lookup. A missing or malformed asset is logged and replaced by an
 * empty object, so every switch then reads as off and every value falls back to its default.
 */
package ads.sdk;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标签开关 assets 里的 <Label>.json  只读取一次
 */
public class LabelUtil {

    public static LabelUtil instance;

    private JSONObject switches;

    public static synchronized LabelUtil getInstance() {
        if (instance == null) {
            instance = new LabelUtil();
        }
        return instance;
    }

    private JSONObject getSwitches(Context context) {
        // The empty fallback is cached too, so a changed label name takes effect only on a new
        // instance; AdManagerTest nulls the instance for that reason.
        if (switches == null) {
            String label = BaseApplication.instance.config.getLabelName();
            try {
                switches = new JSONObject(AdConfigLoader.readAsset(context, label + ".json"));
            } catch (IOException | JSONException e) {
                Log.e("LabelUtil", "没有标签配置：" + label);
                switches = new JSONObject();
            }
        }
        return switches;
    }

    //开关 值为1时打开
    public boolean isSwitchOn(Context context, String key) {
        return getSwitches(context).optInt(key) == 1;
    }

    public int getSelfSwitchValue(Context context, String key, int defaultValue) {
        return getSwitches(context).optInt(key, defaultValue);
    }
}
