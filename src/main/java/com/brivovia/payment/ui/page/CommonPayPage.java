/*
 * Runs the purchase flow for one product once the user has picked a payment type. mABSCallBack
 * sends the selected PaymentType to one of three background order tasks (Google Wallet, payment
 * wall, SMS operator), or, for products that are not one-time items, straight to another page.
 * Each task calls a server order API on a TaskRunner thread, stores the response in a field and
 * posts a message to orderCreateHandler. The handler dismisses the progress dialog and then opens
 * the next page, launches Google billing or sends the SMS. onStart registers the SMS receivers,
 * and onStop or onDestroy unregisters them and clears the static startPay guard.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.google.billing.PurchaseData;
import com.brivovia.payment.lib.google.billing.PurchaseResult;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.util.DialogUtil;
import com.brivovia.payment.lib.util.SmsSender;
import com.brivovia.payment.lib.util.TaskRunner;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.data.order.GoogleOrderDao;
import com.brivovia.payment.sdk.data.order.SmsOrderDao;
import com.brivovia.payment.sdk.data.purchase.PurchaseRecorder;
import com.brivovia.payment.sdk.entity.GoogleWalletOrderResponse;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;
import com.brivovia.payment.sdk.order.GoogleWalletOrderApi;
import com.brivovia.payment.sdk.order.OperatorOrderApi;
import com.brivovia.payment.sdk.order.WapOrderApi;
import com.brivovia.payment.ui.BasePage;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Payment page which need to pay to server by google wallet or later. What's
 * more Google Wallet intent will call from this class it self.
 * <br>程序中支付的主Page（页面），支付操作都基于此Page
 * <br>呼叫GoogleWallet API的Class
 *
 */
public abstract class CommonPayPage extends BasePage {

    /**
     * Tag for debug
     */
    public final String Tag = getClass().getSimpleName();

    /**
     * Product type value of a one-time item.
     */
    protected static final int TYPE_ITEM = 1;

    /**
     * Message indicate that order create fail.
     */
    protected final int ORDER_CREATE_FAIL = 5;
    /**
     * Message indicate that SMS deliver success after send successful.
     */
    protected final int SMS_DELIVER_SUCCESS = 10;
    /**
     * Message indicate that SMS deliver fail after send successful.
     */
    protected final int SMS_DELIVER_FAIL = 11;
    /**
     * Message indicate that Payment wall order create success.
     */
    protected final int PAYMENT_WALL_ORDER_CREATE_SUCCESS = 12;
    /**
     * Message indicate that App Billing order create success.
     */
    protected final int APP_BILLING_ORDER_CREATE_SUCCESS = 13;
    /**
     * Message indicate that SMS order create success.
     */
    protected final int SMS_ORDER_CREATE_SUCCESS = 14;

    /**
     * Set to 1 once a payment has started, to prevent duplicate orders.
     */
    protected static int startPay = 0;
    /**
     * Object for lock.
     */
    protected static final Object _lock = new Object();
    /**
     * Retry times for send SMS
     */
    protected int SMSRetryTime = 0;
    /**
     * Retry dialog when App billing fail.
     */
    protected Dialog retryDialog;
    /**
     * Integration of product information.
     * <br> Product相关信息的entity类
     * @see Product
     */
    protected Product info = null;
    /**
     * Indicate that the payment type user selected.
     * <br>PaymentType标示用户所选择的支付方式
     * @see PaymentType
     */
    protected PaymentType selectedType;
    /**
     * Order response from server when create a order successful {@link GoogleWalletOrderApi}.
     * <br>GoogleWallet支付时，服务器的下单响应Entity
     *
     * @see GoogleWalletOrderResponse
     */
    protected GoogleWalletOrderResponse googleOrderResp;
    /**
     * Order response from server when user choose else than Google Wallet.
     * <br>Payment Wall支付时，服务器的下单响应Entity
     * @see WapOrderResponse
     */
    protected WapOrderResponse wapOrderResponse;
    /**
     * Progress dialog shown while an order is being created.
     * <br>进度条，需要的支付事件发生时显示
     */
    protected ProgressDialog progressDialog;
    /**
     * Order response from server when user choose SMS of IAP which is different from Google Wallet.
     * <br>SMS支付时，服务器的下单响应
     * @see OperatorOrderResponse
     */
    protected OperatorOrderResponse response;
    /**
     * The action when start sending SMS when user buys a product using SMS
     * <br>发送短信事件的Action
     */
    protected static String SMSSendAction = "SMSSendAction";
    /**
     * The action when receiving Sms callback.
     * <br>接收短信回执的时间
     */
    protected static String SMSDeliverAction = "SMSDeliverAction";
    /**
     * SendReceiver for boradcast
     * <br>SMS发送的Receiver
     * @see #SMSSendAction
     */
    protected SendReceiver send;
    /**
     * DeliverReceiver for boradcast
     * <br>SMS接收的Receiver
     * @see #SMSDeliverAction
     */
    protected DeliverReceiver deliver;

