/*
 * Checks the scales ScreenUtils derives from the display under Robolectric device qualifiers. Each
 * test starts from cleared singletons. It then sets up an activity so that IZTLibBase records that
 * activity's orientation before ScreenUtils is created.
 */
package com.quadania.mobileappsdk.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.quadania.mobileappsdk.common.IZTLibBase;

import game.taptap.wzplugin.PluginTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    private static final float DELTA = 0.0001f;

    @Before
    public void setUp() throws Exception {
        // Both singletons are set back to null so each test builds them again under its own
        // qualifiers.
        PluginTestSupport.clearInstance(ScreenUtils.class, "utils");
        PluginTestSupport.clearInstance(IZTLibBase.class, "instance");
    }

    private ScreenUtils fromActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IZTLibBase.init(activity);
        return ScreenUtils.getInstance(activity);
    }

    private int statusBar() {
        Context app = RuntimeEnvironment.getApplication();
        // The platform's status_bar_height dimension in pixels, which the portrait tests subtract
        // from the height.
        return app.getResources().getDimensionPixelSize(app.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-port-mdpi")
    public void portraitLeavesOutStatusBar() {
        ScreenUtils utils = fromActivity();
        // At mdpi one dp is one pixel, so the usable height is 800 minus the status bar; a width
        // of 400 gives 400/751 ≈ 0.533, the smaller of the two scales.
        float height = 800 - statusBar();

        assertTrue(statusBar() > 0);
        assertEquals(height / 1626, utils.getVerticalScale(), DELTA);
        assertEquals(400f / 751, utils.getHorizontalScale(), DELTA);
        assertEquals(400f / 751, utils.getMinScale(), DELTA);
        assertEquals(height / 1626, utils.getMaxScale(), DELTA);
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land-mdpi")
    public void landscapeUsesWideDesign() {
        ScreenUtils utils = fromActivity();

        // In landscape the divisors swap and no status bar is subtracted: 400/751 ≈ 0.533
        // vertically and 800/1626 ≈ 0.492 horizontally.
        assertEquals(400f / 751, utils.getVerticalScale(), DELTA);
        assertEquals(800f / 1626, utils.getHorizontalScale(), DELTA);
    }

    @Test
    @Config(qualifiers = "w600dp-h800dp-port-mdpi")
    public void squarerDisplayTakesMinScaleFromLongEdges() {
        // A width of 600 gives 600/751 ≈ 0.799, while the height's scale stays under 800/1626 ≈
        // 0.492, so the minimum comes from the height.
        assertEquals((800f - statusBar()) / 1626, fromActivity().getMinScale(), DELTA);
    }

    @Test
    public void withoutInstanceScalesAreNaN() {
        // IZTLibBase was never initialised here, and the test expects NaN scales rather than an
        // exception.
        ScreenUtils utils = ScreenUtils.getInstance(RuntimeEnvironment.getApplication());

        assertTrue(Float.isNaN(utils.getVerticalScale()));
        assertTrue(Float.isNaN(utils.getMinScale()));
    }
}
