package com.quadania.mobileappsdk.common;

import android.app.Activity;
import android.content.res.Configuration;

public class IZTLibBase {

    private static IZTLibBase instance;

    private final boolean landscape;

    private IZTLibBase(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Null until init has run; each later init replaces the instance.
     */
    public static IZTLibBase getInstance() {
        return instance;
    }

    /**
     * Made by the app's start; the game's screen is landscape when the Activity's is.
     */
    public static void init(Activity activity) {
        // Orientation is read once here, so a later rotation is not reflected; an undefined
        // orientation counts as not landscape.
        instance = new IZTLibBase(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public boolean isLandscape() {
        return landscape;
    }
}