    /**
     * Dialog related to SMS order creation.
     */
    protected Dialog SMSOrderCreateDialog;

    /**
     * Boolean to indicate that if the receiver has been registed.
     */
    protected boolean registReceiver = false;


    /**
     * Extra key carrying the per-page token of the SMS sent intent.
     */
    private static final String SMS_TOKEN_EXTRA = "sms_token";
    /**
     * Token identifying SMS sent results that belong to this page.
     */
    private final String smsToken = Long.toHexString(new SecureRandom().nextLong())
            + Long.toHexString(new SecureRandom().nextLong());

    /**
     * The token extra lets SendReceiver ignore broadcasts on the shared SMSSendAction string that
     * were not raised for this page instance. The PendingIntents below stay null until an SMS
     * order succeeds in createSmsOrderAndSendSMS.
     */
    Intent sentIntent = new Intent(SMSSendAction).putExtra(SMS_TOKEN_EXTRA, smsToken);
    /**
     * Built once with request code 0 and FLAG_UPDATE_CURRENT, so a matching PendingIntent that
     * already exists takes on this page's token extra instead of keeping an older one.
     */
    PendingIntent sentPI = null;
    /**
     * Carries no token; DeliverReceiver ignores its broadcasts anyway, so delivery reports never
     * change the flow.
     */
    Intent deliverIntent = new Intent(SMSDeliverAction);
    /**
     * Created with flags 0 next to sentPI, and passed with it to SmsSender.send on every attempt.
     */
    PendingIntent deliverPI = null;

