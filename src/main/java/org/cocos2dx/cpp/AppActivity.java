package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

/**
 * The launcher activity. It hands itself to the helpers, finds the SIM's operator once and runs
 * PayHelper on the main thread.
 */
public class AppActivity extends Activity {
    private PayHelper mPayHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.sAppActivity = this;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        AppHelper.s_operatorsID = operatorOf(tm.getSubscriberId());
        mPayHelper = new PayHelper();
        mPayHelper.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPayHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPayHelper.onPause();
    }

    /** Immersive full screen: navigation and status bars hidden until swiped back. */
    public void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** The operator from the IMSI's MCC+MNC prefix; 0 when unknown or there is no IMSI. */
    private static int operatorOf(String imsi) {
        if (imsi == null || imsi.length() < 5) {
            return 0;
        }
        switch (imsi.substring(0, 5)) {
            case "46000": case "46002": case "46007":
                return 1;
            case "46001": case "46006":
                return 2;
            case "46003": case "46005": case "46011":
                return 3;
            default:
                return 0;
        }
    }
}
