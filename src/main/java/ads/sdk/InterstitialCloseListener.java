/*
 * Lets the game report that its own interstitial has closed.
 */
package ads.sdk;

public interface InterstitialCloseListener {
    void onClosed();
}
