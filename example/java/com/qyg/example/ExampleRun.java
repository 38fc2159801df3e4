/*
 * Plays GameActivity through one session under Robolectric and prints a marker line before each
 * step. It logs in with age 25, waits for the pre-order to reach a local TradeServer, advances the
 * fake clock 30 s and closes the dialog then on top, and touches the screen for the timed reward.
 * press() clicks a button and then drains the main looper, so each step sees the dialogs that the
 * step before it opened.
 */
package com.qyg.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ads.sdk.BaseApplication;
import vivo.pay.server.TradeServer;

/**
 * Runs the example game under Robolectric, the device's part only: the pay server stand-in,
 * the clock, the player's taps. Everything the library does shows in its log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // The server checks orders against the config's pay key, and tradeUrl is pointed at it
        // before the activity is built, so the order placed after login goes there.
        TradeServer server = new TradeServer(0, BaseApplication.instance.config.getVivoAppPayKey());
        vivo.pay.util.AdManager.getInstance().tradeUrl = server.url();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        System.out.println("== the player logs in, aged 25");
        AlertDialog login = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(login).getView()).setText("25");
        press(login, DialogInterface.BUTTON_POSITIVE);
        // Waits in real time, up to 500 × 10 ms (about 5 s), and stops as soon as the server has
        // recorded an order; the test does not fail if none arrives.
        for (int i = 0; i < 500 && server.orders.isEmpty(); i++) {
            Thread.sleep(10);
        }
        // Fifty rounds of draining the looper and sleeping 10 ms let work posted back to the main
        // thread after the order run before the count is printed.
        for (int i = 0; i < 50; i++) {
            idle(Duration.ZERO);
            Thread.sleep(10);
        }
        System.out.println("== orders placed at the pay server: " + server.orders.size());
        server.stop();

        System.out.println("== 30 s of play");
        idle(Duration.ofSeconds(30));
        System.out.println("== the player closes the interstitial");
        press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);

        System.out.println("== the player touches the screen: the timed reward");
        long now = SystemClock.uptimeMillis();
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        System.out.println("== the player closes the reward early: an interstitial follows");
        // Two presses on whatever dialog is latest at that moment: the first closes the reward
        // early, the second closes the interstitial that the early close opened.
        press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
        press((AlertDialog) ShadowAlertDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
    }

    private static void press(AlertDialog dialog, int button) {
        System.out.println("== dialog \"" + shadowOf(dialog).getTitle() + "\": " + dialog.getButton(button).getText());
        dialog.getButton(button).performClick();
        idle(Duration.ZERO);
    }

    /**
     * Runs every main-looper task that falls due within the duration on the fake clock;
     * Duration.ZERO runs only what is already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }
}