    /**
     * Handles the results of order creation and SMS sending, and dispatches
     * to the next page according to the payment type.
     * <br>这里的方法主要是对从服务器中获取的响应的处理，根据支付类型，进行相应分发
     */
    Handler orderCreateHandler = new Handler() {

        // A Handler built without a Looper binds to the thread that constructs the page, so the
        // worker threads post here to do dialog and page work on that thread. msg.what picks the
        // step and msg.obj carries only the failure text key or the error code.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // msg.obj is either the language key "orderCreatintgFailTips" (no response) or the
                // server's error code (status not "ok"); both are turned into text by
                // showOrderCreateFailDialog.
                case ORDER_CREATE_FAIL:
                    // service error
                    Logger.debug(Tag, "create order fail");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showOrderCreateFailDialog(msg.obj.toString());
                    break;
                case SMS_DELIVER_SUCCESS:
                    Logger.debug(Tag, "send SMS successful");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Needs the response stored by createSmsOrderAndSendSMS. The page gets
                    // order_time and trade_id from that response and ext_info, with null turned
                    // into an empty string, before page 10003 opens.
                    Bundle tSMSBundle = getData();
                    tSMSBundle.putString("order_time", response.getRsp_data().getOrder_time());
                    tSMSBundle.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
                    tSMSBundle.putString("trade_id", response.getRsp_data().getTrade_id());
                    startPage(10003, tSMSBundle, pageId);
                    break;
                case SMS_DELIVER_FAIL:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Bundle tSMSFailBundle = getData();
                    // Only the log call is wrapped, so a failed stat write cannot stop the failure
                    // page from opening.
                    try {
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for retry times over limited");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Besides trade id, time and ext_info, the failure page 10005 gets the
                    // SMS_PORT and SMS_CMD the send used.
                    tSMSFailBundle.putString("trade_id", response.getRsp_data().getTrade_id());
                    tSMSFailBundle.putString("order_time", response
                            .getRsp_data().getOrder_time());
                    tSMSFailBundle.putString("ext_info", info
                            .getExtInfo() == null ? "" : info.getExtInfo());
                    tSMSFailBundle.putString("SMS_PORT", response
                            .getRsp_data().getSms_port());
                    tSMSFailBundle.putString("SMS_CMD", response
                            .getRsp_data().getSms_cmd());
                    startPage(10005, tSMSFailBundle, pageId);
                    break;
                case PAYMENT_WALL_ORDER_CREATE_SUCCESS:
                    Logger.debug(Tag, "payment wall order create success");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Reads wapOrderResponse, which the payment wall task filled in before posting
                    // this message.
                    startPaymentWall();
                    break;
                case APP_BILLING_ORDER_CREATE_SUCCESS:
                    Logger.debug(Tag, "Appbilling order create success");
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Reads googleOrderResp, which the Google task filled in and saved locally
                    // before posting this message.
                    startPayInAppBilling();
                    break;
                // Reached once right after SMS order creation and again from each delayed retry
                // that SendReceiver posts, so every message sends one SMS with the same port,
                // command and PendingIntents.
                case SMS_ORDER_CREATE_SUCCESS:
                    try {
                        SmsSender.send(response.getRsp_data().getSms_port(),
                                response.getRsp_data().getSms_cmd(), sentPI, deliverPI);
                    } catch (Exception e) {
                        // If the send call itself throws, the failure page follows at once,
                        // without using the retry count that SendReceiver keeps.
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&desc=SMS Fail for API Crash:"
                                        + (e.getMessage() == null ? "" : e.getMessage()));
                        // Queues the failure message on this same handler, so it runs after the
                        // current message returns.
                        sendEmptyMessage(SMS_DELIVER_FAIL);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Saves the Google order in the local database in the background.
     * @param tradeID trade id of the created order
     * @param extInfo extra info of the product
     */
    private void addGoogleOrderToDB(final String tradeID, final String extInfo) {
        // Runs on a worker thread, so the save can finish before or after the billing launch that
        // the caller triggers next. It is skipped when the context is null or the trade id is
        // empty.
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                if (baseContext != null && !TextUtils.isEmpty(tradeID)) {
                    // Persistence the Order info for backup in case fail.
                    GoogleOrderDao.save(baseContext, tradeID, extInfo);
                }
            }
        });
    }

    /**
     * A Abstract method of developer that to do SMS order Create before order Create Success.
     * Developer should override this method to implement the logics.
     * @see #createSmsOrderAndSendSMS()
     */
    protected abstract void SMSOrderCreate(Context context);

    /**
     * The logic call back when the user select right payment type, and this uses the public method implementation.
     */
    protected ABSCallBack mABSCallBack = new ABSCallBack() {

        // Ignores its params and dispatches on selectedType, so selectedType and info must both be
        // set before the callback fires.
        @Override
        public void call(Object... params) {
            switch (selectedType) {
                case PAYTM_WALLET:
                case CREDIT_CARD:
                case NINEGAMETEST:
                case DEBIT_CARD:
                case NET_BANK:
                case ONE_CARD:
                case CASH_U:
                    // Only one-time items (type 1) get a server order first. Other product types
                    // go to page 10006 with no order and no startPay guard.
                    if (info.getType() == TYPE_ITEM) {
                        // Check-and-set under the static lock, so a second tap, or another
                        // instance of this class, returns without a second order. The flag stays 1
                        // until onStart, onStop or onDestroy sets it back to 0.
                        synchronized (_lock) {
                            if (startPay == 1) {
                                return;
                            } else {
                                startPay = 1;
                            }
                        }

                        Logger.stat(Tag, "Select Type", "pt=" + selectedType.getName());
                        createPaymentWallOrder(selectedType);
                    } else {
                        startPaymentWallPage(selectedType);
                    }
                    break;
                case SMS:
                    Logger.stat(Tag, "Select Type", "pt=" + selectedType.getName());
                    // SMS takes no startPay guard. For items it calls the subclass hook
                    // SMSOrderCreate, which is documented to lead into createSmsOrderAndSendSMS.
                    if (info.getType() == TYPE_ITEM) {
                        SMSOrderCreate(baseContext);
                    } else {
                        // Non-item SMS opens page 10004 with pay_type and the amt_list that the
                        // type rule map holds under this type's name.
                        Bundle bundle = getData();
                        bundle.putString("pay_type", selectedType.getName());
                        bundle.putStringArrayList("amt_list", selectedType.getType().getType_rule()
                                .get(selectedType.getName()).getAmt_list());
                        startPage(10004, bundle, pageId);
                    }
                    break;
                case GOOGLEWALLET:
                    // The guard is taken for every product type. For non-items nothing else
                    // happens, and the flag stays 1 until a lifecycle reset.
                    synchronized (_lock) {
                        if (startPay == 1) {
                            return;
                        } else {
                            startPay = 1;
                        }
                    }

                    Logger.stat(Tag, "Select Type", "pt=" + selectedType.getName());
                    if (info.getType() == TYPE_ITEM) {
                        // Also refuses to start while the billing API reports a purchase in
                        // progress; that case only logs an error and leaves the flag set.
                        if (getGooglePlayAPI() != null
                                && !getGooglePlayAPI().isPurchaseInProgress()) {
                            createGoogleWalletOrder();
                        } else {
                            Logger.error(Tag,
                                    "GooglePlayAPI is null or billing service already started called duplicate");
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Execute the logic to show progress dialog when handle async task.
     */
    protected void showProgressDialog() {
        // Created lazily once and reused. It is not cancelable, so it stays up until
        // orderCreateHandler dismisses it. The isShowing check keeps repeated calls from showing
        // it twice.
        if (progressDialog == null) {
            progressDialog = DialogUtil.createProgressDialog(baseContext,
                    LanguageManager.getString("progressDialogTxt"),
                    LanguageManager.getString("orderCreatintgTips"));
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * Execute the logic to show show fail dialog for developer.
     * @param errorCode
     */
    protected void showOrderCreateFailDialog(String errorCode) {
        // Maps the key or error code to text with UIUtil.getMsgByErrorCode, using the current type
        // and product. The text then goes to the inherited mHandler as message 1001 with arg1
        // 1000, and mHandler decides how to show it.
        String txtTips = UIUtil.getMsgByErrorCode(errorCode, selectedType, info);
        android.os.Message message = new android.os.Message();
        message.what = 1001;
        message.obj = txtTips;
        message.arg1 = 1000;
        mHandler.sendMessage(message);
    }

    /**
     * Async task for create order in case store buy a product than creating order will send a network request and block current thread.
     * so in order not block current ui thread, we use Async task to handle the order create logic.
     * Method to create order in response with service
     */
    protected void createGoogleWalletOrder() {
        // Shown on the calling thread before the network work starts. Any outcome that posts to
        // orderCreateHandler dismisses it.
        showProgressDialog();
        TaskRunner.execute(new Runnable() {//创建线程
            @Override
            public void run() {
                // When data or info is null the task ends without posting any message. The
                // optional extras notify_url, cp_order_id and attach_info default to empty strings
                // when the key is missing.
                Bundle data = getData();
                if (data != null && info != null) {
                    String notifyUrl = "";
                    String cpOrderId = "";
                    String attachInfo = "";
                    // Cleared first, so an exception from createOrder ends up in the same null
                    // branch as a network failure rather than reusing an older response.
                    googleOrderResp = null;
                    try {
                        if (data.containsKey("notify_url"))
                            notifyUrl = data.getString("notify_url");

                        if (data.containsKey("cp_order_id"))
                            cpOrderId = data.getString("cp_order_id");

                        if (data.containsKey("attach_info"))
                            attachInfo = data.getString("attach_info");
                        // The product type goes in as its decimal string, for example "1" for an
                        // item, through ProductType.stringToValue.
                        googleOrderResp = GoogleWalletOrderApi.createOrder(
                                info.getName(),
                                info.getId(),
                                ProductType.stringToValue(info.getType() + ""),
                                info.getPrice(),
                                info.getRate(),
                                cpOrderId,
                                notifyUrl,
                                null,
                                info.getCurrencyId(),
                                attachInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.stat(Tag, "Place Order", "pt=201&rs=Fail&desc=Order occur exception.");
                    }
                    // Three outcomes: no response posts the generic tip key, a status other than
                    // "ok" (compared ignoring case) posts the server error code, and anything else
                    // is a success. Log entries for this flow are tagged pt=201.
                    if (googleOrderResp == null) {
                        // service error or network fail

                        android.os.Message message = new android.os.Message();
                        message.what = ORDER_CREATE_FAIL;
                        message.obj = "orderCreatintgFailTips";
                        orderCreateHandler.sendMessage(message);
                        try {
                            Logger.stat(Tag, "Place Order",
                                    "pt=201&rs=Fail&desc=Network Error Or Other Unknow Reason");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!googleOrderResp.getStatus().equalsIgnoreCase("ok")) {
                        // server error

                        android.os.Message message = new android.os.Message();
                        message.what = ORDER_CREATE_FAIL;
                        message.obj = googleOrderResp.getErrorCode();
                        orderCreateHandler.sendMessage(message);
                        try {
                            String txtTips = UIUtil.getMsgByErrorCode(googleOrderResp.getErrorCode(),
                                    selectedType, info);
                            Logger.stat(Tag, "Place Order", "pt=201&rs=Fail&desc=" + txtTips);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The order is queued for the local database before the success message,
                        // so a trade id is recorded even if billing later fails.
                        addGoogleOrderToDB(googleOrderResp
                                .getRsp_data().getTrade_id(), info.getExtInfo() == null ? "" : info.getExtInfo());
                        // service return ok
                        orderCreateHandler.sendEmptyMessage(APP_BILLING_ORDER_CREATE_SUCCESS);
                        try {
                            Logger.stat(Tag, "Place Order", "pt=201&rs=Succ&desc=" +
                                    googleOrderResp.getRsp_data().getTrade_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });

    }

    /**
     * Async task for create order when use choose payment type except Google Wallet.
     * @param paymentType {@link PaymentType}
     */
    protected void createPaymentWallOrder(final PaymentType paymentType) {
        showProgressDialog();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the Google task, extras are read with getString, so a missing key gives
                // null rather than an empty string.
                Bundle data = getData();
                if (data != null && info != null) {
                    String notifyUrl = data.getString("notify_url");
                    String backUrl = data.getString("back_url");
                    String attachInfo = data.getString("attach_info");
                    wapOrderResponse = WapOrderApi.createOrder(
                            paymentType,
                            info.getName(),
                            info.getId(),
                            ProductType.stringToValue(Integer
                                    .toString(info.getType())),
                            info.getPrice(),
                            info.getRate(),
                            data.getString("cp_order_id"),
                            notifyUrl,
                            backUrl,
                            info.getCurrencyId(), attachInfo);
                    if (wapOrderResponse == null) {
                        // service error or network fail

                        android.os.Message message = new android.os.Message();
                        message.what = ORDER_CREATE_FAIL;
                        message.obj = "orderCreatintgFailTips";
                        orderCreateHandler.sendMessage(message);
                        try {
                            Logger.stat(Tag, "Place Order", "pt=" + paymentType.getName() +
                                    "&rs=Fail&desc=Network Error Or Other Unknow Reason");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!wapOrderResponse.getStatus().equalsIgnoreCase(
                            "ok")) {
                        // server error

                        android.os.Message message = new android.os.Message();
                        message.what = ORDER_CREATE_FAIL;
                        message.obj = wapOrderResponse.getErrorCode();
                        orderCreateHandler.sendMessage(message);
                        try {
                            String txtTips = UIUtil.getMsgByErrorCode(wapOrderResponse.getErrorCode(),
                                    selectedType, info);
                            Logger.stat(Tag, "Place Order", "pt=" + paymentType.getName() +
                                    "&rs=Fail&desc=" + txtTips);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            Logger.stat(Tag, "Place Order", "pt=" + paymentType.getName() +
                                    "&rs=Succ&desc=" +
                                    wapOrderResponse.getRsp_data().getTrade_id());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The success message is posted only for the seven types that mABSCallBack
                        // routes here. For any other type a successful order posts nothing.
                        if (paymentType == PaymentType.CREDIT_CARD || paymentType == PaymentType.NINEGAMETEST
                                || paymentType == PaymentType.PAYTM_WALLET ||
                                paymentType==PaymentType.ONE_CARD||paymentType==PaymentType.CASH_U
                                || paymentType==PaymentType.DEBIT_CARD||paymentType==PaymentType.NET_BANK) {
                            orderCreateHandler.sendEmptyMessage(PAYMENT_WALL_ORDER_CREATE_SUCCESS);
                        }
                    }
                }
            }
        });
    }

    /**
     * Async task for SMS order create.
     */
    protected void createSmsOrderAndSendSMS() {
        showProgressDialog();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {

                // No null check on info or getData() here, and each extra is read with getString,
                // which gives null for a missing key.
                response = OperatorOrderApi.createOrder(
                        info.getName(),
                        info.getId(),
                        ProductType.stringToValue(info.getType() + ""),
                        info.getPrice(),
                        info.getRate(),
                        getData().getString("cp_order_id"),
                        getData().getString("notify_url"),
                        null,
                        info.getCurrencyId(),
                        getData().getString("attach_info"));
                // Same three-way outcome as the Google task, but the log entries are tagged
                // pt=101.
                if (response == null) {
                    // service error or network fail

                    android.os.Message message = new android.os.Message();
                    message.what = ORDER_CREATE_FAIL;
                    message.obj = "orderCreatintgFailTips";
                    orderCreateHandler.sendMessage(message);
                    try {
                        Logger.stat(Tag, "Place Order",
                                "pt=101&rs=Fail&desc=Network Error Or Other Unknow Reason");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!response.getStatus().equalsIgnoreCase(
                        "ok")) {
                    // server error

                    android.os.Message message = new android.os.Message();
                    message.what = ORDER_CREATE_FAIL;
                    message.obj = response.getErrorCode();
                    orderCreateHandler.sendMessage(message);
                    try {
                        String txtTips = UIUtil.getMsgByErrorCode(response.getErrorCode(),
                                selectedType, info);
                        Logger.stat(Tag, "Place Order", "pt=101&rs=Fail&desc=" + txtTips);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Save sms order info to database for backup.
                    SmsOrderDao.save(baseContext,
                            response.getRsp_data().getTrade_id(),
                            response.getRsp_data().getOrder_time(),
                            info.getExtInfo() == null ? "" : info.getExtInfo());
                    try {
                        Logger.stat(Tag, "Place Order", "pt=101&rs=Succ&desc=" +
                                response.getRsp_data().getTrade_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each PendingIntent is created once per page and reused by every retry.
                    // FLAG_UPDATE_CURRENT makes the sent intent carry this page's token.
                    if (sentPI == null)
                        sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    if (deliverPI == null)
                        deliverPI = PendingIntent.getBroadcast(baseContext, 0,
                                deliverIntent, 0);

                    // The send itself happens in the handler's SMS_ORDER_CREATE_SUCCESS case, not
                    // on this worker thread.
                    android.os.Message message = new android.os.Message();
                    message.what = SMS_ORDER_CREATE_SUCCESS;
                    orderCreateHandler.sendMessage(message);

                    // Runs after the message is posted, so the write may happen before or after
                    // the handler sends the SMS.
                    PageUtil.writeSMSSendingLog(baseContext);
                }
            }
        });
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected void initListener(Context context) {

    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press; what BasePage does with true is decided there.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static guard so a later page can start a payment, then unregisters the SMS
        // receivers if they are still registered.
        startPay = 0;
        unRegistReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // New receivers are registered on every start. onStop always unregisters them, so start
        // and stop pairs stay balanced. Resetting SMSRetryTime and startPay gives a page brought
        // back to the foreground a fresh retry budget and an open guard.
        send = new SendReceiver();
        deliver = new DeliverReceiver();
        baseContext.registerReceiver(send, new IntentFilter(
                SMSSendAction));
        baseContext.registerReceiver(deliver, new IntentFilter(
                SMSDeliverAction));
        registReceiver = true;
        SMSRetryTime = 0;
        startPay = 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the guard and the receivers whenever the page stops, so an SMS sent result that
        // arrives after this point reaches no receiver of this page.
        startPay = 0;
        unRegistReceiver();
    }

    /**
     * Notify that retry dialog is cancelled.
     */
    protected void onRetryDialogCancelled() {
    }

    /**
     * Show retry dialog when the Google purchase was cancelled.
     */
    protected void showRetryDialog() {
        // Built once with two callbacks. The first dismisses, calls onRetryDialogCancelled and
        // exits with exitSDK(false). The second dismisses and relaunches billing with the same
        // googleOrderResp, so no new server order or trade id is created.
        if (retryDialog == null) {

            retryDialog = AlertDialogFactory.createConfirmDialog(baseContext, screenWidth, getStringResource("tips")
                    , getStringResource("cancelPaymentTxt")
                    , getStringResource("txtYes"),
                    getStringResource("txtNo"), new ABSCallBack() {

                        @Override
                        public void call(Object... params) {
                            retryDialog.dismiss();
                            onRetryDialogCancelled();
                            exitSDK(false);
                            Logger.info(Tag, "User Quit GoogleWallet");
                        }
                    }, new ABSCallBack() {

                        @Override
                        public void call(Object... params) {
                            retryDialog.dismiss();
                            Logger.info(Tag, "User Retry On GoogleWallet");
                            startPayInAppBilling();
                        }
                    });
        }

        // Made non-cancelable on each show, so the user must choose one of the two actions.
        if (!retryDialog.isShowing()) {
            retryDialog.setCancelable(false);
            retryDialog.show();
        }
    }

    /**
     * Once order created success, start the googleWallet ui pay logic
     * through {@code getGooglePlayAPI()}.
     */
    protected void startPayInAppBilling() {

        // Needs googleOrderResp to be set, which holds because this runs only after
        // APP_BILLING_ORDER_CREATE_SUCCESS or from the retry dialog.
        if (getGooglePlayAPI() != null && getGooglePlayAPI().isAvailable()) {

            getGooglePlayAPI().launchPurchase(info.getId(),
                    googleOrderResp.getRsp_data().getTrade_id(), 1001, new ABSCallBack() {
                        @Override
                        public void call(Object... params) {
                            // This is a callback that google payment action is done, and the result of google callback imp here
                            //we need to notify our server our payment status, this result impl below:
                            PurchaseResult purchaseResult = (PurchaseResult) params[0];
                            PurchaseData purchaseData = null;
                            try {
                                // Purchase data is taken only when more than two params arrive and
                                // the second is non-null; a failed cast is logged and leaves it
                                // null. So any success below means params[2] exists.
                                if (params.length > 2 && params[1] != null)
                                    purchaseData = (PurchaseData) params[1];
                            } catch (Exception e) {
                                Logger.error(BASE_TAG, "Cast Google Purchase Data Fail:" + e.getMessage());
                            }
                            // Success needs response 0, non-null purchase data and purchase state
                            // 0. For example, response 0 with state 1 falls through to the failure
                            // branch.
                            if (purchaseResult.getResponse() == 0
                                    && purchaseData != null && purchaseData.getPurchaseState() == 0) {
                                // pay successful, notify users success pay.
                                try {
                                    // After logging, the purchase is recorded with the result, the
                                    // purchase data and the integer third param, and then page
                                    // 10007 opens with fromGP set to "GP".
                                    Logger.stat(Tag, "GW Pay",
                                            "oid=" + googleOrderResp.getRsp_data().getTrade_id() + "&rs=Succ&desc=" +
                                                    ((PurchaseData) params[1]).getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //notify that pay is success
                                PurchaseRecorder.record(baseContext, info,
                                        googleOrderResp.getRsp_data().getTrade_id(),
                                        (PurchaseResult) params[0],
                                        (PurchaseData) params[1],
                                        (Integer) params[2], getData());
                                Bundle bundle = getData();
                                bundle.putString("fromGP", "GP");
                                startPage(10007, bundle, pageId);
                            } else if (purchaseResult.getResponse() == 1
                                    || purchaseResult.getResponse() == -1005) {
                                try {
                                    Logger.stat(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() +
                                            "&rs=Fail&desc=User Cancel[code:" + purchaseResult.getResponse() + ",msg:" + purchaseResult.getMessage() + "]");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                showRetryDialog();
                            } else {
                                // Every other response is recorded like a success and then opens
                                // page 10008 with ErrFrom set to "Google".
                                try {
                                    Logger.stat(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() +
                                            "&rs=Fail&desc=Pay Fail[code:" + purchaseResult.getResponse() + ",msg:" + purchaseResult.getMessage() + "]");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PurchaseRecorder.record(baseContext, info,
                                        googleOrderResp.getRsp_data().getTrade_id(),
                                        (PurchaseResult) params[0],
                                        (PurchaseData) params[1],
                                        (Integer) params[2], getData());
                                // Error from google in purchase action
                                Bundle bundle = getData();
                                bundle.putString("ErrFrom", "Google");
                                startPage(10008, bundle, pageId);
                            }
                        }
                    });
        } else {
            //google wallet is not available in this device!
            Logger.stat(Tag, "GW Pay", "oid=" + googleOrderResp.getRsp_data().getTrade_id() +
                    "&rs=Fail&desc=AppBilling Is Unavailable");
            // The unavailable dialog is given baseContext cast to Activity, so this path needs the
            // page's context to be an Activity.
            PaymentFailDialog.getInstance()
                    .showGoogleUnavailableDialog((Activity) baseContext,
                            BASE_TAG, screenWidth);
        }
    }

    /**
     * Start the payWall page for the given payment type.
     * @param paymentType {@link PaymentType}
     */
    protected void startPaymentWallPage(PaymentType paymentType) {
        // Creates no server order. Page 10006 gets the type name and the amt_list looked up by
        // that name in the type rule map.
        Bundle bundle = getData();
        bundle.putString("pay_type", paymentType.getName());
        bundle.putStringArrayList("amt_list", paymentType.getType().getType_rule()
                .get(paymentType.getName()).getAmt_list());
        startPage(10006, bundle, pageId);
    }

    /**
     * Once order created success, start the paymentWall ui pay logic.
     */
    private void startPaymentWall() {
        // Needs wapOrderResponse from a successful payment wall order. The order time, pay URL and
        // trade id all come from its response data.
        Bundle bundle = getData();
        bundle.putString("order_time", wapOrderResponse.getRsp_data().getOrder_time());

        String titleKey = "";
        // Picks the language key for the page title. An unmatched type is logged and leaves the
        // key as an empty string, which is still passed to LanguageManager.
        switch (selectedType) {
            case PAYTM_WALLET:
                titleKey = "menuPayTMTxt";
                break;
            case CREDIT_CARD:
                titleKey = "menuCreditCardPayTxt";
                break;
            case NINEGAMETEST:
                titleKey = "menuBrivoViaTestPayTxt";
                break;
            case DEBIT_CARD:
                titleKey= "menuDebitCardTxt";
                break;
            case NET_BANK:
                titleKey= "menuNetBankTxt";
                break;
            case ONE_CARD:
                titleKey= "menuOneCardTxt";
                break;
            case CASH_U:
                titleKey= "menuCashUTxt";
                break;
            default:
                Logger.error(Tag, "Invalid payment type : " + selectedType.toString());
                break;
        }

        bundle.putString("ext_info", info.getExtInfo() == null ? "" : info.getExtInfo());
        bundle.putString("pay_title", LanguageManager.getString(titleKey));
        bundle.putString("pay_url", wapOrderResponse.getRsp_data().getPay_url());
        bundle.putString("trade_id", wapOrderResponse.getRsp_data().getTrade_id());
        startPage(10009, bundle, pageId);
    }

    /**
     * Unregister boradcast receiver to avoid register too many times.
     */
    private void unRegistReceiver() {
        // The flag makes a second call, such as onStop followed by onDestroy, do nothing. It is
        // cleared even when unregistering throws.
        if (registReceiver) {
            try {
                // Both receivers must exist; they are nulled afterwards, and onStart builds new
                // ones.
                if (send != null && deliver != null) {
                    baseContext.unregisterReceiver(send);
                    baseContext.unregisterReceiver(deliver);
                    send = null;
                    deliver = null;
                }
            } catch (Exception e) {
                Logger.debug(Tag, "cant no unregister boardcast");
                e.printStackTrace();
            }
            registReceiver = false;
        }
    }

    /**
     * Receives the result of sending the SMS and retries on failure.<br/>
     * {@link #SMSSendAction}
     */
    class SendReceiver extends BroadcastReceiver {

        public void onReceive(Context context, Intent intent) {
            // The action string is static and shared, so broadcasts from other pages arrive here
            // too. Only intents carrying this page's token go on.
            if (intent == null || !smsToken.equals(intent.getStringExtra(SMS_TOKEN_EXTRA))) {
                return;
            }
            boolean isSuccess = false;
            // getResultCode holds the platform's SMS sent result. Only RESULT_OK counts as
            // success; every error case only picks the text that is logged.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    try {
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&retries="
                                        + SMSRetryTime + "&rs=Succ&desc=start to processPage");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSuccess = true;
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    String errorCode = "Unknown error. No 'errorCode' field.";
                    // The errorCode extra replaces the default text only when it is present and
                    // not -10, the fallback used here. For example, an extra of 5 is logged as
                    // "5".
                    try {
                        if (intent.hasExtra("errorCode") &&
                                -10 != intent.getIntExtra("errorCode", -10)) {
                            errorCode = intent.getIntExtra("errorCode", -10) + "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&retries="
                                        + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Generic failure actions(" + errorCode + ")]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSuccess = false;
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    try {
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&retries="
                                        + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Radio off failure actions]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSuccess = false;
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    try {
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&retries="
                                        + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Null PDU failure actions]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSuccess = false;
                    break;
                default:
                    try {
                        Logger.stat(Tag, "Send SMS",
                                "oid=" + response.getRsp_data().getTrade_id() + "&retries="
                                        + SMSRetryTime + "&rs=Fail&desc=can not send SMS[Unknow]");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isSuccess = false;
                    break;
            }

            if (isSuccess) {
                orderCreateHandler.sendEmptyMessage(SMS_DELIVER_SUCCESS);
            } else {
                //retry machine
                if (SMSRetryTime < 3) {
                    SMSRetryTime++;
                    // The PendingIntents normally already exist from order creation; they are
                    // rebuilt the same way only if they are missing.
                    if (sentPI == null)
                        sentPI = PendingIntent.getBroadcast(baseContext, 0, sentIntent,
                                PendingIntent.FLAG_UPDATE_CURRENT);
                    if (deliverPI == null)
                        deliverPI = PendingIntent.getBroadcast(baseContext, 0,
                                deliverIntent, 0);
                    //send SMS again with random interval in 5-10s

                    int interval = 5;
                    // The delay is 5 plus nextInt(5), so a whole number of seconds from 5 to 9.
                    // For example, nextInt returning 3 gives an 8000 ms delay before the resend
                    // message.
                    Random random = new Random();
                    interval += random.nextInt(5);
                    android.os.Message message = new android.os.Message();
                    message.what = SMS_ORDER_CREATE_SUCCESS;
                    orderCreateHandler.sendMessageDelayed(message, interval * 1000);
                } else {
                    //send SMS fail broadcast to notify user
                    orderCreateHandler.sendEmptyMessage(SMS_DELIVER_FAIL);
                }
            }
        }
    }

    /**
     * The receiver for deliver status of sms order
     */
    class DeliverReceiver extends BroadcastReceiver {
        /**
         * Ignores every delivery report, so success and failure pages follow only from the sent
         * results handled by SendReceiver.
         */
        public void onReceive(Context context, Intent intent) {
        }
    }
}
