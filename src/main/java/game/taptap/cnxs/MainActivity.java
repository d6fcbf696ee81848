/*
 * Starts the app: records the screen orientation first, then has the plugin manager load the game
 * plugin and logs the plugin's path, class loader and resources.
 */
package game.taptap.cnxs;

import android.app.Activity;
import android.os.Bundle;

import com.quadania.mobileappsdk.common.IZTLibBase;

import game.taptap.wzplugin.WZPluginEntity;
import game.taptap.wzplugin.WZPluginMgr;
import game.taptap.wzplugin.util.LogUtil;

public class MainActivity extends Activity {

    WZPluginEntity pluginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // IZTLibBase.getInstance() returns null until this call runs.
        IZTLibBase.init(this);
        pluginEntity = WZPluginMgr.getInstance(this).loadPlugin();
        LogUtil.i("MainActivity", "plugin path: " + pluginEntity.getPluginPath());
        LogUtil.i("MainActivity", "plugin class loader: " + pluginEntity.getClassLoader());
        LogUtil.i("MainActivity", "plugin resources: " + pluginEntity.getResource());
    }
}
