/*
 * Hooks for showRewardAdWithListener: onRewarded after watching, onDismissed otherwise.
 */
package ads.sdk;

public interface RewardListener {
    void onDismissed();

    void onRewarded();
}
