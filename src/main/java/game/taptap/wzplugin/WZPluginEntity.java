/*
 * Holds what a loaded plugin needs at run time: the path of its archive, the class loader built
 * over that archive and the resources built for it. The fields are public and are also reachable
 * through getters and setters.
 */
package game.taptap.wzplugin;

import android.content.res.Resources;

public class WZPluginEntity {

    public Resources getResource() {
        return mResource;
    }

    public ClassLoader getClassLoader() {
        return mClassLoader;
    }

    public String getPluginPath() {
        return mPath;
    }

    public Resources mResource;
    public WZPluginClassLoader mClassLoader;
    public String mPath;

    public void setResources(Resources resources) {
        mResource = resources;
    }

    public void setClassLoader(WZPluginClassLoader classLoader) {
        mClassLoader = classLoader;
    }

    public void setPluginPath(String pluginPath) {
        mPath = pluginPath;
    }
}
