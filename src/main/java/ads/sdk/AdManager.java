/*
 * Drives ad display for one Activity through a process-wide singleton: init sets up the ad SDKs
 * and starts Handler timers for a banner, periodic interstitials, periodic reward videos and a
 * floating icon. Interstitial and reward videos are kept from overlapping. The flags interShowing,
 * rewardShowing, interPending, rewardPending and rewardRequested record which ad is on screen and
 * which must follow it. onInterstitialEnd and finishReward read those flags to reschedule the next
 * ad or restore the banner. Ad ids come from BaseApplication.instance.config, while switches and
 * timings come from LabelUtil. setAdEnabled and setInterstitialEnabled only matter if called
 * before init.
 */
package ads.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.qyg.vivoad.AdCallback;
import com.qyg.vivoad.VivoAdUtil;

import ads.sdk.core.AdSdkListener;
import ads.sdk.core.AdSdkManager;
import game.happy.sdk.PrivacyPolicyOnlyActivity;

/**
 * 广告sdk统一封装类
 */
public class AdManager {

    /**
     * Assigned by init; every ad call, toast and dialog uses it, so nothing here works before
     * init.
     */
    public   Activity activity;

    public static   AdManager instance;

    //悬浮图标自定义宽高   默认 -1 -1
    public   int floatIconWidth=-1;
    /**
     * When both are -1 the SDK's default icon size is used; any other pair is passed through as
     * the size.
     */
    public   int floatIconHeight=-1;

    //自定义广告
    public CustomAdHandler customAd;

    //插屏开始展示时间
    public int cpTimeoutSec=30;
    //插屏展示间隔时间
    public int cpShowDelaySec =30;

    //自动插屏关闭按钮尺寸 加载时配置的尺寸  外部改了之后  这个没法变
    public int cpCloseSize=30;
    /**
     * Set to 30 or -1 from the cpqy and bannerqy switches, and handed to VivoAdUtil only through
     * setCloseSize in init.
     */
    public int bannerCloseSize=30;

    //开屏广告展示开始时间
    public int spTimeoutSec=-1;
    //开屏广告展示间隔时间
    public int spDelaySec=-1;

    //是否启用广告
    public boolean adEnabled=true;
    //是否启用插屏
    public boolean interstitialEnabled=true;

    //定时刷新悬浮图标
    public Handler floatIconHandler=new Handler(){
        // Each tick shows the float icon when the icon switch is on and an id is configured. It
        // then re-posts itself after floatIconRefreshSec seconds regardless of the outcome, so
        // once started the loop never stops. The no-argument Handler binds to the Looper of the
        // thread that first calls getInstance.
        @Override
        public void handleMessage(@NonNull Message msg) {
            if ( LabelUtil.getInstance().isSwitchOn(activity,"icon")) {
                String vivoAdFloatIconId = BaseApplication.instance.config.getVivoAdFloatIconId();
                if (!TextUtils.isEmpty(vivoAdFloatIconId)) {
                    if (floatIconWidth==-1&&floatIconHeight==-1){
                        VivoAdUtil.getInstance().showFloatIconAd(activity, vivoAdFloatIconId, new AdCallback() {
                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void showFailed(String s) {
                                Log.e("SDKHelper", "vivoAdFloatIconIdshowFailed" + s);
                            }

                            @Override
                            public void close() {

                            }

                            @Override
                            public void videoReward() {

                            }
                        });
                    }else {
                        VivoAdUtil.getInstance().showFloatIconAd(activity, vivoAdFloatIconId, new AdCallback() {
                            @Override
                            public void showSuccess() {

                            }

                            @Override
                            public void showFailed(String s) {
                                Log.e("SDKHelper", "vivoAdFloatIconIdshowFailed" + s);
                            }

                            @Override
                            public void close() {

                            }

                            @Override
                            public void videoReward() {

                            }
                        },floatIconWidth,floatIconHeight);
                    }
                } else {
                    Log.e("SDKHelper", "vivoAdFloatIconId是空的");
                }
            }
            // Seconds are converted to milliseconds, so the default 30 gives 30000.
            floatIconHandler.sendEmptyMessageDelayed(1, floatIconRefreshSec*1000);
        }
    };

