/*
 * Single no-argument hook, called when a click happens.
 */
package ads.sdk;

public interface ClickListener {
    void onClick();
}
