/*
 * Stand-in for the ad SDK core (not served here): init keeps the activity, flags and listener,
 * start adds a plain bar whose buttons call the listener, setVolume keeps the volume.
 */
package ads.sdk.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class AdSdkManager {

    public static AdSdkManager instance;

    public Activity activity;
    public boolean[] flags;
    public AdSdkListener listener;
    public float volume = 1f;

    public static AdSdkManager getInstance() {
        if (instance == null) {
            instance = new AdSdkManager();
        }
        return instance;
    }

    public void init(Activity activity, boolean flag1, boolean flag2, boolean flag3, AdSdkListener listener) {
        this.activity = activity;
        this.flags = new boolean[]{flag1, flag2, flag3};
        this.listener = listener;
    }

    public void start() {
        if (activity == null) {
            return;
        }
        LinearLayout bar = new LinearLayout(activity);
        addButton(bar, "客服", listener::onContactClick);
        addButton(bar, "隐私", listener::onPrivacyClick);
        addButton(bar, "其他", listener::onOtherClick);
        addButton(bar, "关闭", listener::onClose);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    private void addButton(LinearLayout bar, String text, Runnable action) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        bar.addView(button);
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }
}
