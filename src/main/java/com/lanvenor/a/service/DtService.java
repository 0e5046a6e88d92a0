/*
 * Runs as a service whose creation starts CoreManager with the service as context. It offers no
 * binding, and its START_STICKY result asks the system to restart it after it is killed.
 */
package com.lanvenor.a.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanvenor.b.core.CoreManager;
import com.lanvenor.b.util.LogUtil;

public class DtService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		CoreManager.getInstance().start(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LogUtil.debug("服务被清除了");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.debug("启动了服务 ");
		return Service.START_STICKY;
	}

}
