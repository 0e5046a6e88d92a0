/*
 * Decides which payment methods the payment page offers for a product, using the init response
 * stored in PayContext.payInitResponse. newFilterPayType walks the server's sorted method names
 * and, for each name, the pay type entries. filterByTypeRule checks an entry's rule for that name
 * against the product price. Then either the Google-Pay-only check or the normal device check
 * decides, chosen by SdkConfig.isGooglePayMode(). The result is a fresh list in server order,
 * empty when nothing passes.
 */
package com.brivovia.payment.ui.page;

import android.content.Context;

import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.lib.config.SdkConfig;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.entity.PaymentType;

import java.util.ArrayList;
import java.util.List;

public class PayTypeFilter {

    private static final String Tag = "PayTypeFilter";

    /**
     * Returns the PaymentType for payTypeStr if this entry's rule admits the product, else null.
     * Only type 1 products are checked against amounts. A price inside [min_value, max_value]
     * passes, and one outside passes only if amt_list holds 0 or the exact price. Example: with
     * min 1 and max 20, price 30 passes with amt_list ["30"] or ["0"] but not with ["10"], while
     * price 15 passes whatever the list holds.
     */
    private static PaymentType filterByTypeRule(AuthResponse.ResponseBody.PayType payType, String payTypeStr, Product product) {
        boolean amountMatched = false;
        boolean isAdd = true;
        AuthResponse.ResponseBody.TypeRule rule = payType.getType_rule().get(payTypeStr);
        // No rule for this name in the entry means the entry does not offer it.
        if (rule == null) {
            return null;
        }
        if (product.getType() == 1) {

            ArrayList<String> amtList = rule.getAmt_list();
            for (int i = 0; i < amtList.size(); i++) {
                //如果是充值金额 为0，代表没有限制
                if (Double.valueOf(amtList.get(i)) == 0) {
                    amountMatched = true;
                    break;
                }
                //如果支付金额 等于限制金额，可以展示
                if (Double.valueOf(amtList.get(i)).equals(Double.valueOf(product.getPrice()))) {
                    amountMatched = true;
                    break;
                }
            }
        } else {
            // Products of other types skip the amount checks entirely.
            amountMatched = true;
        }

        try {
            if (product.getType() == 1) {
                String minValue = rule.getMin_value();
                String maxValue = rule.getMax_value();
                if (Double.valueOf(product.getPrice()).compareTo(Double.valueOf(maxValue)) > 0 || Double.valueOf(product.getPrice()).compareTo(Double.valueOf(minValue)) < 0) {
                    // 超出金额区间时，只有金额列表匹配才展示
                    isAdd = amountMatched;
                }
            }
        } catch (Exception e) {
            // A min or max that cannot be parsed leaves the amount list as the only test.
            Logger.warn(Tag, "Unable to compare value region");
            isAdd = amountMatched;
        }
        if (isAdd) {
            // The same PaymentType constant is returned for every matching entry; setType attaches
            // this entry to it.
            PaymentType type = PaymentType.stringToValue(payTypeStr);
            type.setType(payType);
            return type;
        }
        return null;

    }

    private static boolean filterGPPaymentType(Context con, Product product, boolean isGoogleSupport, PaymentType payType) {
        // In Google-Pay-only mode only GOOGLEWALLET survives, and only when Google is reachable.
        if (isGoogleSupport && payType == PaymentType.GOOGLEWALLET) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean filterNormalPaymentType(Context con, Product product, boolean isGoogleSupport, PaymentType payType) {
        // Starts permissive, and each check below can only turn support off, so all of them run
        // and each may log.
        boolean isSupport = true;
        // Type 2 products never get GOOGLEWALLET in normal mode.
        if (payType == PaymentType.GOOGLEWALLET && product.getType() == 2) {
            isSupport = false;
        }
        if (!PageUtil.isSimWorking(con) && payType == PaymentType.SMS) {// 如果没有sim 卡 或 sim
            // 卡 不可用就不显示短信支付
            Logger.warn(Tag, "SMS Is Not Support");
            isSupport = false;
        }
        if (payType == PaymentType.GOOGLEWALLET && !isGoogleSupport) {// 如果不
            // 能够连接到
            // google
            // play 就不显示google play
            Logger.warn(Tag, "Google Is Not Support");
            isSupport = false;
        }
        return isSupport;
    }

    /**
     * Builds the list of payment types to show, ordered by the server's sorted method names. Each
     * name is added once, for the first pay type entry that admits it.
     */
    public static List<PaymentType> newFilterPayType(Context context, Product product, boolean isGoogleSupport) {

        Logger.debug(Tag, "Start filterPayType[isGoogleSupport:" + isGoogleSupport);
        // The init response must already be stored in PayContext before this is called, or the
        // calls below fail.
        AuthResponse authResponse = PayContext.payInitResponse;
        List<AuthResponse.ResponseBody.PayType> payTypeList = authResponse
                .getRsp_data().getPay_type_info();
        List<PaymentType> payTypeFilterList = new ArrayList<PaymentType>();
        String[] payTypeStrArray = authResponse.getRsp_data().getSortedPayMethods();
        boolean gpOnlyMode = SdkConfig.isGooglePayMode();
        // The outer loop over sorted names fixes the display order, and the inner loop tries
        // entries until one admits the name.
        for (String payTypeStr : payTypeStrArray) {
            for (AuthResponse.ResponseBody.PayType payType : payTypeList) {
                PaymentType paymentType = filterByTypeRule(payType, payTypeStr, product);
                if (paymentType == null) {
                    continue;
                }
                if (gpOnlyMode) {
                    if (!filterGPPaymentType(context, product, isGoogleSupport, paymentType)) {
                        continue;
                    }
                } else {
                    if (!filterNormalPaymentType(context, product, isGoogleSupport, paymentType)) {
                        continue;
                    }
                }
                payTypeFilterList.add(paymentType);

                // 每个支付方式只取第一个匹配项
                break;
            }
        }

        return payTypeFilterList;
    }
}
