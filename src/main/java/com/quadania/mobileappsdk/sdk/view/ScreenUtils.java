/*
 * Computes how much the device's real screen is larger or smaller than a fixed design canvas, so
 * UI sizes drawn for that canvas can be scaled. getInstance builds one instance lazily from the
 * application context. Its constructor reads the orientation from IZTLibBase, picks a 1626 by 751
 * canvas turned to match, then measures the display once. The scale getters only divide the stored
 * display sizes by the canvas sizes, so orientation and size are fixed at first use and never
 * measured again.
 */
package com.quadania.mobileappsdk.sdk.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.quadania.mobileappsdk.common.IZTLibBase;

/**
 * 屏幕分辨率适配工具
 */
public class ScreenUtils {

    /**
     * Cached singleton that every later call returns, even if the constructor returned early and
     * left all sizes at zero.
     */
    private static ScreenUtils utils;

    private float minScale;//最小缩放比例

    private float mDisplayHeight;// 屏幕实际高度（竖屏时去掉状态栏高度）

    private float mDisplayWidth;

    private float standardHeight;// 设计标高

    private float standardWidth;// 设计标宽

    private ScreenUtils(Context context) {
        if (IZTLibBase.getInstance() == null) {
            Log.d("ScreenUtils", "ScreenUtils:IZTLibBase is null");
            return;
        }
        // Landscape swaps the canvas so that its longer side, 1626, runs horizontally.
        if (IZTLibBase.getInstance().isLandscape()) {
            Log.d("ScreenUtils", "ORIENTATION_LANDSCAPE");
            standardHeight = 751;
            standardWidth = 1626;
        } else {
            Log.d("ScreenUtils", "ORIENTATION_PORTRAIT");
            standardHeight = 1626;
            standardWidth = 751;
        }
        if (mDisplayWidth == 0 || mDisplayHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point outSize = new Point();

                //android 4.2 之前系统API是没有getRealSize方法的
                Display defaultDisplay = wm.getDefaultDisplay();
                // getRealSize reports the full physical resolution; older releases fall back to
                // getSize, which can leave out system decor and so may give smaller sizes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { /* android 4.2 以及之后的系统 */
                    defaultDisplay.getRealSize(outSize);
                } else {
                    /* android 4.2 之前的系统*/
                    defaultDisplay.getSize(outSize);
                }
                int realWidth = outSize.x;   /* 物理屏幕分辨率,横向 */
                int realHeight = outSize.y; /* 物理屏幕分辨率,纵向 */
                if (realWidth > realHeight) { //横屏
                    mDisplayHeight = realHeight;
                    mDisplayWidth = realWidth;
                } else {  //竖屏
                    mDisplayWidth = realWidth;
                    // Only the portrait branch takes off the status bar height; landscape keeps
                    // the full height. Example: 1080 x 2340 with an 84 px bar gives 1080 x 2256.
                    mDisplayHeight = realHeight - getStatusBarHeight(context);
                }
            }
        }
    }

    /**
     * Passing the application context keeps the cached instance from holding an Activity; the
     * context given on later calls is ignored.
     */
    public static ScreenUtils getInstance(Context context) {
        if (utils == null) {
            utils = new ScreenUtils(context.getApplicationContext());
        }
        return utils;
    }

    public float getHorizontalScale() {
        return mDisplayWidth / standardWidth;
    }

    public float getMaxScale() {
        // Divides the long side by the long side, so the result does not depend on orientation,
        // e.g. 2256 / 1626 ≈ 1.39.
        return Math.max(mDisplayHeight, mDisplayWidth) / Math.max(standardHeight, standardWidth);
    }

    public float getMinScale() {
        // Ratio of the screen's long side to its short side. Below 1.61 (squarer screens) the
        // scale follows the long sides, otherwise the short sides. Example: 1080 x 2256 gives
        // 2.09, so 1080 / 751 ≈ 1.44; 1536 x 2048 gives 1.33, so 2048 / 1626 ≈ 1.26.
        float longScale = Math.max(mDisplayHeight, mDisplayWidth) / Math.min(mDisplayHeight, mDisplayWidth);
        float minScale;
        if (longScale < 1.61) {
            minScale = Math.max(mDisplayHeight, mDisplayWidth) / Math.max(standardHeight, standardWidth);
        } else {
            minScale = Math.min(mDisplayHeight, mDisplayWidth) / Math.min(standardHeight, standardWidth);
        }
        return minScale;
    }

    /**
     * 获取状态栏的高度
     */
    public int getStatusBarHeight(Context context) {
        // Looks up the system "status_bar_height" dimension by name; an identifier of 0 means it
        // was not found, so 0 pixels is returned and nothing is subtracted.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public float getVerticalScale() {
        // Uses the canvas height for the current orientation, which is 751 in landscape, so a
        // landscape height of 1080 gives 1080 / 751 ≈ 1.44.
        return mDisplayHeight / standardHeight;
    }

}
