/*
 * Starts the app as Android would and checks what startup leaves behind: the activity registered
 * in AppHelper, the six flag calls sent to native code in order, and the PayHelper instance. The
 * other test classes reuse launch, so they all begin from this state.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.vellavo.com.egame.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /** Launches the app as Android does from the manifest's launcher entry. */
    static AppActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry names another activity, so no test can pass
        // against a class the device never opens.
        assertEquals(AppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    @Before
    public void clearNativeCalls() {
        // The list is static and keeps entries from earlier tests in the run; without clearing it,
        // the assertion below would also see their calls.
        ShadowPayHelper.calls.clear();
    }

    @Test
    public void startCreatesPayHelperAndPushesItsFlags() {
        AppActivity activity = launch();

        assertSame(activity, AppHelper.sAppActivity);
        assertEquals(Arrays.asList("setIsAutoShowGift(false)", "setShowShopType(0)", "setIsShowPayDialog(true)",
                "setShowGiftTypeA(false)", "setShowGiftTypeB(false)", "setIsShowButtonPayDialog(true)"),
                ShadowPayHelper.calls);
        assertNotNull(PayHelper.s_instance);
        assertEquals(activity.getString(R.string.app_name),
                activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
    }
}
