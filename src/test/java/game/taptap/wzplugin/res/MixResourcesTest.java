/*
 * Builds a MixResources whose first lookup is the app's resources and whose fallback is a
 * ContextWrapper returning Resources read from the plugin zip. It then checks the three outcomes
 * of a lookup.
 */
package game.taptap.wzplugin.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.Resources;

import game.taptap.wzplugin.PluginTestSupport;
import game.taptap.wzplugin.WZPluginMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MixResourcesTest {

    /** The app itself has no resources of its own, so here the stand-in plugin's play the host's part. */
    @Test
    public void whatThePluginLacksComesFromTheHost() throws Exception {
        PluginTestSupport.clearInstance(WZPluginMgr.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        String pluginPath = WZPluginMgr.getInstance(app).loadPlugin().getPluginPath();
        Resources standIn = new HostResources(app, pluginPath).get();
        ContextWrapper host = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return standIn;
            }
        };

        MixResources mix = new MixResources(app.getResources(), host, pluginPath);

        // The app side has no such name and returns 0, so the id comes from the fallback side, and
        // getString resolves it there as well.
        int id = mix.getIdentifier("plugin_name", "string", "game.taptap.egret.standin");
        assertEquals("Stand-in game plugin", mix.getString(id));
        // A framework string is found on the first side without falling back.
        assertEquals("OK", mix.getString(android.R.string.ok));
        try {
            // An id that neither side holds must end in the fallback's NotFoundException.
            mix.getString(0x7f7f0001);
            fail();
        } catch (Resources.NotFoundException expected) {
        }
    }
}
