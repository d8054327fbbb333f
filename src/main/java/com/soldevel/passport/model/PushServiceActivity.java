/*
 * Shows one system notification and closes at once. onStart builds the notification from the texts
 * stored in PassportHelper, points its tap action at the app's launch activity, posts it under id
 * 110 and then calls finish. The notification service, launch intent and PendingIntent all come
 * from PassportHelper.PushIncoming, which must already be set.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class PushServiceActivity extends Activity{
	
	  /**
	   * Registration happens at construction, before onCreate, so all three CometOptions slots
	   * point at this activity while it is still starting.
	   */
	  public PushServiceActivity(){
			CometOptions.appActivity = this;
			CometOptions.regActivity = this;
			CometOptions.GuestBindActivity = this;
		}
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState); 
            requestWindowFeature(Window.FEATURE_NO_TITLE); //Remove title bar
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Remove notification bar
            Log.e("push service","now oncreate");
        }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	protected void onStart() {
		CometOptions.appActivity = this;
		super.onStart();
		// A fixed id means each new notification replaces the previous one instead of adding
		// another.
		int Notification_ID_BASE = 110;
	    Notification baseNF= new Notification();
        // The drawable is looked up by name at runtime; getIdentifier returns 0 when no drawable
        // has that name.
        baseNF.icon = getIdentifier("txwysdk_guest_btn_nobd_on","drawable");
        baseNF.tickerText = PassportHelper.model(this).m_notification_floatcontent;
        baseNF.flags |= Notification.FLAG_AUTO_CANCEL; //自動刪除桌面圖示
        baseNF.defaults = Notification.DEFAULT_SOUND ;         

        // These calls only make sure the singleton exists; PushIncoming is static and is not set
        // by them.
        PassportHelper.model(this);
		NotificationManager nm = (NotificationManager)PassportHelper.PushIncoming.getSystemService(
				this.NOTIFICATION_SERVICE); //查询系统notification 服務
		
		PassportHelper.model(this);
		Intent intent = PassportHelper.PushIncoming.getPackageManager().getLaunchIntentForPackage(
				PassportHelper.PushIncoming.getPackageName());//打開游戲的啟動Activity
		PassportHelper.model(this);
		PendingIntent pd = PendingIntent.getActivity(PassportHelper.PushIncoming,0,intent,0);	  
        baseNF.setLatestEventInfo(this, PassportHelper.model(this).m_notification_title,
        		PassportHelper.model(this).m_notification_content, pd);	         
        nm.notify(Notification_ID_BASE, baseNF); //啟動notification服務
		// Finishing right after notify leaves no screen showing, while the posted notification
		// stays.
		finish();
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
   }
	
	
	private int getIdentifier(String name, String defType){
		return getApplicationContext().getResources().getIdentifier(name, defType, getPackageName());		
	}
	private View findView(String name, String defType){
		return findViewById(getIdentifier(name, defType));
	}
}
