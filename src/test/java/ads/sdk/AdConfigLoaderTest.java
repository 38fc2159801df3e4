/*
 * Checks AdConfigLoader both through the config that BaseApplication loaded at startup and through
 * direct calls. Robolectric has already run the application's onCreate, so the first test reads
 * decoded values. The second wraps the app context with a different package name and expects the
 * passed SdkConfig back untouched, with an error log. The third pins decodeConfig's output for one
 * input and its NullPointerException on short input.
 */
package ads.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's encoded config, read at app start. */
@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {

    @Test
    public void appStartFillsConfigFromTheGamesAsset() {
        SdkConfig config = BaseApplication.instance.config;

        assertEquals("service@qyg-games.example", config.getKeFuEmail());
        assertEquals("example_cp_id", config.getVivoCpId());
        assertEquals("reward_01", config.getVivoAdRewardId());
        assertEquals("qyg_default", config.getLabelName());
    }

    @Test
    public void otherPackageKeepsTheConfigPassedIn() {
        // same asset name, another package
        ContextWrapper other = new ContextWrapper(BaseApplication.instance) {
            @Override
            public String getPackageName() {
                return "comqyg.vivosdkhelper";
            }
        };
        SdkConfig passed = new SdkConfig();

        // assertSame shows the loader returns the object it was given rather than a new one; here
        // that object keeps its empty defaults.
        assertSame(passed, AdConfigLoader.loadAdConfig(other, passed));
        assertEquals("", passed.getVivoCpId());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream().anyMatch(log -> log.msg.equals("包名有问题")));
    }

    @Test
    public void decodesNumbersAndRejectsShortInput() {
        assertEquals("255", AdConfigLoader.decodeConfig("abc0004000ffxxxxxxxxxxx"));
        assertThrows(NullPointerException.class, () -> AdConfigLoader.decodeConfig(""));
        assertThrows(NullPointerException.class, () -> AdConfigLoader.decodeConfig("abc00041004100"));
    }
}
