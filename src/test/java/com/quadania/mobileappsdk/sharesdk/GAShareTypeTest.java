/*
 * Checks GAShareType's lookup tables. Login action ids map through a numeric type string to
 * platform login tags, and share types 1 to 12 map to platform names.
 */
package com.quadania.mobileappsdk.sharesdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GAShareTypeTest {

    private static String loginTag(int actionId) {
        // getTypeByActionId returns a number as text, which is parsed and passed to
        // getLoginTagByActionId; a non-numeric result would throw NumberFormatException here.
        return GAShareType.getLoginTagByActionId(Integer.parseInt(GAShareType.getTypeByActionId(actionId)));
    }

    @Test
    public void loginActionsMapToPlatformTags() {
        assertEquals("MPlatformFB", loginTag(GAShareType.ACTION_FB_LOGIN));
        assertEquals("MPlatformQQ", loginTag(GAShareType.ACTION_QQ_LOGIN));
        assertEquals("MPlatformWB", loginTag(GAShareType.ACTION_WB_LOGIN));
        assertEquals("MPlatformWX", loginTag(GAShareType.ACTION_WX_LOGIN));
        assertEquals("MPlatformTT", loginTag(GAShareType.ACTION_TWITTER_LOGIN));
        assertEquals("MPlatformLINE", loginTag(GAShareType.ACTION_LINE_LOGIN));
        assertEquals("MPlatformGP", loginTag(GAShareType.ACTION_GP_LOGIN));
        assertEquals("MPlatformDY", loginTag(GAShareType.ACTION_DOUYIN_LOGIN));
        assertEquals("MPlatformWW", loginTag(GAShareType.ACTION_QW_LOGIN));
        assertEquals("MPlatformTapTap", loginTag(GAShareType.ACTION_TAPTAP_LOGIN));
        // A share action has no login type and yields the empty string, so it is checked directly
        // rather than through loginTag.
        assertEquals("", GAShareType.getTypeByActionId(GAShareType.ACTION_WX_SHARE));
    }

    @Test
    public void shareTypesNamePlatforms() {
        String[] names = {"MPlatformWX", "MPlatformWXMoments", "MPlatformQQ", "MPlatformQzone", "MPlatformWB", "MPlatformFB",
                "MPlatformDY", "MPlatformLINE", "", "MPlatformTT", "MPlatformFan", "MPlatformXHS"};
        // Types are one-based, so type 1 is checked against names[0]; type 9 is expected to map to
        // the empty string.
        for (int type = 1; type <= names.length; type++) {
            assertEquals(names[type - 1], GAShareType.getShareType(type));
        }
    }
}
