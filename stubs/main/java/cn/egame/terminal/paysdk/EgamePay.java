/*
 * Stand-in for the Egame pay SDK, a billing service that can't be had here. It takes init and
 * moreGame calls, answers every exit with exit, and answers pay unpaid (payFailed) unless a test's
 * own call to answerNextPay sets another answer for the next pay.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

public final class EgamePay {
    public static final int PAID = 0;
    public static final int UNPAID = -1;
    public static final int CANCELED = 1;

    private static int sNextAnswer = UNPAID;
    /** The params of the last pay, as the SDK received them. */
    public static Map<String, String> lastPayParams;

    private EgamePay() {
    }

    /** For tests only: the answer of the next pay; later ones are unpaid again. */
    public static void answerNextPay(int answer) {
        sNextAnswer = answer;
    }

    public static void init(Activity activity) {
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        int answer = sNextAnswer;
        sNextAnswer = UNPAID;
        lastPayParams = params;
        if (answer == PAID) {
            listener.paySuccess(params);
        } else if (answer == CANCELED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, UNPAID);
        }
    }

    public static void exit(Activity activity, EgameExitListener listener) {
        listener.exit();
    }

    public static void moreGame(Activity activity) {
    }
}
