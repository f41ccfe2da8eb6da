/*
 * Stand-in for the game's native library: a Robolectric shadow of PayHelper's native methods
 * (registered in robolectric.properties) that records each call, in order, as "name(args)".
 */
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PayHelper.class)
public class ShadowPayHelper {
    public static final List<String> calls = new ArrayList<>();

    @Implementation
    protected static void nativeOnPaySuccessful(int payID) {
        calls.add("nativeOnPaySuccessful(" + payID + ")");
    }

    @Implementation
    protected static void nativeOnPayCanceled(int payID) {
        calls.add("nativeOnPayCanceled(" + payID + ")");
    }

    @Implementation
    protected static void nativeOnPayFailed(int payID) {
        calls.add("nativeOnPayFailed(" + payID + ")");
    }

    @Implementation
    protected static void nativeHandleMessage(int id, int result) {
        calls.add("nativeHandleMessage(" + id + "," + result + ")");
    }

    @Implementation
    protected static void setIsAutoShowGift(boolean isAuto) {
        calls.add("setIsAutoShowGift(" + isAuto + ")");
    }

    @Implementation
    protected static void setShowShopType(int type) {
        calls.add("setShowShopType(" + type + ")");
    }

    @Implementation
    protected static void setIsShowPayDialog(boolean isShow) {
        calls.add("setIsShowPayDialog(" + isShow + ")");
    }

    @Implementation
    protected static void setShowGiftTypeB(boolean isShowB) {
        calls.add("setShowGiftTypeB(" + isShowB + ")");
    }

    @Implementation
    protected static void setShowGiftTypeA(boolean isShowA) {
        calls.add("setShowGiftTypeA(" + isShowA + ")");
    }

    @Implementation
    protected static void setIsShowButtonPayDialog(boolean isShow) {
        calls.add("setIsShowButtonPayDialog(" + isShow + ")");
    }
}
