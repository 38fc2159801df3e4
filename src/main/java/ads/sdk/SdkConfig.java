/*
 * Plain holder for the game's account, pay and ad identifiers, the support contact text and the
 * label name. AdConfigLoader fills it through the setters, and the account setup, the ad code and
 * LabelUtil read it through the getters. Every field starts as an empty string, so a getter
 * returns "" rather than null until a setter stores something else.
 */
package ads.sdk;

/**
 * 游戏配置 由 AdConfigLoader 从 assets 里的 .dat 读取
 */
public class SdkConfig {

    /**
     * Text for the contact dialog; AdManagerTest shows an address-like value after a 客服邮箱： prefix
     * and other text unchanged.
     */
    private String keFuEmail = "";
    private String vivoCpId = "";
    private String vivoAppId = "";
    /**
     * Used both as the pre-order signing key (SignUtil) and in the account SDK init; the tests
     * build TradeServer with the same value, so orders signed with it are accepted.
     */
    private String vivoAppPayKey = "";
    private String vivoAdNormalBannerId = "";
    private String vivoAdMediaId = "";
    private String vivoAdFloatIconId = "";
    private String vivoAdSplashId = "";
    /**
     * When this is empty, init adds no video button, and a reward request shows a toast instead of
     * an ad.
     */
    private String vivoAdRewardId = "";
    private String vivoAdNormalInterId = "";
    private String vivoAdNativeInterId = "";
    /**
     * Base name of the switch asset that LabelUtil opens, as labelName + ".json"; it is read only
     * once per LabelUtil instance.
     */
    private String labelName = "";

    public String getKeFuEmail() {
        return keFuEmail;
    }

    public void setKeFuEmail(String keFuEmail) {
        this.keFuEmail = keFuEmail;
    }

    public String getVivoCpId() {
        return vivoCpId;
    }

    public void setVivoCpId(String vivoCpId) {
        this.vivoCpId = vivoCpId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public void setVivoAppId(String vivoAppId) {
        this.vivoAppId = vivoAppId;
    }

    public String getVivoAppPayKey() {
        return vivoAppPayKey;
    }

    public void setVivoAppPayKey(String vivoAppPayKey) {
        this.vivoAppPayKey = vivoAppPayKey;
    }

    public String getVivoAdNormalBannerId() {
        return vivoAdNormalBannerId;
    }

    public void setVivoAdNormalBannerId(String vivoAdNormalBannerId) {
        this.vivoAdNormalBannerId = vivoAdNormalBannerId;
    }

    public void setVivoAdMediaId(String vivoAdMediaId) {
        this.vivoAdMediaId = vivoAdMediaId;
    }

    public String getVivoAdFloatIconId() {
        return vivoAdFloatIconId;
    }

    public void setVivoAdFloatIconId(String vivoAdFloatIconId) {
        this.vivoAdFloatIconId = vivoAdFloatIconId;
    }

    public void setVivoAdSplashId(String vivoAdSplashId) {
        this.vivoAdSplashId = vivoAdSplashId;
    }

    public String getVivoAdRewardId() {
        return vivoAdRewardId;
    }

    public void setVivoAdRewardId(String vivoAdRewardId) {
        this.vivoAdRewardId = vivoAdRewardId;
    }

    public String getVivoAdNormalInterId() {
        return vivoAdNormalInterId;
    }

    public void setVivoAdNormalInterId(String vivoAdNormalInterId) {
        this.vivoAdNormalInterId = vivoAdNormalInterId;
    }

    public String getVivoAdNativeInterId() {
        return vivoAdNativeInterId;
    }

    public void setVivoAdNativeInterId(String vivoAdNativeInterId) {
        this.vivoAdNativeInterId = vivoAdNativeInterId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    /**
     * Prints all twelve fields in declaration order, including the pay key.
     */
    @Override
    public String toString() {
        return "SdkConfig{keFuEmail='" + keFuEmail + "', vivoCpId='" + vivoCpId
                + "', vivoAppId='" + vivoAppId + "', vivoAppPayKey='" + vivoAppPayKey
                + "', vivoAdNormalBannerId='" + vivoAdNormalBannerId + "', vivoAdMediaId='" + vivoAdMediaId
                + "', vivoAdFloatIconId='" + vivoAdFloatIconId + "', vivoAdSplashId='" + vivoAdSplashId
                + "', vivoAdRewardId='" + vivoAdRewardId + "', vivoAdNormalInterId='" + vivoAdNormalInterId
                + "', vivoAdNativeInterId='" + vivoAdNativeInterId + "', labelName='" + labelName + "'}";
    }
}
