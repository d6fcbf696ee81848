/*
 * Tests how WZPluginMgr.loadPlugin chooses its plugin zip and native library from the files in the
 * private wz-sub folder and the values in the wz_plugin_cfg preferences. Each test starts from a
 * cleared manager singleton. Tests that call loadPlugin twice show that a later call picks up
 * changed files and settings. A downloaded plugin or library cache is expected to be passed over
 * when its recorded size differs or when it does not open as a zip.
 */
package game.taptap.wzplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WZPluginMgrTest {

    private Application app;
    private File subDir;
    private SharedPreferences cfg;

    @Before
    public void setUp() throws Exception {
        PluginTestSupport.clearInstance(WZPluginMgr.class, "instance");
        app = RuntimeEnvironment.getApplication();
        subDir = app.getDir("wz-sub", Context.MODE_PRIVATE);
        cfg = app.getSharedPreferences("wz_plugin_cfg", Context.MODE_PRIVATE);
    }

    private String loadedLibrary() throws Exception {
        // The test zips store plain text as the library's contents, so reading the file back shows
        // which source the last load extracted.
        return new String(Files.readAllBytes(new File(subDir, "lib/libegret.so").toPath())).trim();
    }

    @Test
    public void newerDownloadedPluginIsTaken() throws Exception {
        File newer = PluginTestSupport.zip(new File(subDir, "plugin-egret-release-5.zip"),
                "lib/" + Build.SUPPORTED_ABIS[0] + "/libegret.so", "v5");
        // Version 5 is newer than the current 1, and the size stored under the key ending in 5
        // equals the file's length, so the manager is expected to switch to this zip.
        cfg.edit().putInt("plugin_current_version", 1).putInt("plugin_latest_version", 5)
                .putLong("plugin_current_version_size_5", newer.length()).commit();

        WZPluginEntity entity = WZPluginMgr.getInstance(app).loadPlugin();

        assertEquals(newer.getAbsolutePath(), entity.getPluginPath());
        assertEquals(5, cfg.getInt("plugin_current_version", -1));
        // The version that was replaced is kept as the rollback value, stored as text.
        assertEquals("1", cfg.getString("plugin_rollback_version", null));
        assertEquals("v5", loadedLibrary());
    }

    @Test
    public void newerPluginWithOtherSizeOrBrokenIsPassedOver() throws Exception {
        File newer = PluginTestSupport.zip(new File(subDir, "plugin-egret-release-5.zip"), "a", "b");
        // A length off by just one byte is enough for the newer file to be passed over.
        cfg.edit().putInt("plugin_latest_version", 5).putLong("plugin_current_version_size_5", newer.length() + 1).commit();
        String defaultPath = new File(subDir, "plugin-egret-release.zip").getAbsolutePath();

        assertEquals(defaultPath, WZPluginMgr.getInstance(app).loadPlugin().getPluginPath());

        // Now the size matches but the contents are not a zip, so the default is still expected
        // and the current version stays 1.
        Files.write(newer.toPath(), "not a zip".getBytes());
        cfg.edit().putLong("plugin_current_version_size_5", newer.length()).commit();

        assertEquals(defaultPath, WZPluginMgr.getInstance(app).loadPlugin().getPluginPath());
        assertEquals(1, cfg.getInt("plugin_current_version", -1));
    }

    @Test
    public void newerCachedLibrariesAreTakenWhenTheyHoldThisCpu() throws Exception {
        // The cache is named after this device's ABI but holds only an x86 library, so the default
        // plugin's library is expected to stay.
        File cache = PluginTestSupport.zip(new File(subDir, "wzzt/" + Build.SUPPORTED_ABIS[0] + ".zip"),
                "lib/x86/libegret.so", "other cpu");
        cfg.edit().putInt("plugin_so_file_last_version", 2).putLong("plugin_so_file_version_size", cache.length()).commit();

        WZPluginMgr.getInstance(app).loadPlugin();
        assertEquals("Stand-in placeholder for the game plugin's native library; never loaded.", loadedLibrary());

        PluginTestSupport.zip(cache, "lib/" + Build.SUPPORTED_ABIS[0] + "/libegret.so", "cached");
        // The size preference is updated to the rewritten cache's length, because the check
        // compares against it.
        cfg.edit().putLong("plugin_so_file_version_size", cache.length()).commit();

        WZPluginMgr.getInstance(app).loadPlugin();
        assertEquals("cached", loadedLibrary());
    }

    @Test
    public void copyOfDefaultPluginThatFailsMidwayIsMadeAgainOnNextStart() throws Exception {
        File copy = new File(subDir, "plugin-egret-release.zip");
        // Yields 16 zero bytes on the first read and throws on the next, so the stream never
        // completes.
        InputStream failing = new ByteArrayInputStream(new byte[64]) {
            @Override
            public int read(byte[] b) throws IOException {
                if (pos > 0) throw new IOException("read failed");
                return super.read(b, 0, 16);
            }
        };
        Method write = WZPluginMgr.class.getDeclaredMethod("writeStreamToFile", String.class, InputStream.class);
        write.setAccessible(true);
        write.invoke(WZPluginMgr.getInstance(app), copy.getAbsolutePath(), failing);

        // The next start is expected to replace the broken copy with one that opens as a zip.
        WZPluginMgr.getInstance(app).loadPlugin();
        assertTrue(WZHostUtils.isApkValid(copy.getAbsolutePath()));
    }
}
