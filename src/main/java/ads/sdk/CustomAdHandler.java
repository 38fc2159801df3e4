/*
 * Returning true from either hook suppresses the matching SDK ad.
 */
package ads.sdk;

/**
 * 游戏自己实现的广告  返回true时不再显示sdk的广告
 */
public interface CustomAdHandler {
    boolean showCustomBanner();

    boolean showCustomInterstitial(InterstitialCloseListener listener);
}
