/*
 * Relays an alarm broadcast to Notify_Medicine by copying its IndexTag, msg and SetTime extras
 * into a new bundle under the keys indexTag, msg and setTime.
 */
package tw.com.ixmezo.medicine_remind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CallAlarm_Medicine extends BroadcastReceiver {
    private int indexTag;
	private String msg,setTime;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle_remind = intent.getExtras();
		if (bundle_remind != null) {
		    indexTag = bundle_remind.getInt("IndexTag");	
		    msg = bundle_remind.getString("msg");		
		    setTime = bundle_remind.getString("SetTime");		
		}
		Intent i = new Intent(context, Notify_Medicine.class);
		Bundle bundleRet = new Bundle();
		bundleRet.putInt("indexTag", indexTag);
		bundleRet.putString("setTime", setTime);
		bundleRet.putString("msg", msg);
		i.putExtras(bundleRet); 
		// A receiver's Context is not an activity, so the activity must be started in a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
