/*
 * A bare Service whose onBind returns null, so binding to it gives no interface.
 */
package com.lanvelin.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MsgService extends Service {
	@Override
	public IBinder onBind(Intent intent){
		return null;
	}
}
