/*
 * Runs at app start: it stores itself in the static instance, fills a new SdkConfig from the
 * game's asset, then initialises the account SDK with the config's app id, CP id and pay key.
 */
package ads.sdk;

import android.app.Application;

/**
 * 游戏的 Application 启动时读取配置 并初始化 vivo 账号sdk
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    public SdkConfig config;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        config = AdConfigLoader.loadAdConfig(this, new SdkConfig());
        vivo.pay.util.AdManager.getInstance().initSdk(this, config.getVivoAppId(), config.getVivoCpId(), config.getVivoAppPayKey(), false);
    }
}
