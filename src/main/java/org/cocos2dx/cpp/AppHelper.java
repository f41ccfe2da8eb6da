package org.cocos2dx.cpp;

import android.util.Log;
import android.widget.Toast;

import com.vellavo.com.egame.BuildConfig;

/**
 * Base of the helpers that the game's native code calls: the running activity, the SIM's operator
 * found at start, debug logging and toasts.
 */
public class AppHelper {
    /** Set by AppActivity.onCreate. */
    static AppActivity sAppActivity = null;
    /** 0 unknown, 1 China Mobile, 2 China Unicom, 3 China Telecom; set by AppActivity.onCreate. */
    static int s_operatorsID = 0;

    static void logDebug(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d("AppHelper", msg);
        }
    }

    static void showText(String text) {
        Toast.makeText(sAppActivity, text, Toast.LENGTH_SHORT).show();
    }
}
