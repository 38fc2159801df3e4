package com.qyg.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import ads.sdk.AdManager;

/**
 * An example game screen: it starts the ads, logs the player in and places one pre-order,
 * and hands its touches to the ads for the timed reward.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("example game");
        setContentView(game);

        // this game has no ads of its own
        AdManager.getInstance().initWithCustomAd(this, true, null);

        vivo.pay.util.AdManager pay = vivo.pay.util.AdManager.getInstance();
        pay.agreePrivacy(this);
        pay.login(this, activity -> pay.placeOrder(activity, 1, 600, "60钻石", null));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AdManager.getInstance().handleTouchReward(event);
        }
        return super.dispatchTouchEvent(event);
    }
}
