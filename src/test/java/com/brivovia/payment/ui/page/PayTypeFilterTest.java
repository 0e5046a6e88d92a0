package com.brivovia.payment.ui.page;

import static com.brivovia.payment.sdk.entity.PaymentType.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivovia.payment.lib.config.SdkConfig;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.entity.PaymentType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** The rules of the pay type menu and quick pay: which pay types a product gets. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeFilterTest {
	// 999 is sorted but has no rule; 101 and 303 list amounts, 201 takes any; a second entry has 303 too.
	private static final String AUTH = "{'status':'ok','rsp_data':{'sorted_pay_methods':['999','303','201','101'],"
			+ "'pay_type_info':[{'type_rule':{'201':{'amt_list':['0'],'min_value':'0.1','max_value':'100'},"
			+ "'101':{'amt_list':['1','3'],'min_value':'1','max_value':'3'},"
			+ "'303':{'amt_list':['1.00','9'],'min_value':'0.5','max_value':'5'}}},"
			+ "{'type_rule':{'303':{'amt_list':['2.5'],'min_value':'1','max_value':'3'}}}]}}";

	private static List<PaymentType> filter(int type, String price, boolean google) throws Exception {
		// Type 1 is an item and type 2 is a currency.
		Product product = new Product(new JSONObject().put("id", "p").put("name", "P").put("type", type)
				.put("price", price).put("rate", "10").put("currency_id", "USD"));
		// The last argument tells the filter whether Google Play is available.
		return PayTypeFilter.newFilterPayType(RuntimeEnvironment.getApplication(), product, google);
	}

	@Test
	public void rules() throws Exception {
		PayContext.payInitResponse = new AuthResponse(new JSONObject(AUTH));
		// Items: in range, or listed (numerically); in the server's order.
		assertEquals(asList(NET_BANK, GOOGLEWALLET, SMS), filter(1, "2.5", true));
		// once, with the first matching entry's rule
		assertEquals("5", NET_BANK.getType().getType_rule().get("303").getMax_value());
		// 9.00 is outside 303's range but matches its listed "9" numerically; 101 neither covers
		// it nor lists it.
		assertEquals(asList(NET_BANK, GOOGLEWALLET), filter(1, "9.00", true));
		// 7 is only within 201's range.
		assertEquals(asList(GOOGLEWALLET), filter(1, "7", true));
		// A currency product: no amount rules, never Google.
		assertEquals(asList(NET_BANK, SMS), filter(2, "700", true));
		// Google Play unavailable.
		assertEquals(asList(NET_BANK, SMS), filter(1, "2.5", false));
		// No SIM: no SMS.
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(asList(NET_BANK, GOOGLEWALLET), filter(1, "2.5", true));
		// Google-only mode: Google or nothing.
		SdkConfig.setGooglePayMode(true);
		assertEquals(asList(GOOGLEWALLET), filter(1, "2.5", true));
		assertEquals(Collections.emptyList(), filter(1, "2.5", false));
	}
}
