/*
 * Stand-in for the maker's privacy module (not served here): a plain page titled "隐私政策".
 */
package game.happy.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class PrivacyPolicyOnlyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("隐私政策");
        TextView text = new TextView(this);
        text.setText("隐私政策");
        setContentView(text);
    }
}
