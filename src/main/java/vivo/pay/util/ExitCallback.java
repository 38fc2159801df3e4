/*
 * PayTest shows the negative exit button calling onExitCancel and the positive one calling
 * onExitConfirm.
 */
package vivo.pay.util;

public interface ExitCallback {
    void onExitCancel();

    void onExitConfirm();
}
