/*
 * Opens the editor on a plain picture and then five of its tools, and checks their ad areas twice.
 * With the default network, each banner screen should hold one AdView in a visible strip and have
 * its no-fill logged, while the contrast screen's native container stays empty. With no active
 * network, every strip should be gone and nothing logged under either ad tag.
 */
package com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera;

import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.idle;
import static com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.TestSupport.openTool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Adjust;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_AutoContrast;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Edit;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Effect;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Frame;
import com.Gardevan.DSLRCamera_AutoBlurEffectHDCamera.HD_Activity.HD_Activity_Rotate;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 24: the banner and native-banner ads of the editor and its tools, through the ad stand-in that
 * answers every load with "no fill".
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * The editor, then each of its banner screens as its button opens it.
     */
    private static List<Activity> bannerScreens() {
        // A 40 by 30 picture of one colour with red 0x80, so the pixel read later at its centre,
        // 20, 15, is known in advance.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF806040);
        HD_Activity_Edit editor = TestSupport.openEditor(picture);
        List<Activity> screens = new ArrayList<>();
        screens.add(editor);
        // The order matters: indices 0 to 4 are the editor and four banner tools, and index 5 is
        // the contrast screen with its native banner.
        screens.add(openTool(editor, R.id.ll_Adjust, HD_Activity_Adjust.class));
        screens.add(openTool(editor, R.id.ll_Effect, HD_Activity_Effect.class));
        screens.add(openTool(editor, R.id.ll_Frame, HD_Activity_Frame.class));
        screens.add(openTool(editor, R.id.ll_Rotate, HD_Activity_Rotate.class));
        screens.add(openTool(editor, R.id.ll_Auto_Contrast, HD_Activity_AutoContrast.class));
        idle();
        return screens;
    }

    /**
     * Counts the entries under the tag whose message equals the text exactly; other messages under
     * the same tag are not counted.
     */
    private static int logged(String tag, String message) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            n += item.msg.equals(message) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void withANetworkBannersAreAddedAndTheirNoFillLogged() {
        List<Activity> screens = bannerScreens();
        for (Activity screen : screens.subList(0, 5)) {
            ViewGroup container = screen.findViewById(R.id.banner_container);
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof AdView);
            assertEquals(View.VISIBLE, screen.findViewById(R.id.baannnerbottom).getVisibility());
        }
        // At least one no-fill report per banner screen; extra reports still pass.
        assertTrue(logged("Banner Error:: ", "No fill 1001") >= 5);
        // The native banner logs its error, stays empty, and the screen still shows its picture.
        HD_Activity_AutoContrast contrast = (HD_Activity_AutoContrast) screens.get(5);
        assertEquals(1, logged("Nativebanner", "Native ad failed to load: No fill"));
        assertEquals(0, ((ViewGroup) contrast.findViewById(R.id.native_banner_ad_container)).getChildCount());
        Bitmap shown = ((BitmapDrawable) contrast.originalImageView.getDrawable()).getBitmap();
        // 0x80 is 128, and 128 times 1.1 is 140.8; with a tolerance of 1.5, a red of 140, 141 or
        // 142 passes.
        assertEquals(0x80 * 1.1, Color.red(shown.getPixel(20, 15)), 1.5);
    }

    @Test
    public void withoutANetworkBannerStripsAreGone() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is set before the screens open, so each one starts with no active network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (Activity screen : bannerScreens()) {
            assertEquals(View.GONE, screen.findViewById(R.id.baannnerbottom).getVisibility());
        }
        // Both tags have empty logs, so no ad error was reported.
        assertTrue(ShadowLog.getLogsForTag("Banner Error:: ").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Nativebanner").isEmpty());
    }
}
