/*
 * Loads only the plugin file's resources. A fresh AssetManager is pointed at the plugin path by
 * calling its addAssetPath method through reflection, and each call to get() builds a new
 * Resources.
 */
package game.taptap.wzplugin.res;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Builds the plugin's own Resources over its file, with the host's display metrics and configuration.
 */
public class HostResources {

    private final Context context;

    private final String pluginPath;

    public HostResources(Context context, String pluginPath) {
        this.context = context;
        this.pluginPath = pluginPath;
    }

    public Resources get() throws Exception {
        AssetManager assetManager = AssetManager.class.newInstance();
        Method addAssetPath = AssetManager.class.getMethod("addAssetPath", String.class);
        int cookie = (Integer) addAssetPath.invoke(assetManager, pluginPath);
        // addAssetPath returns a cookie of 0 when the path cannot be added, so that result is
        // turned into an exception instead of empty resources.
        if (cookie == 0) {
            throw new IOException("cannot add plugin resources: " + pluginPath);
        }
        Resources hostResources = context.getResources();
        return new Resources(assetManager, hostResources.getDisplayMetrics(), hostResources.getConfiguration());
    }
}
