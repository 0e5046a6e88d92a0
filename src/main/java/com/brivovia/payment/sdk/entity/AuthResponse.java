/*
 * Parses the reply to "auth": BaseResponse's constructor hands rsp_data to parseData, which builds
 * a ResponseBody holding the products, the Google-only flag, the show type, the ordered pay type
 * codes and the pay_type_info entries. Each entry becomes a PayType that maps pay type codes to
 * TypeRule amounts. Absent arrays or objects leave empty lists and maps. Absent scalars fall back
 * to org.json's opt defaults: false, 0 or "".
 */
package com.brivovia.payment.sdk.entity;

import com.brivovia.payment.sdk.Product;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reply to "auth": the catalogue, the Google-only mode, how the pay types are shown, their order
 * and the rules that admit them.
 */
public class AuthResponse extends BaseResponse<AuthResponse.ResponseBody> {

    public AuthResponse(JSONObject json) {
        super(json);
    }

    /**
     * BaseResponse calls this only when rsp_data is a JSON object; otherwise getRsp_data returns
     * null.
     */
    @Override
    protected ResponseBody parseData(JSONObject data) {
        return new ResponseBody(data);
    }

    /**
     * The strings of a JSON array (none when the array is absent).
     */
    private static ArrayList<String> strings(JSONArray array) {
        ArrayList<String> list = new ArrayList<String>();
        // The null check sits in the loop condition, so an absent array yields an empty list;
        // optString turns a number element such as 5 into "5".
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    public static class ResponseBody {
        private final List<Product> products = new ArrayList<Product>();
        private final boolean googlePayOnly;
        private final int payMethodShowType;
        private final String[] sortedPayMethods;
        private final List<PayType> payTypeInfo = new ArrayList<PayType>();

        ResponseBody(JSONObject data) {
            JSONArray productArray = data.optJSONArray("products");
            // Products keep the server's order, and an absent products array leaves the list
            // empty.
            for (int i = 0; productArray != null && i < productArray.length(); i++) {
                products.add(new Product(productArray.optJSONObject(i)));
            }
            googlePayOnly = data.optBoolean("google_pay_only");
            payMethodShowType = data.optInt("pay_method_show_type");
            // Copied into an array in the server's order, e.g. ["201","101"] offers Google billing
            // (GOOGLEWALLET) before SMS.
            sortedPayMethods = strings(data.optJSONArray("sorted_pay_methods")).toArray(new String[0]);
            JSONArray typeArray = data.optJSONArray("pay_type_info");
            // Same pattern as products: one PayType per element, none when the array is absent.
            for (int i = 0; typeArray != null && i < typeArray.length(); i++) {
                payTypeInfo.add(new PayType(typeArray.optJSONObject(i)));
            }
        }

        public List<Product> getProducts() {
            return products;
        }

        public boolean isGooglePayOnly() {
            return googlePayOnly;
        }

        /**
         * @return a PayMethodShowType ordinal
         */
        public int getPayMethodShowType() {
            return payMethodShowType;
        }

        /**
         * @return the pay type codes in the order they are offered
         */
        public String[] getSortedPayMethods() {
            return sortedPayMethods;
        }

        public List<PayType> getPay_type_info() {
            return payTypeInfo;
        }

        /**
         * One server entry of pay types: a rule per pay type code.
         */
        public static class PayType {
            /**
             * A LinkedHashMap keeps the codes in the order rules.keys() returned them.
             */
            private final Map<String, TypeRule> typeRule = new LinkedHashMap<String, TypeRule>();

            PayType(JSONObject json) {
                JSONObject rules = json.optJSONObject("type_rule");
                if (rules != null) {
                    Iterator<String> codes = rules.keys();
                    while (codes.hasNext()) {
                        String code = codes.next();
                        // Each code, e.g. "101", gets its own TypeRule, and
                        // PaymentType.stringToValue maps that code to its constant.
                        typeRule.put(code, new TypeRule(rules.optJSONObject(code)));
                    }
                }
            }

            public Map<String, TypeRule> getType_rule() {
                return typeRule;
            }
        }

        /**
         * The amounts a pay type takes: a list of fixed amounts ("0" means any) and a range.
         */
        public static class TypeRule {
            private final ArrayList<String> amtList;
            private final String minValue;
            private final String maxValue;

            TypeRule(JSONObject json) {
                // For example {"amt_list":[10,50],"min_value":"10"} gives ["10","50"], a min of
                // "10" and a max of "", because max_value is absent.
                amtList = strings(json.optJSONArray("amt_list"));
                minValue = json.optString("min_value");
                maxValue = json.optString("max_value");
            }

            public ArrayList<String> getAmt_list() {
                return amtList;
            }

            public String getMin_value() {
                return minValue;
            }

            public String getMax_value() {
                return maxValue;
            }
        }
    }
}
