/*
 * Picks which plugin archive to run, prepares its native libraries, and builds the class loader
 * and resources for it. loadPlugin first reads the bundled config. It prefers the newest
 * downloaded version recorded in the wz_plugin_cfg preferences when that file exists, passes
 * validation and has the recorded size; otherwise it copies the archive bundled in assets into the
 * private wz-sub directory. Either way it records the chosen version and passes the path to
 * createPluginEntity, which extracts libraries, creates a WZPluginClassLoader and mixes plugin and
 * app resources. One shared instance holds the app context weakly.
 */
package game.taptap.wzplugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import game.taptap.wzplugin.res.HostResources;
import game.taptap.wzplugin.res.MixResources;
import game.taptap.wzplugin.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class WZPluginMgr {
    /**
     * Asset name used for the default plugin unless the config supplies a default plugin name.
     */
    private String pluginFileName = "plugin-egret-release.zip";
    /**
     * Path of the chosen archive; loadPlugin sets it before calling createPluginEntity, which
     * reads it when building resources.
     */
    private String pluginPath;
    private final WeakReference<Context> contextRef;

    public static final String PLUGIN_CURRENT_VERSION_SIZE = "plugin_current_version_size";

    private static volatile WZPluginMgr instance;

    private WZPluginEntity createPluginEntity(String sdkPath, SharedPreferences ver) {
        LogUtil.i("plugin_host_manager", "WZPluginManager pluginPath : " + sdkPath);
        WZPluginEntity pluginEntity = new WZPluginEntity();
        pluginEntity.setPluginPath(sdkPath);

        File fileDir = contextRef.get().getDir("wz-sub-opti", Context.MODE_PRIVATE);
        File pluginZip = new File(sdkPath);
        // Native libraries live in a lib directory beside the archive, and that directory also
        // becomes the loader's library search path.
        File soDir = new File(pluginZip.getParent(), "lib");

        // Libraries come from the cached per-CPU archive when that update applies; otherwise they
        // are extracted from the plugin archive itself.
        if (!updateSoFromCache(soDir.getAbsolutePath(), ver)) {
            LogUtil.d("plugin_host_manager", "WZPluginManager loadPlugin  readSoFile1111--> wzzt " + WZHostUtils.decodeSoFile(contextRef.get(), pluginZip, soDir.getAbsolutePath()));
        }

        // Classes in this package are shared with the app instead of being loaded from the plugin.
        String[] hostPackages = new String[]{"game.taptap.egret"};
        WZPluginClassLoader pluginClassLoader = new WZPluginClassLoader(sdkPath, fileDir.getAbsolutePath(), soDir.getAbsolutePath(), contextRef.get().getClassLoader(), hostPackages);
        LogUtil.i("plugin_host_manager", "WZPluginManager  pluginClassLoader--> " + pluginClassLoader);
        pluginEntity.setClassLoader(pluginClassLoader);
        //mixPluginAndMainResources
        try {
            // Uses the pluginPath field rather than sdkPath, and both callers set it to the same
            // value beforehand. A failure here leaves the entity without resources instead of
            // failing the load.
            HostResources hostResources = new HostResources(contextRef.get(), pluginPath);
            Resources pluginResources = hostResources.get();
            MixResources mixResources = new MixResources(pluginResources, contextRef.get() , pluginPath);
            pluginEntity.setResources(mixResources);
            LogUtil.d("plugin_host_manager","WZPluginManager resources end : " + mixResources.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pluginEntity;
    }

    private WZPluginMgr(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Double-checked locking over the volatile field creates one instance; only the first caller's
     * context is kept, and contexts passed later are ignored.
     */
    public static WZPluginMgr getInstance(Context context) {
        if (instance == null) {
            synchronized (WZPluginMgr.class) {
                if (instance == null) {
                    instance = new WZPluginMgr(context);
                }
            }
        }
        return instance;
    }

    /**
     * For version 5 this gives <wz-sub dir>/plugin-egret-release-5.zip.
     */
    private String getVersionedPluginPath(int ver) {
        File dir = contextRef.get().getDir("wz-sub", Context.MODE_PRIVATE);
        return dir.getAbsolutePath() + File.separator + "plugin-egret-release-" + ver + ".zip";
    }

    private String copyAssetPlugin(String assetPluginName) {
        InputStream ips = null;
        try {
            ips = contextRef.get().getAssets().open(assetPluginName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The copy keeps the asset's file name inside the private wz-sub directory.
        File fileDir = contextRef.get().getDir("wz-sub", Context.MODE_PRIVATE);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File sdkFile = new File(fileDir, assetPluginName);
        writeStreamToFile(sdkFile.getAbsolutePath(), ips);
        return sdkFile.getAbsolutePath();
    }

    private void writeStreamToFile(String path, InputStream input) {
        File file = new File(path);
        FileOutputStream fos = null;
        try {
            // An existing file is left as it is and nothing is written, so a bundled archive is
            // copied only once per name; on a write error the partial file is deleted.
            if (!file.exists()) {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[input.available()];

                int len;
                while ((len = input.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                fos.flush();
                fos.close();
                input.close();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        } finally {
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * aim is appended as it is, so it must begin with a separator, as in /wzzt/<cpu>.zip.
     */
    private String getWzSubPath(String aim) {
        return contextRef.get().getDir("wz-sub", Context.MODE_PRIVATE).getPath() + aim;
    }

    private boolean updateSoFromCache(String soDirAbsolute, SharedPreferences ver) {
        int currentVer = ver.getInt("plugin_so_file_current_version", 1);
        int lastVer = ver.getInt("plugin_so_file_last_version", 1);
        long lastVerSize = ver.getLong("plugin_so_file_version_size", 0);

        // Runs only when a newer library set has been recorded than the one in use; when both keys
        // are missing they default to 1 and nothing happens. The cached zip must exist, pass the
        // validity check and match the recorded size.
        if (lastVer > currentVer) {
            String soZipPath = getWzSubPath("/wzzt/" + WZHostUtils.chooseByCpu(contextRef.get()) + ".zip");
            if (new File(soZipPath).exists() && WZHostUtils.isApkValid(soZipPath) && new File(soZipPath).length() == lastVerSize) {
                boolean decoded = WZHostUtils.decodeSoFile(contextRef.get(), new File(soZipPath), soDirAbsolute);
                LogUtil.d("plugin_host_manager", "WZPluginManager loadPlugin  readSoFile222--> wzzt " + decoded);
                return decoded;
            }

        }
        return false;
    }

    public WZPluginEntity loadPlugin() {
        LogUtil.i("plugin_host_manager", "WZPluginManager" + "--start loadPlugin--");
        WZPluginSdkVersion.getInstance().initConfig(contextRef.get());
        SharedPreferences ver = contextRef.get().getSharedPreferences("wz_plugin_cfg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = ver.edit();
        int defaultVer = WZPluginSdkVersion.getInstance().getDefaultPluginVersion();
        int lastVer = ver.getInt("plugin_latest_version", 0);
        LogUtil.d("plugin_host_manager", "DefaultVer: " + defaultVer + "," + "LatestVer: " + lastVer);

        String selectPluginPath = "";
        boolean fileExist = false;
        // A downloaded version is considered only when it is above the bundled default. For
        // version 7 the expected size is read from plugin_current_version_size_7, and a missing
        // entry gives 0, so any non-empty file fails the size check.
        if (lastVer > defaultVer) {
            selectPluginPath = getVersionedPluginPath(lastVer);
            long lastVerSize = ver.getLong(PLUGIN_CURRENT_VERSION_SIZE + "_" + lastVer, 0);
            fileExist = new File(selectPluginPath).exists() && WZHostUtils.isApkValid(selectPluginPath) && lastVerSize == new File(selectPluginPath).length();
            if (fileExist) {
                LogUtil.d("plugin_host_manager", "WZPluginManager---lastVerSize: " + lastVerSize);
            }
        }
        if (fileExist) {
            pluginPath = selectPluginPath;

            // -1 means no version was recorded before.
            int currentVer = ver.getInt("plugin_current_version", -1);
            if (lastVer != currentVer) {
                // When switching versions, the previous version is saved as a string before the
                // current one is overwritten.
                editor.putString("plugin_rollback_version", "" + currentVer); //预备回滚使用
            }
            editor.putInt("plugin_current_version", lastVer);
            editor.apply();
            return createPluginEntity(pluginPath, ver);
        } else {
            LogUtil.i("plugin_host_manager", "Use Default Plugin");
            // Without a configured name, the built-in plugin-egret-release.zip is used.
            if (!TextUtils.isEmpty(WZPluginSdkVersion.getInstance().getDefaultPluginName())) {
                pluginFileName = WZPluginSdkVersion.getInstance().getDefaultPluginName() + ".zip";
            }
            pluginPath = copyAssetPlugin(pluginFileName);
            // Records the bundled version as current; no rollback entry is written on this path.
            editor.putInt("plugin_current_version", defaultVer).apply();
            return createPluginEntity(pluginPath, ver);
        }
    }
}
