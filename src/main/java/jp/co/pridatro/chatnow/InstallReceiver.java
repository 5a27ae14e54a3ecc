/*
 * Records the install referrer from the broadcast, stores it in Data and reports it via
 * Shared.send_event; a missing referrer is treated as "".
 */
package jp.co.pridatro.chatnow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.ixvetec.common.Data;
import org.ixvetec.common.Shared;

public class InstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		referrer = referrer != null ? referrer : "";
		Shared.send_event("Install Referrer", referrer);
		// The receiver can run before Data has a context, so it gets the application context
		// before the save.
		if(Data.getInstance().getContext() == null){
			Data.getInstance().setContext( context.getApplicationContext());
		}
		Data.getInstance().save("referrer", referrer);
	}
}
