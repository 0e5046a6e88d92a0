/*
 * Hosts the Cocos2d-x game as an Android activity and ties an analytics agent, a notification SDK,
 * a payment SDK and a video ad SDK to its lifecycle. Native code calls in through static methods.
 * sendEvent posts an integer code to EventHandler, which dispatches exit, ad, video or payment
 * actions, while static getters report device and storage details. onCreate must run first,
 * because it sets the static activity and context that startPay and the phone queries use. Payment
 * success arrives in onSuccessful, which reposts code 1001 so that native PayScucess is called
 * from the handler.
 */
package com.galtafen.roulette;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.dataeye.DCAgent;
import com.lanvenor.a.SDK;
import com.lanvenor.a.view.DtNotification;
import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKCore;
import com.brivovia.payment.sdk.SDKError;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.Orientation;
import com.vungle.publisher.VunglePub;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BeautyRoulette extends Cocos2dxActivity implements SDKCallbackListener {
	public static VunglePub vunglePub = VunglePub.getInstance();
	public static Context currentContex;
	static Activity currentAcvity;
    static {
        // Loads the native game library when the class loads, before any JavaCallCpp native method
        // can resolve.
        System.loadLibrary("cocos2dcpp");
    }  
    @Override
	protected void onCreate(Bundle savedInstanceState) {        

		super.onCreate(savedInstanceState);
		// Kept static so entry points called from native code, such as startPay, the phone queries
		// and the exit path, can reach this activity.
		currentAcvity = this;
		currentContex = this;
		playvideo.SetActivity(this);

		DCAgent.setReportMode(1);

		//Duotui notification
		initDuoTui();
		Intent intent = new Intent();
		intent.putExtra("app_id", "YOUR_APP_ID");
		intent.putExtra("private_key", "YOUR_PRIVATE_KEY");
		intent.putExtra("public_key", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQChIxZsqslfxE2hsWfhV/ZzGBJ/0IPGhDqtXwALVFIaEsVFQ1rdsQzufmRlQttud+WwcW25jglBzZWVn9PaYxPbljIopT1/tw5Tg9MfAOEEC9IgTR6OJet82daFPjf1BseVMZUNgWwLzse0hiXNlX4Z3gTagiyK/N4SR6nL6vEyOQIDAQAB");
		try {
			// An initialization failure is only logged, and startup continues.
			SDKCore.initSDK(this, intent, this);
		} catch (SDKError e) {
			e.printStackTrace();
		}

		// 获取全局应用程序配置
        vunglePub.init( this, "YOUR_VUNGLE_APP_ID");

		AdConfig globalAdConfig = vunglePub.getGlobalAdConfig();
		globalAdConfig.setSoundEnabled( true );
		globalAdConfig.setOrientation(Orientation.autoRotate );
	}

	@Override
	public void onResume() {
		super.onResume();
		DCAgent.onResume(this);
		vunglePub.onResume();
	}
	
	/**
	 * Activity的onPause函数中添加以下操作
	 */
	@Override
	public void onPause() {
		super.onPause();
		DCAgent.onPause(this);
		vunglePub.onPause();
	}

	private void initDuoTui(){

		SDK sdk = SDK.getInstance();

		//set installed time
		long latentTime = 0;
		// getFirstInstallTime returns -1 when the package lookup fails, so latentTime becomes -1
		// in that case.
		latentTime += getFirstInstallTime();
		sdk.setLatentTime(latentTime);
		//init sdk and notification
		sdk.init(this);

        System.out.println("BeautyRoulette java duotui notifaction 1");
		DtNotification notifaction = new DtNotification(this, "YOUR_NOTIFICATION_ID");
		notifaction.load();
		notifaction.isShowNotification(true);
        System.out.println("BeautyRoulette java duotui notifaction 2");

	}
	
	public long getFirstInstallTime() {
		// Stays -1 if the package name can't be found, which is the value callers see on failure.
		long ret = -1;

		String pkName = getPackageName();
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(pkName, 0);
			ret = pInfo.firstInstallTime;

		} catch (PackageManager.NameNotFoundException e) {}
		return ret;
	}
	
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
    	Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
    	// Asks for a color buffer with 5, 6 and 5 bits for red, green and blue, no alpha, a 16-bit
    	// depth buffer and an 8-bit stencil buffer.
    	glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
    
    static StackTraceElement gameSte;
    
    public static void gameInit() {
    	// Frame 0 of a fresh Throwable is this method, so getGameLine can later report this line
    	// to native code before code 204 is sent.
    	gameSte = new Throwable().getStackTrace()[0];
    	JavaCallCpp.SetGameData(204);
    }
    public static void gameResume(){
    	gameSte = new Throwable().getStackTrace()[0];
    	JavaCallCpp.SetGameData(304);
    }

	static String videoPath;
	public static Handler EventHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// Reports the exit to analytics, closes the payment SDK, then tells native code to
				// end the game, in that order.
				case 0:
					DCAgent.onKillProcessOrExit();
					SDKCore.exitSDK(currentAcvity);
					JavaCallCpp.ExitGame();
					break;
				case 1:
					vunglePub.playAd();
					break;
				case 20:
				case 21:
				case 22:
				case 23:
				case 24:
					playvideo pPlay = playvideo.shareInstance();
					// Codes 20 to 24 map to video indices 1 to 5. For example, code 22 shows video
					// 3.
					pPlay.ShowVideo(msg.what - 19);
					break;
				case 30:
					// Codes 30, 35 and 38 each start a purchase with a fixed product id.
					startPay("3b62d6d62a1e497898ead27c192a2cf0");
					break;
				case 35:
					startPay("fbb6d9ea6a924ea39b8f8d09c7ec67c1");
					break;
				case 38:
					startPay("80f2990776a64e0099010953288f6234");
					break;
				// Codes 1001 and 1002 relay payment outcomes to native code. onSuccessful posts
				// 1001.
				case 1001:
					JavaCallCpp.PayScucess();
					break;
				case 1002:
					JavaCallCpp.PayFailed();
					break;
				default:
					break;
			}
		}
	};
	public static void sendEvent(int event)
	{
		System.out.println("BeautyRoulette java sendEvent start" + event);
		// Posting defers the action to EventHandler's looper thread instead of running it on the
		// caller's thread.
		EventHandler.sendEmptyMessage(event);
        System.out.println("BeautyRoulette java sendEvent end" + event);
	}
	
	@Override
	public void onSuccessful(int status, Response response) {
		if (null != response) {
			response.getType();
			// 101 is the payment response type
			if (response.getType() == 101) {
				response.setMessage("00");
				// Only response type 101 counts as a completed payment, and it is relayed through
				// the handler rather than by calling native code here.
				sendEvent(1001);
			}
		}
	}
	
	@Override
    public void onErrorResponse(SDKError error) {

    }

    public static void startPay(String productId) {
    	
    	Intent intent = new Intent();
    	intent.putExtra("app_name", "Sexy Roulette");
    	intent.putExtra("product_id", productId);
    	try {						
    		// The cast depends on currentAcvity being this activity, which implements the
    		// listener, so results come back to onSuccessful. Errors are only logged.
    		SDKCore.pay(currentAcvity, intent, (SDKCallbackListener)currentAcvity);						
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }

	static void gameDestroy() {
		// Same frame recording as gameInit, followed by code 990 for destruction.
		gameSte = new Throwable().getStackTrace()[0];
		JavaCallCpp.SetGameData(990);
	}

		static String getSdkId()
		{
			return "CMGE";
		}

	static int getGameLine()
	{
		// Gives the line recorded by whichever of gameInit, gameResume or gameDestroy ran last.
		return gameSte.getLineNumber();
	}
	
	static int isSDExist()
	{
		boolean sdCardExist = Environment.getExternalStorageState() 
		.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在  
		return sdCardExist ? 1 : 0;
	}
	
	static String getSDPath()
	{
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
		.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在  
		if (sdCardExist) {                              //如果SD卡存在，则获取跟目录
			sdDir = Environment.getExternalStorageDirectory();          //获取根目录
		}
		// Gives an empty string instead of null when no external storage is mounted.
		return sdDir == null ? "" : sdDir.toString();
	}
	
	static String getPhoneIMEI()
	{
        TelephonyManager tm = (TelephonyManager) currentAcvity.getSystemService(TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
		System.out.println("IMSI " + imsi);
        // Returns the device id. The subscriber id is only printed to the log here.
        return tm.getDeviceId();
	}
	
	static String getPhoneIMSI()
	{
	    TelephonyManager tm = (TelephonyManager) currentAcvity.getSystemService(TELEPHONY_SERVICE);
	    return tm.getSubscriberId();

	}

	static String getPhoneModel()
	{
		return android.os.Build.MODEL;
	}
	

	static String getSystemRelease()
	{
		return android.os.Build.VERSION.RELEASE;
	}
	
	static int isHasActivity()
	{
		return 0;
	}
}
