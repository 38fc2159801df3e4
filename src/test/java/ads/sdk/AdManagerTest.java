/*
 * Drives the ad AdManager as a game would, on a fresh Robolectric activity, and checks only what
 * is visible: views by id, the latest AlertDialog's message (which carries the ad id), toasts and
 * VivoAdUtil log lines. Ad timing runs on the main looper, so the tests step the fake clock with
 * idle() and look at which dialog is up just before and at each boundary. The pinned timings are
 * the first interstitial at 30 s, the next one 60 s after a close, and a touch reward from 20 s
 * on.
 */
package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.qyg.vivoad.AdCallback;
import com.qyg.vivoad.VivoAdUtil;
import com.qyg.vivosdkhelper.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ads.sdk.core.AdSdkManager;
import game.happy.sdk.PrivacyPolicyOnlyActivity;

/** The ad jobs, driven as a game drives them, with the example game's config and label. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    private Activity activity;
    private AdManager ads;

    /**
     * Nulling every static instance makes each getInstance build fresh state, so cached label
     * switches, scheduled ads and the core's listener do not carry over from another test.
     * AdManager is fetched only after all the resets. Robolectric builds a new application for
     * each test, so config edits made in a test stay within it.
     */
    @Before
    public void setUp() {
        AdSoundManager.instance = null;
        LabelUtil.instance = null;
        VivoAdUtil.instance = null;
        AdSdkManager.instance = null;
        AdManager.instance = null;
        ads = AdManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Clicks on the latest dialog, then runs the tasks the click posted, such as the next ad being
     * opened.
     */
    private static void press(int button) {
        AlertDialog dialog = dialog();
        dialog.getButton(button).performClick();
        idle(0);
    }

    /**
     * Returns null when no dialog has been shown or the latest one has been dismissed, so a
     * dismissed ad reads the same as no ad.
     */
    private static String shownMessage() {
        return dialog() != null && dialog().isShowing() ? shadowOf(dialog()).getMessage().toString() : null;
    }

    /**
     * Counts exact matches only, so repeated shows of the same ad add up, for example 2 after the
     * banner is shown again.
     */
    private static long adLogs(String text) {
        return ShadowLog.getLogsForTag("VivoAdUtil").stream().filter(log -> log.msg.equals(text)).count();
    }

    /**
     * Initialising with true adds the video button, shows the banner once, registers the core
     * listener and reads 60, 40 and 30 from the label.
     */
    @Test
    public void initShowsBannerAndVideoButtonAndReadsTheLabel() {
        ads.init(activity, true);

        assertNotNull(activity.findViewById(R.id.videoIcon));
        assertEquals(1, adLogs("banner shown: banner_01"));
        assertNotNull(AdSdkManager.getInstance().listener);
        assertEquals(60, ads.cpShowDelaySec);
        assertEquals(40, ads.spDelaySec);
        assertEquals(30, ads.cpCloseSize);

        // A second init on a recreated activity must put the button on the new activity as well.
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        ads.init(recreated, true);
        assertNotNull(recreated.findViewById(R.id.videoIcon));
    }

    @Test
    public void noVideoButtonWithoutRewardId() {
        // The reward id is cleared before init, and that alone removes the video button.
        BaseApplication.instance.config.setVivoAdRewardId("");
        ads.init(activity, true);

        assertNull(activity.findViewById(R.id.videoIcon));
    }

    @Test
    public void timedInterstitialShowsNativeAndSchedulesTheNext() {
        ads.init(activity, false);
        // Nothing is up at 29 s and the native interstitial is up at 30 s; closing it shows the
        // banner again (second log line), and the next one falls due exactly 60 s later, the same
        // figure as cpShowDelaySec.
        idle(29);
        assertNull(shownMessage());
        idle(1);
        assertEquals("native_01", shownMessage());

        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, adLogs("banner shown: banner_01"));
        idle(59);
        assertNull(shownMessage());
        idle(1);
        assertEquals("native_01", shownMessage());
    }

    @Test
    public void plainInterstitialWhenNativeFails() {
        // Replaced before init so AdManager uses it from the start; the native call reports
        // failure, and the plain interstitial id is shown at 30 s instead.
        VivoAdUtil.instance = new VivoAdUtil() {
            @Override
            public void showNativeExpressInter(Activity activity, String id, AdCallback callback) {
                callback.showFailed("no ad");
            }
        };
        ads.init(activity, false);
        idle(30);

        assertEquals("inter_01", shownMessage());
    }

    @Test
    public void timedRewardShowsOnTouchAndEarlyCloseLeadsToInterstitial() {
        ads.init(activity, false);
        // Before 20 s a touch returns false and shows nothing; after that it returns true and
        // opens the reward, and an early close opens the native interstitial at once. A null event
        // is accepted.
        assertFalse(ads.handleTouchReward(null));
        idle(20);

        assertTrue(ads.handleTouchReward(null));
        assertEquals("reward_01", shownMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("native_01", shownMessage());
    }

    @Test
    public void interstitialDueDuringRewardWaitsForItsEnd() {
        // The interstitial falls due at 30 s while the reward opened at 20 s is still up, so it
        // waits; it appears only once the reward ends with a positive press.
        ads.init(activity, false);
        idle(20);
        ads.handleTouchReward(null);
        idle(10);
        assertEquals("reward_01", shownMessage());

        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("native_01", shownMessage());
    }

    @Test
    public void rewardWatchedToTheEndEndsOnce() {
        // A reward watched to the end leaves no dialog behind, since no interstitial was due yet.
        ads.init(activity, false);
        idle(20);
        ads.handleTouchReward(null);

        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shownMessage());
    }

    @Test
    public void floatButtonShowsRewardAndToastsWhenBusy() {
        ads.init(activity, true);
        View button = activity.findViewById(R.id.videoIcon);

        // The first click opens the reward; a second click while it is showing gives the 暂无广告
        // toast instead of a second reward.
        button.performClick();
        assertEquals("reward_01", shownMessage());
        button.performClick();
        assertEquals("暂无广告", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardWithListenerReportsRewardAndDismissal() {
        ads.init(activity, false);
        boolean[] seen = new boolean[2];
        RewardListener listener = new RewardListener() {
            @Override
            public void onDismissed() {
                seen[0] = true;
            }

            @Override
            public void onRewarded() {
                seen[1] = true;
            }
        };

        // An early close calls onDismissed without onRewarded, and a full watch calls onRewarded;
        // with no reward id no dialog opens and the toast reads 暂无广告 followed by null.
        ads.showRewardAdWithListener(listener);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(seen[0]);
        assertFalse(seen[1]);
        ads.showRewardAdWithListener(listener);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(seen[1]);

        BaseApplication.instance.config.setVivoAdRewardId("");
        ads.showRewardAdWithListener(listener);
        assertEquals("暂无广告null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gamesOwnBannerReplacesTheSdkBanner() {
        // The game's banner hook returns true, so no SDK banner line is logged, while the float
        // icon still shows within 5 s.
        ads.initWithCustomAd(activity, false, new CustomAdHandler() {
            @Override
            public boolean showCustomBanner() {
                return true;
            }

            @Override
            public boolean showCustomInterstitial(InterstitialCloseListener listener) {
                return false;
            }
        });
        idle(5);

        assertEquals(0, adLogs("banner shown: banner_01"));
        assertEquals(1, adLogs("float icon shown: icon_01"));
    }

    @Test
    public void floatIconRefreshesWithCustomSize() {
        // The refresh interval is set before init: one 100x60 icon is logged by 5 s and a second
        // after 10 s more.
        ads.setFloatIconRefreshSec(10);
        ads.initWithFloatIcon(activity, false, null, 100, 60);
        idle(5);
        assertEquals(1, adLogs("float icon 100x60 shown: icon_01"));
        idle(10);
        assertEquals(2, adLogs("float icon 100x60 shown: icon_01"));
    }

    @Test
    public void coreOpensContactAndPrivacy() {
        ads.init(activity, false);
        // The contact message is built from keFuEmail on each click, so the changed value shows on
        // the second click; the privacy hook starts PrivacyPolicyOnlyActivity.
        AdSdkManager.getInstance().listener.onContactClick();
        idle(0);
        assertEquals("联系客服", shadowOf(dialog()).getTitle().toString());
        assertEquals("客服邮箱：service@qyg-games.example", shownMessage());

        BaseApplication.instance.config.setKeFuEmail("QQ群 123456");
        AdSdkManager.getInstance().listener.onContactClick();
        idle(0);
        assertEquals("QQ群 123456", shownMessage());

        AdSdkManager.getInstance().listener.onPrivacyClick();
        idle(0);
        assertEquals(PrivacyPolicyOnlyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsReachTheCoreAndSoundManager() {
        // Set before init, the disabled interstitial reaches the core as flags[1] == false;
        // setVolume is stored on the core, and setAudioLevels stores both levels, with -1, -1
        // giving 1 and 0.7.
        ads.setInterstitialEnabled(false);
        ads.init(activity, false);
        assertFalse(AdSdkManager.getInstance().flags[1]);
        ads.setVolume(0.3f);
        assertEquals(0.3f, AdSdkManager.getInstance().volume, 0f);
        ads.setAudioLevels(0.5f, 0.2f);
        assertEquals(0.5f, AdSoundManager.getInstance().musicLevel, 0f);
        assertEquals(0.2f, AdSoundManager.getInstance().soundEffectLevel, 0f);
        ads.setAudioLevels(-1, -1);
        assertEquals(1f, AdSoundManager.getInstance().musicLevel, 0f);
        assertEquals(0.7f, AdSoundManager.getInstance().soundEffectLevel, 0f);

        // With fresh singletons, ads are disabled before any init, so initWithCustomAd registers
        // no core listener and shows no float icon.
        AdSdkManager.instance = null;
        AdManager.instance = null;
        AdManager.getInstance().setAdEnabled(false);
        AdManager.getInstance().initWithCustomAd(activity, false, null);
        idle(5);
        assertNull(AdSdkManager.getInstance().listener);
        assertEquals(0, adLogs("float icon shown: icon_01"));
    }

    @Test
    public void floatViewPositionKeptUntilAttach() {
        AdSoundManager sound = AdSoundManager.getInstance();
        // A position set before the float view is attached is kept and applied at attach (0.5, 0.5
        // gives 160, 235); once attached, a new position (0, 0.2) applies at once as 0, 94.
        sound.setFloatViewPosition(0.5f, 0.5f);
        ads.init(activity, true);
        assertEquals(160f, sound.motionLayout.getX(), 0f);
        assertEquals(235f, sound.motionLayout.getY(), 0f);

        sound.setFloatViewPosition(0f, 0.2f);
        assertEquals(0f, sound.motionLayout.getX(), 0f);
        assertEquals(94f, sound.motionLayout.getY(), 0f);
    }

    @Test
    public void labelSwitchOffStopsItsAd() {
        // With the cp_off label's switches, nothing is shown at the 30 s mark.
        BaseApplication.instance.config.setLabelName("cp_off");
        ads.init(activity, false);
        idle(30);

        assertNull(shownMessage());
    }
}
