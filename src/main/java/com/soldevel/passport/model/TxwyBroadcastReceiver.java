/*
 * Handles alarm and push broadcasts, branching on the FLAG extra. Reply, TxwyAd and CheckApp act
 * only when the screen is unlocked and the app is in the foreground. Otherwise they rearm
 * themselves through CometPassport.TxwyAlarmService with a PendingIntent that targets this same
 * receiver. pushService passes its extras to CometPassport.pushService, and any other flag opens
 * PushServiceActivity. State comes from PassportHelper's model and the two CometPassport screen
 * checks, all read before branching.
 */
package com.soldevel.passport.model;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class TxwyBroadcastReceiver extends BroadcastReceiver
{
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String get_type = intent.getStringExtra("FLAG");
		Boolean m_background_flag = CometPassport.isApplicationBroughtToBackground(context);
		Boolean m_lock_flag = CometPassport.isScreenLocked(context);
		Boolean m_is_ad_flag = PassportHelper.model(context).m_is_AdmobShow;
		Boolean m_check_flag = PassportHelper.model(context).m_reply_alert;		
		
		Log.d("onReceive", "SDK:" + get_type);
		
		
		if (get_type.equals("Reply")) {

			// Both values are in seconds, so 1800 is thirty minutes. With now at 10000 and a
			// stored reply_timestamp of 8000, the duration is 2000 and the branch proceeds; under
			// 1800 nothing is shown or rescheduled.
			long timestamp = System.currentTimeMillis() / 1000;
			long duration = timestamp - (PassportHelper.model(context).reply_timestamp);
			Log.d("timestamp", String.valueOf(timestamp));
			Log.d("ad_timestamp", String.valueOf(PassportHelper.model(context).reply_timestamp));
			Log.d("duration", String.valueOf(duration));

			if (duration >= 1800) {
				Intent m_reply_intent = new Intent();
				m_reply_intent.putExtra("FLAG", "Reply");
				m_reply_intent.setClass(context, TxwyBroadcastReceiver.class);
				// Distinct request codes (2 for Reply, 3 for TxwyAd, 4 for CheckApp) keep the
				// three PendingIntents separate. Intents that differ only in their extras would
				// otherwise match the same PendingIntent.
				PendingIntent replyIntent = PendingIntent.getBroadcast(context, 2, m_reply_intent, 0);

				// show only when unlocked, in the foreground and no reply alert pending
				int m_is_show = 1;
				if (m_lock_flag)
					m_is_show = m_is_show & 0;
				if (m_background_flag)
					m_is_show = m_is_show & 0;
				if (m_check_flag)
					m_is_show = m_is_show & 0;
				if (m_is_show != 0) {
					Log.d("Reply", "屏幕解锁,前台运行");
					CometPassport.model().getReply(context);
				} else {
					// The old alarm is cancelled before a new one is set, and the stored duration
					// is passed as both the second and the fourth argument.
					CometPassport.TxwyAlarmCancel(context, replyIntent);
					CometPassport.TxwyAlarmService(context, PassportHelper.model(context).duration, "Reply", PassportHelper.model(context).duration, replyIntent);
					Log.d("Reply", "屏幕未解锁,或在后台");
				}
			}

		}
		else if (get_type.equals("TxwyAd")) {

			int m_is_show = 1;
			if (m_lock_flag)
				m_is_show = m_is_show & 0;
			if (m_background_flag)
				m_is_show = m_is_show & 0;

			if (m_is_show != 0) {
				Log.d("TxwyAd", "屏幕解锁,前台运行");
				String dstUrl = CometPassport.model().txwyWebAdUrl(context, PassportHelper.model(context).txwy_ad_url);

				// The incoming intent is reused: it gains the url extra and is retargeted to
				// WebViewActivity, keeping its FLAG extra. NEW_TASK is required to start an
				// activity from a receiver's context.
				intent.putExtra("url", dstUrl);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(context, WebViewActivity.class);
				context.startActivity(intent);
			} else {

				Intent m_txwyad_intent = new Intent();
				m_txwyad_intent.putExtra("FLAG", "TxwyAd");
				m_txwyad_intent.setClass(context, TxwyBroadcastReceiver.class);
				PendingIntent txwyadIntent = PendingIntent.getBroadcast(context, 3, m_txwyad_intent, 0);
				// The delay is txwy_ad_delay times 1000, never below 60,000. A value of 30 gives
				// 60,000 and a value of 120 gives 120,000.
				CometPassport.TxwyAlarmService(context, Math.max((long)(PassportHelper.model(context).txwy_ad_delay)*1000, 60*1000), "Once", 1000*100, txwyadIntent);
			}
		}
		else if (get_type.equals("CheckApp")) {

			// With no pending checks or no uid, the branch returns without rescheduling, so the
			// CheckApp chain stops until something broadcasts it again.
			if(PassportHelper.model(context).m_checks == null || PassportHelper.model(context).m_checks.length() == 0 || PassportHelper.model(context).m_uid == null || PassportHelper.model(context).m_uid.length() == 0){
				return;
			}
			Log.d("ckeckapp", PassportHelper.model(context).m_checks.toString());
			int m_is_show = 1;
			if (m_lock_flag)
				m_is_show = m_is_show & 0;
			if (m_background_flag)
				m_is_show = m_is_show & 0;

			if (m_is_show != 0) {
				Log.d("CheckApp", "屏幕解锁,前台运行");
				
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("type", "check");
				intent.setClass(context, TxwyEmptyActivity.class);
				context.startActivity(intent);
					
				
			} 
			
			{
				// This block is not part of an else, so the check is rearmed on every pass,
				// whether or not the activity was just started.
				Intent m_txwyad_intent = new Intent();
				m_txwyad_intent.putExtra("FLAG", "CheckApp");
				m_txwyad_intent.setClass(context, TxwyBroadcastReceiver.class);
				PendingIntent txwyadIntent = PendingIntent.getBroadcast(context, 4, m_txwyad_intent, 0);
				CometPassport.TxwyAlarmService(context, 1000*60, "Once", 10000, txwyadIntent);
			}
		}
		else if (get_type.equals("pushService")) {
			
			// A missing id extra becomes 0.
			int id = intent.getIntExtra("id", 0); 
			String title = (String)intent.getStringExtra("title");
			String content = (String)intent.getStringExtra("content");
			
			CometPassport.pushService(context, id, title, content);
		
		}
		else {
			// Any other flag forwards the whole intent, extras included, to PushServiceActivity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, PushServiceActivity.class);
			context.startActivity(intent);

			Log.d("receive service", "now oncreate");
		}

	}
	public int getIdentifier(String name, String defType)
	{
		// Depends on CometOptions.appActivity having been set by an activity's onStart or
		// onResume, and resolves resources in that activity's package.
		return CometOptions.appActivity.getApplicationContext().getResources().getIdentifier(name, defType, CometOptions.appActivity.getPackageName());
	}	
}
