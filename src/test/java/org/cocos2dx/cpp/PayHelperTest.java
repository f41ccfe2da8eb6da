/*
 * Calls PayHelper's static entry points as native code would and checks what reaches the shadowed
 * native methods, toasts, dialogs, window flags, process and SMS manager. Each test starts from a
 * fresh launch; idle runs the work PayHelper queues on the main thread before anything is checked.
 * EgamePay answers each pay unpaid unless answerNextPay sets the next answer.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {
    private AppActivity activity;

    @Before
    public void launch() {
        activity = AppActivityTest.launch();
        // Launching records the six startup flag calls; clearing them leaves only the calls each
        // test causes.
        ShadowPayHelper.calls.clear();
    }

    private static void idle() {
        // Runs every task waiting on the main looper; without it the queued pay, dialog and toast
        // work would not have happened yet.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payReportsEachAnswerToNativeCodeWithItsToast() {
        PayHelper.pay(7, "item7", "name", "2", "content");
        idle();
        assertEquals("item7", EgamePay.lastPayParams.get("toolsAlias"));
        assertEquals("sms", EgamePay.lastPayParams.get("priority"));
        assertEquals(Arrays.asList("nativeOnPayFailed(7)"), ShadowPayHelper.calls);
        // EgamePay.UNPAID, -1, appears after the colon as the failure code.
        assertEquals("购买失败:" + EgamePay.UNPAID, ShadowToast.getTextOfLatestToast());

        // Holds for the next pay only; EgamePay resets to unpaid once that pay reads it.
        EgamePay.answerNextPay(EgamePay.PAID);
        PayHelper.pay(8, "item8", "name", "2", "content");
        idle();
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        EgamePay.answerNextPay(EgamePay.CANCELED);
        PayHelper.pay(9, "item9", "name", "2", "content");
        idle();
        assertEquals("购买取消", ShadowToast.getTextOfLatestToast());
        // Calls build up over the three pays, so their order shows each answer reached its own pay
        // id.
        assertEquals(Arrays.asList("nativeOnPayFailed(7)", "nativeOnPaySuccessful(8)", "nativeOnPayCanceled(9)"),
                ShadowPayHelper.calls);
    }

    @Test
    public void messageBoxButtonsGiveTheirResultThenMinusOne() {
        PayHelper.messageBox(3, "title", "content");
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("title", shadowOf(dialog).getTitle().toString());
        assertEquals("content", shadowOf(dialog).getMessage().toString());
        // The negative button carries this text and reports 1, the positive one reports 0; after
        // either result the test expects a second call with -1 for the same id.
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();

        PayHelper.messageBox(4, "title", "content");
        idle();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("nativeHandleMessage(3,1)", "nativeHandleMessage(3,-1)",
                "nativeHandleMessage(4,0)", "nativeHandleMessage(4,-1)"), ShadowPayHelper.calls);
    }

    @Test
    public void showTextMessageShowsAToast() {
        PayHelper.showTextMessage("hello");
        idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideSystemUIMakesTheActivityImmersive() {
        PayHelper.hideSystemUI();
        idle();
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Only the hiding bits are masked out, so layout flags set with them don't affect the
        // check.
        assertEquals(hidden, flags & hidden);
    }

    @Test
    public void exitGameKillsTheProcessOnTheSdksExitAnswer() {
        // No idle: the kill is expected within exitGame itself, as EgamePay.exit calls the
        // listener's exit straight away.
        PayHelper.exitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void sendSmsSendsTheTextWithTheSentIntent() {
        PayHelper.s_instance.sendSMS(1, "10086", "text");
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sms.getDestinationAddress());
        assertEquals("text", sms.getText());
        // Reads the action of the Intent wrapped in the PendingIntent that was handed to the SMS
        // manager as the sent intent.
        assertEquals("lab.sodino.sms.send", shadowOf(sms.getSentIntent()).getSavedIntent().getAction());
    }
}
