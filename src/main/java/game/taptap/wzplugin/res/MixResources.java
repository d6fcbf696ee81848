/*
 * Each lookup first goes through the plugin's AssetManager via the superclass. When that throws
 * NotFoundException, or when getIdentifier returns 0, the same call is repeated on the context's
 * resources. A miss on both sides ends with the host's exception.
 */
package game.taptap.wzplugin.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The plugin's resources first; what the plugin lacks comes from the host app's.
 */
public class MixResources extends Resources {

    private final Resources hostResources;

    public MixResources(Resources pluginResources, Context context, String pluginPath) {
        // The superclass is built on the plugin's assets, metrics and configuration, so methods
        // not overridden here see only plugin resources.
        super(pluginResources.getAssets(), pluginResources.getDisplayMetrics(), pluginResources.getConfiguration());
        hostResources = context.getResources();
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            // Resources.getString also goes through getText, so string lookups get this fallback
            // too.
            return super.getText(id);
        } catch (NotFoundException e) {
            return hostResources.getText(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return super.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getDrawable(id, theme);
        }
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {
        try {
            return super.getColor(id, theme);
        } catch (NotFoundException e) {
            return hostResources.getColor(id, theme);
        }
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        int id = super.getIdentifier(name, defType, defPackage);
        return id != 0 ? id : hostResources.getIdentifier(name, defType, defPackage);
    }
}
