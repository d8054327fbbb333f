/*
 * Hosts a full-screen screen that runs one Facebook action, chosen by the "type" extra: post a
 * feed with image and tags, log in and then post with an image, post a plain feed, show a reply,
 * or only log in. The link, image and tags come from PassportHelper's shared state, while the
 * message comes from the intent. Lifecycle callbacks, saved state and activity results go to
 * FacebookHelper and the active Session so that login flows started here can complete.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

public class FBFeedActivity extends Activity {
	WebDialog requestsDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stores this screen in static CometOptions fields so that other code can reach it;
		// FBInviteActivity's callbacks finish whatever CometOptions.InviteActivity holds.
		CometOptions.appActivity = this;
		CometOptions.InviteActivity = this;
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout is looked up by name at run time, so it must exist in the app's package;
		// getIdentifier returns 0 when no resource by that name exists.
		setContentView(getIdentifier("activity_txwy_passport_fbdialog","layout"));
		
		Intent intent= getIntent();
		Bundle data = intent.getExtras();
		String type = data.getString("type");
		String message = data.getString("message");
		
		// Runs before the dispatch below so FacebookHelper has this activity and its saved state
		// before any action starts.
		FacebookHelper.model().onCreate(this, savedInstanceState);
		if(type.equals("tags"))
			FacebookHelper.model().feedWithImageAndTags(this, PassportHelper.model(this).m_url, message, PassportHelper.model(this).m_image ,PassportHelper.model(this).m_tags);
		else if(type.equals("image"))
		{
			FacebookHelper.model().doLogin(this);
			FacebookHelper.model().feedWithImage(this, PassportHelper.model(this).m_url, message, PassportHelper.model(this).m_image);
		}
		else if(type.equals("feed"))
			FacebookHelper.model().feed(this, PassportHelper.model(this).m_url, message);
		else if(type.equals("Reply"))
		{
			Intent re_intent = getIntent();
			// For a reply, the tip and url come from the intent rather than from PassportHelper.
			String tip = re_intent.getStringExtra("tip");
			String url = re_intent.getStringExtra("url");
			CometPassport.model().showReply(this, tip, url);
		}
		else if(type.equals("login"))
		{
			// Only the login path records this screen in CometOptions.FBFeedActivity.
			CometOptions.FBFeedActivity = this;
			FacebookHelper.model().doLogin(this);
		}
		
	}

	@Override
    protected void onStart() {
        super.onStart();
        FacebookHelper.model().onStart();
    }
	@Override
	public void onStop() {
	    super.onStop();
	    FacebookHelper.model().onStop();
	}
	
	static public long lastClick = 0;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the active Facebook session so that a login started from this
		// screen can finish.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookHelper.model().onSaveInstanceState(outState);
	}

	
	private View findView(String id, String type) {
		return findViewById(getIdentifier(id, type));
	}
	private int getIdentifier(String id, String type)
	{
		return this.getApplicationContext().getResources().getIdentifier(id, type, this.getPackageName());
	}
	
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) { 
		super.onConfigurationChanged(newConfig);
	}
	
}
