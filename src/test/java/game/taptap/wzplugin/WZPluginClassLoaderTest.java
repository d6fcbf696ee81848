/*
 * Tests WZPluginClassLoader against the default plugin that the manager installs. setUp loads the
 * plugin first so that the zip and its extracted lib folder exist. It then builds a loader with
 * the app's class loader as parent and game.taptap.wzplugin as the package taken from the host.
 */
package game.taptap.wzplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WZPluginClassLoaderTest {

    private Application app;
    private WZPluginClassLoader loader;

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.clearInstance(WZPluginMgr.class, "instance");
        app = RuntimeEnvironment.getApplication();
        String pluginPath = WZPluginMgr.getInstance(app).loadPlugin().getPluginPath();
        File subDir = app.getDir("wz-sub", Context.MODE_PRIVATE);
        loader = new WZPluginClassLoader(pluginPath, app.getDir("wz-sub-opti", Context.MODE_PRIVATE).getAbsolutePath(),
                new File(subDir, "lib").getAbsolutePath(), app.getClassLoader(), new String[]{"game.taptap.wzplugin"});
    }

    @Test
    public void hostPackagesAndClassesThePluginLacksComeFromTheHost() throws Exception {
        // assertSame checks identity: the class must be the host's own Class object, not a second
        // copy defined from the plugin.
        assertSame(WZPluginMgr.class, loader.loadClass("game.taptap.wzplugin.WZPluginMgr"));
        assertSame(Thread.class, loader.loadClass("java.lang.Thread"));
    }

    @Test
    public void classFoundNowhereCarriesThePluginMiss() {
        try {
            loader.loadClass("no.such.PluginClass");
            fail();
        } catch (ClassNotFoundException e) {
            // The expected ClassNotFoundException carries exactly one suppressed exception, the
            // miss on the plugin side, and that exception's message names the plugin zip.
            assertEquals(1, e.getSuppressed().length);
            assertTrue(e.getSuppressed()[0].getMessage().contains("plugin-egret-release.zip"));
        }
    }

    @Test
    public void getInterfaceCastsOrFails() throws Exception {
        // getInterface creates an instance of the named class and casts it to the given interface;
        // Thread implements Runnable, while Object does not, so the second call fails with the
        // cast error as cause.
        assertTrue(loader.getInterface(Runnable.class, "java.lang.Thread") instanceof Thread);
        try {
            loader.getInterface(Runnable.class, "java.lang.Object");
            fail();
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof ClassCastException);
        }
    }

    @Test
    public void findLibraryLooksInTheLibraryFolder() {
        // findLibrary maps egret to the absolute path of lib/libegret.so in the library folder and
        // returns null when no such file exists.
        assertEquals(new File(app.getDir("wz-sub", Context.MODE_PRIVATE), "lib/libegret.so").getAbsolutePath(),
                loader.findLibrary("egret"));
        assertNull(loader.findLibrary("nowhere"));
    }
}
