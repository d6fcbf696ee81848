/*
 * Holds the numeric codes that the share and login layer passes around and turns them into
 * strings. Share content kinds are plain int fields, while action ids are compile-time constants
 * that the switches can match. getTypeByActionId turns a login action id into a login type string;
 * once that value is converted to int, getLoginTagByActionId turns it into a platform tag.
 * getShareType maps a separate share-platform numbering to tags, and each lookup returns an empty
 * string for input it does not list.
 */
package com.quadania.mobileappsdk.sharesdk;

import android.support.annotation.Keep;

@Keep
public final class GAShareType {
    /**
     * These fields are static but not final, so any code can reassign them, and they cannot serve
     * as switch case labels.
     */
    public static int GAShareTypeText = 1;
    public static int GAShareTypeImage = 2; //图片分享
    public static int GAShareTypeWebPage = 3;
    public static int GAShareTypeVideo = 4; //分享视频
    public static int GAShareTypeUploadShare = 5; //分享直接上传的字节数组
    public static int GAShareTypeScreenshot = 6; //截屏分享
    public static int GAShareTypeMiniProgram = 7; //微信小程序分享

    /**
     * Each id from 0 to 25 is used exactly once; the ones used as case labels below must differ,
     * because duplicate labels do not compile.
     */
    public static final int
            ACTION_FB_LOGIN = 11,
            ACTION_GAMM_LOGIN = 16,
            ACTION_INS_LOGIN = 15,
            ACTION_QQ_LOGIN = 1,
            ACTION_QZONE_SHARE = 3,
            ACTION_TWITTER_LOGIN = 14,
            ACTION_TWITTER_SHARE = 20,
            ACTION_USER_INFO = 0,
            ACTION_WB_LOGIN = 8,
            ACTION_WB_SHARE = 9,
            ACTION_WXMOMENTS_SHARE = 6,
            ACTION_WX_FAVORITE = 7,
            ACTION_WX_LOGIN = 4,
            ACTION_WX_SHARE = 5,
            ACTION_QQ_SHARE = 2,
            ACTION_FB_SHARE= 12,
            ACTION_LINE_SHARE = 19,
            ACTION_LINE_LOGIN = 13,
            ACTION_GP_LOGIN = 10,
            ACTION_DOUYIN_LOGIN = 17,
            ACTION_DOUYIN_SHARE = 18,
            ACTION_FANBOOK_SHARE = 24,
            ACTION_QW_LOGIN = 21,  //企业微信登录
            ACTION_TAPTAP_LOGIN = 22,
            ACTION_ZTC_LOGIN= 23,
            ACTION_XHS_SHARE = 25;

    /**
     * Only ten login actions have a mapping; share actions and ACTION_GAMM_LOGIN,
     * ACTION_INS_LOGIN, ACTION_ZTC_LOGIN and ACTION_USER_INFO fall to default. Example:
     * ACTION_WX_LOGIN, which is 4, returns "3".
     */
    public static String getTypeByActionId(int actionId) {
        switch (actionId) {
            case ACTION_FB_LOGIN:
                return "6";
            case ACTION_QQ_LOGIN:
                return "4";
            case ACTION_WB_LOGIN:
                return "7";
            case ACTION_WX_LOGIN:
                return "3";
            case ACTION_TWITTER_LOGIN:
                return "9";
            case ACTION_LINE_LOGIN:
                return "10";
            case ACTION_GP_LOGIN:
                return "5";
            case ACTION_DOUYIN_LOGIN:
                return "12";
            case ACTION_QW_LOGIN:
                return "17";
            case ACTION_TAPTAP_LOGIN:
                return "20";
            default:
                return "";

        }
    }

    /**
     * The argument follows its own numbering, separate from the GAShareType content fields and the
     * action ids: here 1 is "MPlatformWX", while GAShareTypeText is also 1. Values 0, 9 and
     * anything above 12 return "".
     */
    public static String getShareType(int type) {
        switch (type) {
            case 1:
                return "MPlatformWX";
            case 2:
                return "MPlatformWXMoments";
            case 3:
                return "MPlatformQQ";
            case 4:
                return "MPlatformQzone";
            case 5:
                return "MPlatformWB";
            case 6:
                return "MPlatformFB";
            case 7:
                return "MPlatformDY";
            case 8:
                return "MPlatformLINE";
            case 10:
                return "MPlatformTT";
            case 11:
                return "MPlatformFan";
            case 12:
                return "MPlatformXHS";
        }
        return "";
    }

    // 参数为 getTypeByActionId 返回的登录类型值
    public static String getLoginTagByActionId(int type) {
        // Each case matches a parsed string from getTypeByActionId: ACTION_WX_LOGIN gives "3", and
        // 3 gives "MPlatformWX". Every login type that method can return has a case here, so ""
        // comes only from other numbers.
        switch (type) {
            case 3:
                return "MPlatformWX";
            case 4:
                return "MPlatformQQ";
            case 5:
                return "MPlatformGP";
            case 6:
                return "MPlatformFB";
            case 7:
                return "MPlatformWB";
            case 9:
                return "MPlatformTT";
            case 10:
                return "MPlatformLINE";
            case 12:
                return "MPlatformDY";
            case 17:
                return "MPlatformWW";
            case 20:
                return "MPlatformTapTap";
        }
        return "";
    }
}
