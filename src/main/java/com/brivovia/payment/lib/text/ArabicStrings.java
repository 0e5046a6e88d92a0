/*
 * Fills a static key-to-text map with the Arabic display strings for the payment screens, dialogs,
 * result pages, notifications and server status messages. Each value is put once in the static
 * initializer when the class is first loaded, so the map is complete before any lookup. Every key
 * here also appears in DefaultStrings. A key missing from texts makes HashMap.get return null, so
 * a new text needs an entry in both files under the same spelling.
 */
package com.brivovia.payment.lib.text;

import java.util.HashMap;

/**
 * Payment SDK UI texts (Arabic).
 * texts keeps every display string by key; the keys are those of PayStrings.
 */
public class ArabicStrings {
	/**
	 * Public and mutable, so any code can read or replace entries. Keys are case-sensitive:
	 * OkBtnTxt and okBtnTxt would be two different texts.
	 */
	public static HashMap<String,String> texts=new HashMap<String,String>();

	static {
		//sdk title bar content
		texts.put("title", "الدفع");
		// Latin words such as SDK, Google and brand names stay in Latin script inside the Arabic
		// text; the bidi algorithm lays them out left to right within the right-to-left line.
		texts.put("subTitle", "حزمة SDK للدفع");
		
		// Repeats the text of title under its own key, so each can change on its own.
		texts.put("sdkFrameTitle", "الدفع");
		texts.put("sdkFrameFooter", "دفع آمن");
		
		texts.put("creditCardPayTitleTxt", "الدفع بالبطاقة المصرفية");
		texts.put("amountInputTitleTxt", "يرجى إدخال المبلغ");
		texts.put("chooseAmountTitle", "يرجى اختيار المبلغ");
		texts.put("buyBtnTxt", "شراء");
		texts.put("googleWalletTitleTxt", "محفظة Google");
		
		
		//main page content
		texts.put("payMainPageTitle", "الدفع");
		
		texts.put("menuPhoneNoTxt", "الدفع عبر الهاتف");
		texts.put("menuCreditCardPayTxt", "بطاقة ائتمان");
		texts.put("menuDebitCardTxt", "بطاقة خصم");
		texts.put("menuGoogleWalletPayTxt", "محفظة Google");
		texts.put("menuBrivoViaTestPayTxt", "اختبار");
		texts.put("menuNetBankTxt", "الخدمات المصرفية عبر الإنترنت");
		// The payment brand names are kept exactly as in DefaultStrings, untranslated.
		texts.put("menuOneCardTxt", "OneCard");
		texts.put("menuPayTMTxt", "Paytm");
		texts.put("menuCashUTxt", "CashU");
		
		texts.put("initSDK", "جارٍ التهيئة...");
		texts.put("loadWeb", "جارٍ التحميل...");
		
		//payin progress content
		texts.put("payProgressPageTitle", "الدفع");
		texts.put("enquiryBtnTxt", "الاستعلام عن النتيجة");
		texts.put("backToGameBtnTxt", "العودة إلى اللعبة");
		// Ends in a space, like the English text.
		texts.put("progressContentTips", "يرجى انتظار نتيجة الدفع، فهي تعتمد على رصيد حساب هاتفك وعلى شركة الاتصالات ");
		
		//Product PAGE:
		texts.put("productListPageTitleTxt", "قائمة المنتجات");
		
		//mobile payment sms
		texts.put("mobilePaymentPageTitleTxt", "الدفع عبر الهاتف");
		// Ends in a colon with no space, unlike msgfromTips below, which has the same words
		// followed by two spaces.
		texts.put("phoneNumInputTitle", "رقم الهاتف:");
		// These three prompts end in two spaces; the value follows them.
		texts.put("msgSendTips", "يرجى إرسال:  ");
		texts.put("msgToTips", "إلى:  ");
		texts.put("msgfromTips", "رقم الهاتف:  ");
		texts.put("sendForMeBtnTxt", "إعادة الإرسال");
		// Same text as backToGameBtnTxt.
		texts.put("hadSentbtnTxt", "العودة إلى اللعبة");
		texts.put("mobileInputHint", "يرجى إدخال رقم هاتفك...");
		texts.put("orderInputHint", "مبلغ الطلب");
		
		
		//dialog
		texts.put("dialogTitle", "خروج");
		texts.put("dialogTips1", "لم تكمل عملية الدفع بعد.");
		texts.put("dialogTips2", "هل أنت متأكد أنك تريد الخروج؟");
		// The cancel key holds No and the continue key holds Yes: the buttons answer dialogTips2,
		// so No keeps the user in the payment.
		texts.put("dialogCancelBtnTxt", "لا");
		texts.put("dialogContinueBtnTxt", "نعم");
		texts.put("countryBar", "تأكيد المنطقة");
		texts.put("countryTitle", "يرجى تحديد منطقتك الحالية:");
		texts.put("countrySure", "تأكيد");
		texts.put("tips", "تنبيه");
		texts.put("countrySettingTips", "يرجى تحديد المنطقة");
		// Key spellings such as orderCreatintgTips are used as they stand; a corrected spelling
		// would miss this entry.
		texts.put("orderCreatintgTips", "جارٍ المعالجة، يرجى الانتظار...");
		texts.put("orderCreatintgFailTips", "تعذر إنشاء الطلب، يرجى المحاولة لاحقًا.");
		texts.put("amountSelectTips", "يرجى اختيار المبلغ!");
		texts.put("OkBtnTxt", "موافق");
		texts.put("selectCountryDialogTitle", "تأكيد");
		texts.put("selectCountryDialogTips", "يرجى اختيار منطقتك");
		texts.put("selectCountryDialogHint", "يرجى الاختيار");
		texts.put("selectCountryDialogOkTxt", "تم");
		texts.put("smsOrderCreateDialogTitle", "انتباه");
		texts.put("smsOrderCreateDialogTips", "سيرسل النظام رسالة نصية إلى شركة الاتصالات لإتمام الدفع، هل تريد المتابعة؟");
		texts.put("dialogContinuePayBtnTxt", "متابعة الإرسال");
		texts.put("progressDialogTxt", "يرجى الانتظار");
		texts.put("smsSendFailTips", "فشل إرسال الرسالة النصية!");
		
		//Temple
		texts.put("templeRun", "Temple Run");
		texts.put("chooseItemTxt", "يرجى اختيار عنصر:");
		
		//succeed
		// Read as paid1 + paid2 + item + paid3; paid2 opens the bracket that paid3 closes.
		texts.put("paid1", "لقد دفعت بنجاح");
		// Starts with a space so it does not run into paid1.
		texts.put("paid2"," لشراء (");
		texts.put("paid3", ")، يرجى متابعة لعبتك.");
		
		
		//final result
		texts.put("paySuccess", "تم الدفع بنجاح");
		texts.put("payFail", "فشل الدفع");
		texts.put("payError", "خطأ");
		texts.put("failTitle", "سبب الفشل:");
		// Numbered lines put two spaces after the number; failTips21 is an alternative second line
		// to failTips2.
		texts.put("failTips1", "1.  الرصيد غير كافٍ");
		texts.put("failTips2", "2.  رفضت شركة الاتصالات الطلب");
		texts.put("failTips3", "3.  خطأ في الشبكة");
		texts.put("failTips4", "يرجى المحاولة لاحقًا");
		texts.put("failTips21","2.  خطأ في المعاملة");
		
		texts.put("failPageTips1","عذرًا، حدث خطأ في النظام.");
		texts.put("failPageTips2","يرجى العودة إلى اللعبة والمحاولة لاحقًا.");
		
		// One sentence split in two; footerTips2 may be shown on its own.
		texts.put("footerTips1", "إذا كان لديك أي استفسار بشأن الدفع، يرجى ");
		texts.put("footerTips2", "الاتصال بنا.");
		
		//notification
		texts.put("notificationTickerTxt", "إشعار");
		texts.put("notificationTitle", "نتيجة الدفع");
		texts.put("notificationSuccessContent", "تم الدفع بنجاح");
		texts.put("notificationFailContent", "فشل الدفع!");
		texts.put("notificationErrorContent", "فشل الاستعلام عن النتيجة!");
		
		//contact
		texts.put("contactTel","tel:10086");
		texts.put("progressText", "جارٍ المعالجة...");
		texts.put("orderQuerying", "جارٍ الاستعلام عن نتيجة الدفع");
		texts.put("orderQueryingToast", "جارٍ الاستعلام عن نتيجة الدفع...");
		texts.put("moneyInvalidTips", "يرجى إدخال سعر صحيح");
		texts.put("waitingTips", "يرجى الانتظار");
		texts.put("sendSMSTitle", "إرسال رسالة نصية");
		texts.put("smsReSendTips", "فشل الإرسال، يرجى إعادة الإرسال أو العودة إلى اللعبة.");
		
		// This key must be looked up with exactly this spelling.
		texts.put("noAvalilalblePayType", "لا توجد طريقة دفع متاحة!");
		
		// quickDialogTips2 follows the currency directly, so it starts with a space.
		texts.put("quickDialogTips1", "ستدفع");
		texts.put("quickDialogTips2", " للحصول على");
		texts.put("quickDialogTips3", "انقر للانتقال إلى صفحة الدفع...");
		// Opens the bracket that quickDialogTips5 closes.
		texts.put("quickDialogTips4", "ستشتري عناصر اللعبة (");
		// In right-to-left text the Unicode bidi rules show brackets mirrored, so this one still
		// closes the bracket opened by quickDialogTips4.
		texts.put("quickDialogTips5", ")");
		
		texts.put("paymentUnavailableTxt", "عذرًا، لا توجد طريقة دفع متاحة");
		texts.put("paymentNoCompletedTxt", "عذرًا، تعذر إتمام الدفع");
		texts.put("cancelPaymentTxt", "هل أنت متأكد أنك تريد إلغاء الدفع؟");
		texts.put("txtYes", "نعم");
		texts.put("txtNo", "لا");
		texts.put("quickConfirmDialogBtn", "تأكيد");
		
		/* response status messages */
		texts.put("FAILURE", "فشل");
		texts.put("SUCCESSFUL", "نجاح");
		texts.put("UNSUPPORT_ENCODING", "ترميز خاطئ");
		texts.put("NETWORK_ERROR", "خطأ في الشبكة");
		texts.put("PARSE_DATA_ERROR", "خطأ في تحليل البيانات");
		texts.put("SIGNATURE_ERROR", "خطأ في التوقيع");
		texts.put("VERIFY_ERROR", "خطأ في التحقق");
		texts.put("UNSUPPORT_SIGNATURE_METHOD", "طريقة توقيع غير مدعومة");
		
		// Each key matches the status name exactly.
		texts.put("AUTHORIZE_BODY_EMPTY", "محتوى التفويض فارغ");
		texts.put("AUTHORIZE_TYPE_EMPTY", "نوع التفويض فارغ");
		texts.put("SERVER_SYSTEM_ERROR", "خطأ في الخادم");
		texts.put("SERVER_INVALID_REQUEST_IP", "عنوان IP للطلب غير صالح");
		texts.put("SERVER_INVALID_REQUEST_PARAM", "معلمات الطلب غير صالحة");
		texts.put("INVALID_APP_ID", "معرّف التطبيق غير صالح");
		texts.put("INVALID_ORDER_ID", "رقم الطلب غير صالح");
		texts.put("ORDER_EXISTS", "الطلب موجود بالفعل");
		texts.put("UNSUPPORT_AMOUNT", "مبلغ غير مدعوم");
		// The two amount texts are followed by the limit value.
		texts.put("INVALID_AMOUNT_MAX", "يجب ألا يتجاوز المبلغ الأقصى ");
		// The minimum text ends in two spaces, the maximum text in one.
		texts.put("INVALID_AMOUNT_MIN", "يجب أن يكون المبلغ الأدنى أكبر من  ");
		texts.put("INVALID_ATTACH_INFO", "المعلومات الإضافية طويلة جدًا");
		texts.put("INVALID_NOTIFY_URL", "عنوان الإشعار غير صالح");
		texts.put("INVALID_USER_ID", "معرّف المستخدم غير صالح");
		// Starts with a space, as the English text does.
		texts.put("INVALID_PAY_TYPE", " طريقة دفع غير صالحة");
		texts.put("ORDER_NOT_EXISTS", "الطلب غير موجود");
		texts.put("INVALID_CHANNEL_ID", "معرّف القناة غير صالح");
		texts.put("INVALID_VERSION", "رقم الإصدار غير صالح");
		texts.put("INVALID_MERCHANT", "تاجر غير صالح");
		texts.put("INVALID_COUNTRY_ID", "رمز الدولة غير صالح");
		texts.put("INVALID_CURRENCY_ID", "رمز العملة غير صالح");
	}
}