    //悬浮图标 刷新时间
    public int floatIconRefreshSec=30;
    //设置声音
    public void setVolume(float volume) {
        AdSdkManager.getInstance().setVolume(volume);
    }

    private void showBanner() {
        // Runs only when the banner switch is on. A custom handler that returns true replaces the
        // SDK banner; otherwise the SDK banner is shown only if an id is configured. Failures are
        // ignored, and nothing retries the banner.
        if ( LabelUtil.getInstance().isSwitchOn(activity,"banner")){
            boolean customShown = customAd != null && customAd.showCustomBanner();
            if (customShown) {
                Log.e("SDKHelper", "自己实现banner");
            }else {
                if (!TextUtils.isEmpty(BaseApplication.instance.config.getVivoAdNormalBannerId())) {
                    VivoAdUtil.getInstance().showBanner(1, activity, BaseApplication.instance.config.getVivoAdNormalBannerId(), new AdCallback() {
                        @Override
                        public void showSuccess() {

                        }

                        @Override
                        public void showFailed(String s) {

                        }

                        @Override
                        public void close() {

                        }

                        @Override
                        public void videoReward() {

                        }
                    });
                }
            }
        }
    }


    public void showRewardAdWithListener(RewardListener listener
    ){
        // Independent of the timed reward flow: it calls VivoAdUtil.rewardAd and never touches
        // rewardShowing or the pending flags. The work is posted to the UI thread so the Toast and
        // the SDK call run there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(BaseApplication.instance.config.getVivoAdRewardId())){
                    Toast.makeText(activity,"暂无广告null",Toast.LENGTH_SHORT).show();
                    return;
                }
                VivoAdUtil.getInstance().rewardAd(activity, BaseApplication.instance.config.getVivoAdRewardId(), new AdCallback() {

                    @Override
                    public void showSuccess() {

                    }

                    @Override
                    public void showFailed(String s) {
                        // A failed show reports onDismissed without onRewarded. A watched video
                        // reports onRewarded, then onDismissed when it is closed.
                        if (listener!=null){
                            listener.onDismissed();
                        }

                    }

                    @Override
                    public void close() {
                        if (listener!=null){
                            listener.onDismissed();
                        }
                    }

                    @Override
                    public void videoReward() {
                        //看完广告
                        if (listener!=null){
                           listener.onRewarded();
                        }
                    }
                });
            }
        });

    }
    private static final int TYPE_CONTACT = 0;
    private static final int TYPE_PRIVACY = 1;
    @Deprecated
    private boolean isValidType(int type) {
        return type == TYPE_CONTACT || type == TYPE_PRIVACY;
    }
    /**
     * Type 0 opens a dialog with the support contact and type 1 opens the privacy activity. Any
     * other value, such as the 2 from onOtherClick, only logs.
     */
    private void showContactOrPrivacy(final int type) {
        Log.e("App", "显示："+(type == TYPE_CONTACT ? "客服" : "隐私"));
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                if (type == TYPE_CONTACT) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("联系客服");
                    String keFuEmail = BaseApplication.instance.config.getKeFuEmail();
                    // A value containing @ is shown with an email label; any other value is shown
                    // as it is.
                    if (keFuEmail.contains("@")){
                        builder.setMessage("客服邮箱："+keFuEmail);
                    }else {
                        builder.setMessage(keFuEmail);
                    }
                    builder.setPositiveButton("确定",null);
                    builder.show();
                } else if (type == TYPE_PRIVACY) {
                    Intent intent = new Intent(activity, PrivacyPolicyOnlyActivity.class);
                    activity.startActivity(intent);
                }
            }
        });


    }

    /**
     * Lazily creates the single instance. It is synchronized so that concurrent first calls cannot
     * create two. The Handler fields are built during this construction.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public boolean rewardShowing=false;
    /**
     * Each flag is true from the moment its show starts until onInterstitialEnd or finishReward
     * clears it.
     */
    public boolean interShowing=false;

    //插屏正在展示时 标记一下 插屏结束后展示激励
    public boolean rewardPending=false;

    //激励正在展示时 标记一下 激励结束后展示插屏
    public boolean interPending=false;

    //Handler间隔广告
    public Handler cpInterHandler=new Handler(){
        // Fires cpTimeoutSec seconds after init, then cpShowDelaySec seconds after each
        // interstitial ends.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showInterstitial();
        }
    };
    //定时加载配置
    public Handler configHandler=new Handler(){
        // Posted once, 3 seconds after init. loadConfig does not re-post it, so the remote values
        // are re-read only that one time.
        @Override
        public void handleMessage(@NonNull Message msg) {
            loadConfig();
        }
    };
    //Handler开屏广告
    public Handler rewardHandler=new Handler(){
        // Fires spTimeoutSec seconds after init, then spDelaySec seconds after each reward ends,
        // unless a reward is waiting on an interstitial.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            triggerRewardAd();
        }
    };

    //为true时不使用自定义插屏
    public boolean skipCustomAd=true;

    private void showInterstitial() {
        // With the cp switch off, onInterstitialEnd still runs and schedules the next attempt, so
        // the timer keeps ticking while the switch is off.
        if (!LabelUtil.getInstance().isSwitchOn(activity,"cp")){
            onInterstitialEnd();
            return;
        }
        //正在看激励不显示插屏
        if (rewardShowing) {
            // Because interPending is set, finishReward calls showInterstitial once the reward
            // ends.
            interPending = true;
            Log.e("SDKHelper", "正在显示激励不显示插屏");
            return;
        }
        // A second trigger while an interstitial is up is dropped; the running interstitial
        // reschedules when it ends.
        if (interShowing) {
            Log.e("SDKHelper", "插屏正在显示");
            return;
        }
        // Set before any show starts. Each close or failure path below ends in onInterstitialEnd,
        // which clears it.
        interShowing=true;
        if (!skipCustomAd){
            //配置了 才播放自定义的广告
            boolean customShown = customAd != null && customAd.showCustomInterstitial(new InterstitialCloseListener() {
                @Override
                public void onClosed() {
                    Log.e("SDKHelper", "回调关闭了");
                    onInterstitialEnd();
                }
            });
            if (customShown) {
                return;
            }
        }

        Log.e("SDKHelper", "用sdk策略");
        // The native express interstitial is tried first; a missing id or a failed show falls back
        // to the plain interstitial.
        if (!TextUtils.isEmpty(BaseApplication.instance.config.getVivoAdNativeInterId())) {
            VivoAdUtil.getInstance().showNativeExpressInter(activity, BaseApplication.instance.config.getVivoAdNativeInterId(), new AdCallback() {
                @Override
                public void showSuccess() {

                }

                @Override
                public void showFailed(String s) {
                    showPlainInterstitial();
                }

                @Override
                public void close() {
                    onInterstitialEnd();
                }


                @Override
                public void videoReward() {

                }
            });
        } else {
            showPlainInterstitial();
        }
    }

    //显示普通插屏
    private void showPlainInterstitial() {
        // With no plain id the interstitial ends at once, so the timers and any pending reward
        // still move on.
        if (TextUtils.isEmpty(BaseApplication.instance.config.getVivoAdNormalInterId())){
            Log.e("SDKHelper", "普通插屏id空");
            onInterstitialEnd();
        }else {
            Log.e("SDKHelper", "显示普通插屏");
            VivoAdUtil.getInstance().showInterAd(activity, BaseApplication.instance.config.getVivoAdNormalInterId(), new AdCallback() {
                @Override
                public void showSuccess() {

                }

                @Override
                public void showFailed(String s) {
                    onInterstitialEnd();
                }

                @Override
                public void close() {
                    onInterstitialEnd();
                }

                @Override
                public void videoReward() {

                }
            });
        }

    }

    private void onInterstitialEnd() {
        interShowing = false;
        Log.e("SDKHelper", "interShowEnd");
        // The next interstitial is scheduled only when none is pending after a reward. Any queued
        // tick is cleared first so that two timers never run. With the default 30, the next
        // attempt comes 30000 ms after this close.
        if (!interPending){
            //等着展示插屏  就不要展示间隔广告了
            cpInterHandler.removeCallbacksAndMessages(null);
            cpInterHandler.sendEmptyMessageDelayed(1,cpShowDelaySec*1000);
        }
        // A reward that was deferred by this interstitial is shown now. Otherwise the banner
        // returns, unless a reward is on screen.
        if (rewardPending) {
            rewardPending = false;
            triggerRewardAd();
        }else {
            if (!rewardShowing){
                //现在没有激励 需要展示banner  其他情况是看激励完了 展示开屏 会触发插屏关闭
                showBanner();
            }
        }
    }

    /**
     * Armed by a reward tick instead of showing at once. It is cleared when showRewardAd actually
     * starts a video.
     */
    public boolean rewardRequested =false;

   //触发展示激励
    private void triggerRewardAd() {
        // With the sp switch off or no reward id, finishReward schedules the next tick.
        if ( !LabelUtil.getInstance().isSwitchOn(activity,"sp")){
            finishReward(false);
            return ;
        }
        if (!TextUtils.isEmpty(BaseApplication.instance.config.getVivoAdRewardId())) {
            // Already armed by an earlier tick, so the reward is shown now.
            if ( rewardRequested) {
                showRewardAd(false, new AdResultCallback() {
                    @Override public void success() {

                    }

                    @Override public void onFailed() {

                    }
                });
            }else {
                // The timer is not re-posted here, so the ad then waits for handleTouchReward, or
                // for onInterstitialEnd if rewardPending is set.
                rewardRequested=true;
            }
        } else {
            finishReward(false);
        }
    }

    /**
     * manual is true only for the video button. An automatic reward during an interstitial is
     * deferred through rewardPending and reports onFailed, while a manual one is shown on top. A
     * reward already playing returns false without calling the callback; only a manual request
     * gets a toast.
     */
    private boolean showRewardAd(boolean manual, AdResultCallback callback) {
        if (interShowing && !manual) {
            //正在显示插屏 标记一下   真实手动触发的激励广告 就要展示
            rewardPending = true;
            Log.e("SDKHelper", "正在显示插屏不显示激励");
            if (callback != null) callback.onFailed();
            return false;
        }
        if (rewardShowing) {
            //避免双开
            Log.e("SDKHelper", "激励正在显示");
            if (manual){
                Toast.makeText(activity,"暂无广告",Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        rewardShowing = true;
        // Cleared here so a touch during the video does not request another.
        rewardRequested=false;
        VivoAdUtil.getInstance().showRewardAd(activity, BaseApplication.instance.config.getVivoAdRewardId(), new AdCallback() {
            //看完了 关闭时不再触发插屏
            private boolean rewarded = false;

            @Override public void showSuccess() {

            }

            @Override public void showFailed(String errorMsg) {
                finishReward(false);
                if (callback != null) callback.onFailed();
            }

            @Override public void close() {
                //没看完主动关闭广告 触发插屏功能
                finishReward(!rewarded);
            }

            @Override public void videoReward() {
                //观看结束 广告关闭时再结束激励
                rewarded = true;
                if (callback != null) callback.success();
            }

        });

        return true;
    }



    //激励结束展示插屏
    private void finishReward(boolean closedEarly) {
        // The next timed reward is scheduled only when no reward is waiting on an interstitial;
        // otherwise onInterstitialEnd triggers it. A pending or early-closed case shows an
        // interstitial now. Otherwise the banner is restored if no interstitial is up.
        rewardShowing = false;
        if (!rewardPending) {
            //插屏关闭  已经设置了定时展示下一个插屏 这里不设置了
            rewardHandler.sendEmptyMessageDelayed(1,spDelaySec*1000);
        }
        if (interPending || closedEarly) { //当前正在展示插屏   或者
            interPending = false;
            showInterstitial();
        } else if (!interShowing){
            //主动关闭之后  要展示banner 看完结束时 不会触发插屏关闭 这里要展示banner
            // 插屏正在显示 结束时展示
            showBanner();
        }
    }


    //加载配置
    private void loadConfig() {
        // Each value falls back to 30 when LabelUtil has none. New timings take effect the next
        // time a Handler is posted, not for messages already queued.
        cpTimeoutSec = LabelUtil.getInstance().getSelfSwitchValue(activity,"cptlsj",30);
        cpShowDelaySec =LabelUtil.getInstance().getSelfSwitchValue(activity,"cpsj",30);

        spTimeoutSec = LabelUtil.getInstance().getSelfSwitchValue(activity,"sptlsj",30);
        spDelaySec = LabelUtil.getInstance().getSelfSwitchValue(activity,"spsj",30);

        //如果这里从配置读取到变化 会导致范围的大小变化 cpCloseSize 改变 但是广告加载的界面的size 没改变
        cpCloseSize = LabelUtil.getInstance().isSwitchOn(activity,"cpqy")?30:-1;
        bannerCloseSize = LabelUtil.getInstance().isSwitchOn(activity,"bannerqy")?30:-1;

    }




    /**
     * @param showVideoButton 是否显示视频按钮
     */
    public void init(Activity activity,boolean showVideoButton) {
        // adEnabled and interstitialEnabled are read here. With adEnabled off, AdSdkManager setup
        // and the float icon are skipped, but the banner, interstitial and reward timers below
        // still start.
        this.activity=activity;
        if (adEnabled){
            AdSdkManager.getInstance().init(activity, false, interstitialEnabled, true, new AdSdkListener() {
                @Override public void onClose() {

                }

                @Override public void onContactClick() {
                    showContactOrPrivacy(TYPE_CONTACT);
                }

                @Override public void onPrivacyClick() {
                    showContactOrPrivacy(TYPE_PRIVACY);
                }

                @Override public void onOtherClick() {
                    // Type 2 matches neither branch in showContactOrPrivacy, so this click only
                    // logs.
                    showContactOrPrivacy(2);
                }
            });
        }

        if (showVideoButton) {
            // Without a reward id the video button is not attached at all.
            if (TextUtils.isEmpty(BaseApplication.instance.config.getVivoAdRewardId())){
                Log.e("SDKHelper", "getVivoAdRewardId  没有配置  不显示视频按钮");
                Log.e("SDKHelper", "getVivoAdRewardId  没有配置  不显示视频按钮");
                Log.e("SDKHelper", "getVivoAdRewardId  没有配置  不显示视频按钮");
                Log.e("SDKHelper", "getVivoAdRewardId  没有配置  不显示视频按钮");
                Log.e("SDKHelper", "getVivoAdRewardId  没有配置  不显示视频按钮");
                Log.e("SDKHelper", "getVivoAdRewardId  没有配置  不显示视频按钮");
            }else {
                AdSoundManager.getInstance().attach(activity, new ClickListener() {
                    @Override public void onClick() {
                        Log.e("SDKHelper", "clickAd");
                        // A manual request shows even over an interstitial. onFailed, and so the
                        // toast, fires only when the SDK fails to show.
                        showRewardAd(true, new AdResultCallback() {
                            @Override
                            public void success() {
                            }

                            @Override
                            public void onFailed() {
                                Toast.makeText(activity,"暂无广告",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        }

        //加载配置
        cpTimeoutSec = LabelUtil.getInstance().getSelfSwitchValue(activity,"cptlsj",30);
        // These are the same reads as in loadConfig, done here so that the first timers below use
        // them.
        cpShowDelaySec =LabelUtil.getInstance().getSelfSwitchValue(activity,"cpsj",30);
        spTimeoutSec = LabelUtil.getInstance().getSelfSwitchValue(activity,"sptlsj",30);
        spDelaySec = LabelUtil.getInstance().getSelfSwitchValue(activity,"spsj",30);
        cpCloseSize = LabelUtil.getInstance().isSwitchOn(activity,"cpqy")?30:-1;
        bannerCloseSize = LabelUtil.getInstance().isSwitchOn(activity,"bannerqy")?30:-1;
        Log.e("SDKHelper","开始初始化ssss");

        // The vivo SDK is initialized, and given the close sizes, only when a CpID is configured.
        if (!TextUtils.isEmpty( BaseApplication.instance.config.getVivoCpId())) {
            Log.e("vivoad", "sdkhelper初始化2");
            VivoAdUtil.getInstance().initOnActivity(activity);

            VivoAdUtil.getInstance().setCloseSize(cpCloseSize,bannerCloseSize);
        }
        Log.e("SDKHelper","开始初始化eee");

        //展示banner 并定时触发广告
        showBanner();

        // With the default 30, both the first reward tick and the first interstitial come 30000 ms
        // after init.
        rewardHandler.sendEmptyMessageDelayed(1,spTimeoutSec*1000);

        cpInterHandler.sendEmptyMessageDelayed(1,cpTimeoutSec*1000);

        configHandler.sendEmptyMessageDelayed(1,3000);

        AdSdkManager.getInstance().start();
    }

    //使用自定义广告
    public void initWithCustomAd(Activity activity,boolean showVideoButton, final CustomAdHandler customAd) {
        Log.e("vivoad", "sdkhelper初始化1");
        // customAd is set before init because init shows the first banner, which may consult it.
        this.customAd = customAd;
        init(activity,showVideoButton);
        scheduleFloatIcon();
    }

    private void scheduleFloatIcon() {
        if (adEnabled){
            // The first icon tick comes 5 seconds later; the handler then re-posts itself.
            floatIconHandler.sendEmptyMessageDelayed(1,5000);
        }
    }
    //悬浮图标广告自定义宽高
    public void initWithFloatIcon(Activity activity, boolean showVideoButton, final CustomAdHandler customAd,int floatIconWidth,int floatIconHeight) {
        this.customAd = customAd;
        init(activity,showVideoButton);
        scheduleFloatIcon();
        // Set after scheduling, yet still in time for the first icon, which comes 5 seconds later.
        this.floatIconWidth=floatIconWidth;
        this.floatIconHeight=floatIconHeight;
    }

    /**
     * 是否启用广告
     */
    public void setAdEnabled(boolean adEnabled) {
        this.adEnabled = adEnabled;
    }
    /**
     * 是否启用插屏
     */
    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    //设置悬浮图标广告刷新时间
    public void setFloatIconRefreshSec(int floatIconRefreshSec) {
        // Applied when the float handler next re-posts, so the wait already queued is unchanged.
        this.floatIconRefreshSec = floatIconRefreshSec;
    }

    //设置音量  负数时使用默认值
    public void setAudioLevels(float musicLevel, float soundEffectLevel) {
        // Negative values select the defaults, so setAudioLevels(-1, 0.5f) sends 1.0 and 0.5.
        if (musicLevel < 0){
            musicLevel = 1f;
        }
        if (soundEffectLevel < 0){
            soundEffectLevel = 0.7f;
        }
        AdSoundManager.getInstance().setVolumes(musicLevel, soundEffectLevel);
    }
    public boolean handleTouchReward(MotionEvent event) {
        // Shows the armed timed reward and returns true if it started. It returns false when
        // nothing is armed or the show was blocked. The event itself is not inspected.
        if (rewardRequested) {
            return showRewardAd(false, new AdResultCallback() {
                @Override public void success() {

                }

                @Override public void onFailed() {

                }
            });
        }
        return false;
    }

}
