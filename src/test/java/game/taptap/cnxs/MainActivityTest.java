/*
 * Runs MainActivity's onCreate under Robolectric and checks what a first start leaves behind. That
 * is the orientation singleton, the default plugin zip copied into the private wz-sub folder, and
 * its native library extracted into wz-sub/lib. It also checks that version 1 is recorded in the
 * wz_plugin_cfg preferences and that the plugin's resources resolve by the plugin's own package
 * name.
 */
package game.taptap.cnxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import com.quadania.mobileappsdk.common.IZTLibBase;

import game.taptap.wzplugin.PluginTestSupport;
import game.taptap.wzplugin.WZPluginMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The start; the README's start command runs it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startMakesInstanceAndLoadsDefaultPlugin() throws Exception {
        // Clearing both static instances makes this start behave like one in a new process.
        PluginTestSupport.clearInstance(WZPluginMgr.class, "instance");
        PluginTestSupport.clearInstance(IZTLibBase.class, "instance");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotNull(IZTLibBase.getInstance());
        File subDir = activity.getDir("wz-sub", Context.MODE_PRIVATE);
        assertEquals(new File(subDir, "plugin-egret-release.zip").getAbsolutePath(), activity.pluginEntity.getPluginPath());
        assertTrue(new File(subDir, "lib/libegret.so").isFile());
        assertEquals(1, activity.getSharedPreferences("wz_plugin_cfg", Context.MODE_PRIVATE).getInt("plugin_current_version", -1));
        Resources resources = activity.pluginEntity.getResource();
        // getIdentifier is given the plugin's package, not the app's, because the string lives in
        // the plugin file.
        int id = resources.getIdentifier("plugin_name", "string", "game.taptap.egret.standin");
        assertEquals("Stand-in game plugin", resources.getString(id));
    }
}
