/*
 * Connects the native game code to the Egame payment SDK and to Android dialogs and system UI.
 * Native code calls static entry points such as pay, messageBox, showTextMessage and hideSystemUI.
 * These go through s_instance to a send method that posts a Message with a 'what' code to
 * mPayHandler. PayHandler then dispatches on that code, and payment and dialog results go back to
 * native code through the native callbacks. onCreate must run before any static entry point,
 * because it sets s_instance and initializes EgamePay.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import java.util.HashMap;
import java.util.Map;

public class PayHelper extends AppHelper {
    
    /**
     * Set in onCreate; the static entry points and PayHandler all dereference it, so calling them
     * earlier throws NullPointerException.
     */
    static PayHelper s_instance = null;
    /**
     * Holds "13" until setPaymentID replaces it.
     */
    public static String s_paymentID = "13";
    //sms send receive
    final String ACTION_SMS_SEND        = "lab.sodino.sms.send";
    
    public PayHelper() {
    }
    public static String s_mmAppID = "";
    public static String s_mmAppKey = "";

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * this PayHelper. Work posted from native threads therefore runs on that thread.
     */
    private Handler mPayHandler = new PayHandler();


    
    /**
     * Pushes the fixed shop and gift flags to native code first, then initializes the payment SDK
     * with the activity.
     */
    public void onCreate() {
        logDebug("payhelper onCreate");
        s_instance = this;
        setIsAutoShowGift(false);
        setShowShopType(0);
        setIsShowPayDialog(true);
        setShowGiftTypeA(false);
        setShowGiftTypeB(false);
        setIsShowButtonPayDialog(true);
        EgamePay.init(sAppActivity);
    }
    public void onResume() {
    }
    public void onPause() {
        
    }

    /**
     * Only payKey, sent as the SDK's toolsAlias, and payID are used. payID is captured as final so
     * each callback reports the purchase it belongs to. Each outcome notifies native code first,
     * then queues a toast through showTextMessage.
     */
    public void onPayAiYouXi(final PayInfo payInfo) {
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", payInfo.payKey);
        payParams.put("priority", "sms");
        final int payID = payInfo.payID;
        EgamePay.pay(sAppActivity, payParams, new EgamePayListener() {
            public void paySuccess(Map<String, String> params) {
                nativeOnPaySuccessful(payID);
                showTextMessage("购买成功");
            };

            public void payFailed(Map<String, String> params, int errorInt) {
                nativeOnPayFailed(payID);
                showTextMessage("购买失败:" + errorInt);
            };

            public void payCancel(Map<String, String> params) {
                nativeOnPayCanceled(payID);
                showTextMessage("购买取消");
            };
        });
    }

    public void onPay(final PayInfo payInfo) {
        onPayAiYouXi(payInfo);
    }

    class MessageInfo {
        int id;
        String title;
        String content;
        public MessageInfo(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }
    
    /**
     * The positive button, labeled "取消", cancels the dialog, so native code receives 0 from
     * onCancel. The negative button, labeled "确定", sends 1. Either way the dialog then dismisses,
     * which sends a further -1. The listeners are attached after show(), which works because they
     * only fire once the user acts. setCancelable(false) keeps the back key and outside touches
     * from cancelling.
     */
    public void onShowMessageBox(final MessageInfo messageInfo) {
        AlertDialog dialog = new AlertDialog.Builder(sAppActivity).setTitle(messageInfo.title)
                .setMessage(messageInfo.content).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        nativeHandleMessage(messageInfo.id, 1);
                    }
                }).show();
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                nativeHandleMessage(messageInfo.id, 0);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nativeHandleMessage(messageInfo.id, -1);
            }
        });
    }

    /**
     * name, price and content are carried along but are not read by onPayAiYouXi.
     */
    class PayInfo {
        int payID;
        String payKey;
        String name;
        String price;
        String content;
        public PayInfo(int payID, String payKey, String name, String price, String content) {
            this.payID = payID;
            this.payKey = payKey;
            this.name = name;
            this.price = price;
            this.content = content;
        }
    }

    static class PayHandler extends Handler {

        /**
         * Codes 1 to 5 match the send methods below; any other code is ignored.
         */
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                PayInfo payInfo = (PayInfo) msg.obj;
                s_instance.onPay(payInfo);
            }else if (msg.what == 2) {
                showText((String) msg.obj);
            }else if (msg.what == 3) {
                s_instance.onShowMessageBox((MessageInfo) msg.obj);
            }else if(msg.what == 4) {
                sAppActivity.hideSystemUI();
            }else if(msg.what == 5) {
                // Finishes the activity, then ends the VM at once.
                sAppActivity.finish();
                System.exit(0);
            }
        }
    }

    /**
     * The sent-status broadcast uses the ACTION_SMS_SEND action, and no delivery intent is given.
     * The id argument is not used.
     */
    public void sendSMS(int id,String phoneNumber, String message){
        SmsManager sms = SmsManager.getDefault();
        
        Intent sentIntent = new Intent(ACTION_SMS_SEND);
        // 发送短信的悬念Intent 
        
        PendingIntent sentPI = PendingIntent.getBroadcast(sAppActivity, 0, sentIntent , 0);
        // 此处使用短信，而并没有短信的返回消息
        sms.sendTextMessage(phoneNumber, null, message, sentPI, null);
        
    }
    public static void pay(int payID, String payKey, String name, String price, String content) {
        s_instance.sendPayMessage(payID, payKey, name, price, content);
    }
    
    public static void messageBox(int id, String title, String content) {
        s_instance.sendMessageBoxMessage(id, title, content);
    }

   

    public static void showTextMessage(String content) {
        s_instance.sendShowTextMessage(content);
    }

    

    public static void setPaymentID(String id) {
        s_paymentID = id;
    }

    /**
     * obtainMessage takes a pooled Message already targeted at mPayHandler, and sendToTarget
     * queues it there. The other send methods follow the same pattern with their own code.
     */
    public void sendPayMessage(int payID, String payKey, String name, String price, String content) {
        if (mPayHandler != null) {
            Message msg = mPayHandler.obtainMessage();
            if (msg != null) {
                msg.what = 1;
                msg.obj = new PayInfo(payID, payKey, name, price, content);
                msg.sendToTarget();
            }
        }
    }
    
    public void sendShowTextMessage(String content){
        if (mPayHandler != null) {
            Message msg = mPayHandler.obtainMessage();
            if (msg != null) {
                msg.what = 2;
                msg.obj = content;
                msg.sendToTarget();
            }
        }
    }

    public void sendMessageBoxMessage(int id, String title, String content) {

        if (mPayHandler != null) {
            Message msg = mPayHandler.obtainMessage();
            if (msg != null) {
                msg.what = 3;
                msg.obj = new MessageInfo(id, title, content);
                msg.sendToTarget();
            }
        }
    }
    
    /**
     * Codes 4 and 5 carry no payload, so obj stays unset.
     */
    public void sendHideSystemUIMessage(){
        if (mPayHandler != null) {
            Message msg = mPayHandler.obtainMessage();
            if (msg != null) {
                msg.what = 4;
                msg.sendToTarget();
            }
        }
    }

    public void sendExitAppMessage() {
        if (mPayHandler != null) {
            Message msg = mPayHandler.obtainMessage();
            if (msg != null) {
                msg.what = 5;
                msg.sendToTarget();
            }
        }
    }
    
    public static void hideSystemUI(){
        s_instance.sendHideSystemUIMessage();
    }
    
    /**
     * Lets the SDK show its exit prompt. Confirming kills the process, and cancelling leaves the
     * game running.
     */
    public static void exitGame(){
        EgamePay.exit(sAppActivity, new EgameExitListener() {
            
            @Override
            public void exit() {
                exitApp();
            }
            
            @Override
            public void cancel() {
                
            }
        });
    }
    /**
     * Kills this process directly, without finishing the activity as code 5 does.
     */
    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void setMMAppInfo(String appID, String appKey) {
        s_mmAppID = appID;
        s_mmAppKey = appKey;
    }

    /**
     * Always reports music as on.
     */
    public static boolean isOpenMusic() {
        return true;
    }
    

    /**
     * Always returns an empty string.
     */
    public static String getPhoneNumber() {

        return "";
    }

    /**
     * Native callbacks; each purchase result passes back the payID it was started with.
     */
    public static native void nativeOnPaySuccessful(int payID);

    public static native void nativeOnPayCanceled(int payID);

    public static native void nativeOnPayFailed(int payID);
    
    public static native void nativeCancelPay(int payID);
    
    public static native void nativeHandleMessage(int id, int result);
    
    public static native void nativeExitGame();

    public static native void setIsAutoShowGift(boolean isAuto);

    public static native void setShowShopType(int type);

    public static native void setIsShowPayDialog(boolean isShow);

    public static native void setShowGiftTypeB(boolean isShowB);

    public static native void setShowGiftTypeA(boolean isShowA);

    public static native void setIsShowButtonPayDialog(boolean isShow);
    
    
    /**
     * Hands off to the SDK's more-games screen using the shared activity.
     */
    public static void showMore() {
        EgamePay.moreGame(sAppActivity);
    }
}
