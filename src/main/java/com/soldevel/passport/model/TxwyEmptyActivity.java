/*
 * Shows one dialog for the first pending check entry when launched with type "check", as the
 * receiver's CheckApp branch does. It reads body, title, link and target from the first object in
 * PassportHelper's m_checks, saves the raw link, converts it through CometPassport.txwyWebAdUrl,
 * and removes that entry before the dialog appears. Each launch therefore consumes one entry
 * whatever the user chooses. Confirm opens the link in WebViewActivity for target 0 or through
 * CometPassport.startBrower for target 1. Cancel, and confirm with target 0 or 1, call
 * CometPassport.broadcast and finish the activity. Any other type leaves an empty full-screen
 * activity.
 */
package com.soldevel.passport.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import org.json.JSONException;

public class TxwyEmptyActivity extends Activity 
{
	/**
	 * Holds this activity so the anonymous dialog listeners can broadcast from it and finish it.
	 */
	private Activity ctx;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ctx = TxwyEmptyActivity.this;
		
		Intent intent = getIntent();
		// The launching intent must carry extras with a type string; getExtras() returns null when
		// the intent has none.
		String type = intent.getExtras().getString("type");
		
		if(type.equals("check"))
		{
			int web_target = 0;
			String url = "";
			String tip_title = "";
			String tip_content = "";
			Log.e("check", PassportHelper.model(this).m_checks.toString());

			try 
			{
				// Each key is optional, and a missing key keeps its default: an empty string, or 0
				// for target.
				if(PassportHelper.model(ctx).m_checks.getJSONObject(0).has("body"))
				{
					tip_content = PassportHelper.model(this).m_checks.getJSONObject(0).getString("body");
				}
				if(PassportHelper.model(ctx).m_checks.getJSONObject(0).has("title"))
				{
					tip_title = PassportHelper.model(this).m_checks.getJSONObject(0).getString("title");
				}
				if(PassportHelper.model(ctx).m_checks.getJSONObject(0).has("link"))
				{
					url = PassportHelper.model(this).m_checks.getJSONObject(0).getString("link");
				}
				if(PassportHelper.model(ctx).m_checks.getJSONObject(0).has("target"))
				{
					web_target = PassportHelper.model(this).m_checks.getJSONObject(0).getInt("target");
				}
			}
			catch(JSONException ex)
			{
				// Target is read last, so on any JSON error it is still 0. The three strings are
				// reset to empty, which sends confirm to WebViewActivity.
				tip_content = "";
				tip_title = "";
				url = "";
			}
			
			// The raw link is saved before txwyWebAdUrl converts it for display.
			CometPreferences.saveCheckUrl(url);
			url = CometPassport.model().txwyWebAdUrl(ctx, url);

			final String web_url = url;
			final int web_type= web_target;
			
			// The entry is removed before the dialog shows, so it is dropped whichever button is
			// pressed. JSONArray.remove exists only from API level 19.
			PassportHelper.model(this).m_checks.remove(0);
			Log.e("check", PassportHelper.model(this).m_checks.toString());
			Dialog alertDialog = new AlertDialog.Builder(this)  
	        .setMessage(tip_content)
	        .setTitle(tip_title)  
	        .setPositiveButton(getString(this.getIdentifier("MSG_REPLY_COMFIRM", "string")),  
	                    new DialogInterface.OnClickListener() {  
	          
	                    @Override  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	
	                    	// For any target other than 0 or 1, confirm only dismisses the dialog,
	                    	// and the activity is not finished.
	                    	if(web_type==0)
	                    	{
		                    	CometPassport.broadcast(ctx);
		                    	Intent intent = new Intent();
		        				intent.putExtra("url", web_url);
		        				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        				intent.setClass(ctx, WebViewActivity.class);
		        				TxwyEmptyActivity.this.startActivity(intent);
		        				ctx.finish();
	                    	}
	                    	else if(web_type==1)
	                    	{
	                    		CometPassport.broadcast(ctx);
	    						Uri uri = Uri.parse(web_url);
	    						CometPassport.startBrower(ctx, uri);
	    						ctx.finish();
	                    	}
	                     }
	                      

	         })  
	         .setNegativeButton(getString(this.getIdentifier("MSG_REPLY_CANCEL", "string")),  
	                 new DialogInterface.OnClickListener() {  

	                     @Override  
	                     public void onClick(DialogInterface dialog, int which) {  
	                	 	CometPassport.broadcast(ctx);
	                         dialog.dismiss();  
	                         ctx.finish();
	                     }  

	     
	                })  
	        .create();

	          
	        alertDialog.show();  
		}
		
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	
	/**
	 * The empty body does not call super.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	protected void onStart() {
		// Publishes this activity as CometOptions.appActivity before starting, which
		// TxwyBroadcastReceiver.getIdentifier relies on.
		CometOptions.appActivity = this;
		super.onStart();
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {			
		super.onSaveInstanceState(outState);
        
    }
	
	private int getIdentifier(String name, String defType)
	{
		return getApplicationContext().getResources().getIdentifier(name, defType, this.getPackageName());
	}
	private View findView(String name, String defType)
	{
		return findViewById(getIdentifier(name, defType));
	}

}
