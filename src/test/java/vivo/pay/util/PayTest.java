/*
 * Tests the pay AdManager's account, exit and pre-order flows. Login and exit appear as
 * AlertDialogs, which the tests answer through their buttons. Pre-orders go to a TradeServer at
 * tradeUrl and finish asynchronously, so waitFor polls in real time while draining the main
 * looper. login(age) either enters an age or cancels, and records the activity handed to the
 * success callback.
 */
package vivo.pay.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.vivo.unionsdk.open.VivoUnionSDK;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import vivo.pay.server.TradeServer;

/** The pay jobs, with the account SDK and the pay server's stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Activity activity;
    private AdManager pay;
    /**
     * Set by the login success callback, so it stays null when login does not succeed.
     */
    private Activity loggedIn;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pay = AdManager.getInstance();
    }

    /**
     * Dropping the singleton stops tradeUrl and login state from one test reaching the next, since
     * setUp fetches it again.
     */
    @After
    public void tearDown() {
        AdManager.instance = null;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null age presses cancel instead of entering a value; the title check fails early if login
     * opened some other dialog.
     */
    private void login(String age) {
        pay.login(activity, activity -> loggedIn = activity);
        assertEquals("vivo账号登录", shadowOf(dialog()).getTitle().toString());
        if (age != null) {
            ((EditText) shadowOf(dialog()).getView()).setText(age);
            press(DialogInterface.BUTTON_POSITIVE);
        } else {
            press(DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Runs up to the given number of rounds of draining the looper and sleeping 10 ms (500 rounds
     * is about 5 s); it returns quietly when the rounds run out, so callers assert afterwards.
     */
    private static void waitFor(int tries, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < tries && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void initAndPrivacyReachTheAccountSdk() {
        // App start has already passed these values on; privacyAgreed is cleared first so the
        // assertion proves that agreePrivacy set it.
        assertEquals("example_app_id", VivoUnionSDK.appId);
        assertEquals("example_app_key", pay.signKey);
        VivoUnionSDK.privacyAgreed = false;
        pay.agreePrivacy(activity);
        assertTrue(VivoUnionSDK.privacyAgreed);
    }

    @Test
    public void loginAtEighteenIsAnAdult() {
        // Age 18 is the lowest value tested here that counts as adult, and it also marks the
        // account as real-name verified.
        login("18");

        assertSame(activity, loggedIn);
        assertFalse(pay.accountId.isEmpty());
        assertTrue(pay.realNameVerified);
        assertTrue(pay.adult);
    }

    @Test
    public void cancelAsksForVerificationAndContinueLogsInAgain() {
        // Cancelling leaves loggedIn null and shows the real-name notice, whose positive button
        // reopens the login dialog.
        login(null);
        assertNull(loggedIn);
        assertEquals("根据相关规定，游戏用户需登录且实名认证", shadowOf(dialog()).getMessage().toString());

        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("vivo账号登录", shadowOf(dialog()).getTitle().toString());
    }

    @Test
    public void verifiedMinorGetsTheMinorsDialog() {
        // After a verified login at 15, a later cancelled login shows the minors' notice instead
        // of the general one.
        login("15");
        assertFalse(pay.adult);
        login(null);

        assertTrue(shadowOf(dialog()).getMessage().toString().contains("为未成年人提供游戏服务"));
    }

    @Test
    public void exitReachesTheGame() {
        boolean[] seen = new boolean[2];
        ExitCallback callback = new ExitCallback() {
            @Override
            public void onExitCancel() {
                seen[0] = true;
            }

            @Override
            public void onExitConfirm() {
                seen[1] = true;
            }
        };
        // The negative button maps to onExitCancel and the positive button to onExitConfirm.
        pay.exit(activity, callback);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(seen[0]);
        pay.exit(activity, callback);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(seen[1]);
    }

    @Test
    public void preOrderSignedWithTheAppKeyIsPlaced() throws Exception {
        // Signed with the key the server expects, the order is recorded with orderAmount "600",
        // taken from the 600 passed in, and no toast appears.
        TradeServer server = new TradeServer(0, "example_app_key");
        pay.tradeUrl = server.url();
        pay.placeOrder(activity, 1, 600, "60钻石", null);
        waitFor(500, () -> !server.orders.isEmpty());
        waitFor(50, () -> false); // the answer comes back quietly
        server.stop();

        assertEquals("600", server.orders.get(0).get("orderAmount"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void preOrderErrorsToast() throws Exception {
        // A server built with another key leads to the 获取订单错误 toast; once the server is stopped,
        // the next order gives 获取参数错误.
        TradeServer server = new TradeServer(0, "another_key");
        pay.tradeUrl = server.url();
        pay.placeOrder(activity, 1, 600, "60钻石", null);
        waitFor(500, () -> ShadowToast.getLatestToast() != null);
        assertEquals("获取订单错误", ShadowToast.getTextOfLatestToast());
        server.stop();

        ShadowToast.reset();
        pay.placeOrder(activity, 1, 600, "60钻石", null);
        waitFor(500, () -> ShadowToast.getLatestToast() != null);
        assertEquals("获取参数错误", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A separate MD5 built through BigInteger, with %032x keeping leading zeros, to check SignUtil
     * against.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signatureSortsNamesAndLeavesOutEmptyAndSignatureFields() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("orderTitle", "钻石");
        params.put("appId", "1");
        params.put("extInfo", "");
        params.put("signature", "old");
        params.put("signMethod", "MD5");

        // The empty extInfo, signature and signMethod are left out, so only appId and then
        // orderTitle remain, in sorted order, followed by md5 of the key.
        assertEquals(md5("appId=1&orderTitle=钻石&" + md5("key")), SignUtil.sign(params, "key"));
    }
}
