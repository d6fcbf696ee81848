/*
 * Checks that initConfig, given the application, reads the default plugin's name, version 1 and
 * game id from the shipped settings; the game id comes back as the text "1", not as a number.
 */
package game.taptap.wzplugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WZPluginSdkVersionTest {

    @Test
    public void initConfigReadsShippedSettings() {
        WZPluginSdkVersion version = WZPluginSdkVersion.getInstance();
        version.initConfig(RuntimeEnvironment.getApplication());

        assertEquals("plugin-egret-release", version.getDefaultPluginName());
        assertEquals(1, version.getDefaultPluginVersion());
        assertEquals("1", version.getDefaultPluginGameId());
    }
}
