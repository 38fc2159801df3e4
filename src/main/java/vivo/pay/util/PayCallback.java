package vivo.pay.util;

/**
 * 支付回调  预下单时传入
 */
public interface PayCallback {
}
