/*
 * Reads the default plugin's name, version, build and game id from the properties asset
 * wzsdk_config_plugin, held in a lazily created shared instance. initConfig must run before the
 * getters return anything; WZPluginMgr calls it at the start of each load, and each call rereads
 * the asset.
 */
package game.taptap.wzplugin;

import android.content.Context;
import android.util.Log;

import game.taptap.wzplugin.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WZPluginSdkVersion {
    private String defaultPluginName;
    private String defaultBuild;
    private String defaultPluginGameId;
    private int defaultPluginVersion;

    /**
     * Returns null when the asset cannot be opened or parsed, and closes the stream in either
     * case.
     */
    private Properties loadConfigProperties(Context context) {
        Properties properties = null;
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("wzsdk_config_plugin");
            properties = new Properties();
            properties.load(is);
        } catch (Exception e) {
            e.printStackTrace();
            properties = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return properties;
    }

    private static volatile WZPluginSdkVersion instance;

    public static WZPluginSdkVersion getInstance() {
        if (instance == null) {
            synchronized (WZPluginSdkVersion.class) {
                if (instance == null) {
                    instance = new WZPluginSdkVersion();
                }
            }
        }
        return instance;
    }

    public String getDefaultPluginGameId() {
        return defaultPluginGameId;
    }

    public String getDefaultPluginName() {
        return defaultPluginName;
    }

    public int getDefaultPluginVersion() {
        return defaultPluginVersion;
    }

    public void initConfig(Context context) {
        Properties configProperties = loadConfigProperties(context);

        // When the config is missing the fields keep their earlier values, which on the first call
        // are null and 0.
        if (configProperties == null) {
            Log.e("plugin_host_version", "WZPluginSdkVersion  zt_multi_sdk config is null!");
            return;
        }
        defaultPluginName = configProperties.getProperty("default_plugin_name");
        defaultBuild = configProperties.getProperty("default_build");
        defaultPluginGameId = configProperties.getProperty("default_gameId");

        // An absent version counts as 0; a non-numeric value makes parseInt throw
        // NumberFormatException out of initConfig.
        String defaultPluginVersionString = configProperties.getProperty("default_plugin_version") == null ?
                "0" : configProperties.getProperty("default_plugin_version");
        defaultPluginVersion = Integer.parseInt(defaultPluginVersionString);

        LogUtil.d("plugin_host_version", "WZPluginSdkVersion " + "DefaultPluginVersion: " + defaultPluginVersion + "," + "development: " + defaultBuild);

    }
}
