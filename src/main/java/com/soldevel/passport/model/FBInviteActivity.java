/*
 * Shows Facebook app-request dialogs for inviting friends, after opening the active session with
 * the login UI allowed. With type "show" it sends one request whose title and message come from
 * the intent. With any other type it splits the comma-separated "to" extra into tolist and sends
 * requests in batches of at most limit ids, opening the next dialog each time one succeeds. When
 * the last batch returns a request id, it claims a reward for the server and role ids and finishes
 * the screen. The current dialog is kept in requestsDialog so that onStop can dismiss it.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FBInviteActivity extends Activity {
	static public long lastClick = 0;
	WebDialog requestsDialog = null;
	/**
	 * Holds the ids still waiting to be sent; requestsDialog takes ids from the front of this
	 * list.
	 */
	List<String> tolist;
	/**
	 * Sets the largest number of ids put into one request dialog.
	 */
	private static int limit=50;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Dialogs are built on CometOptions.appActivity and closed through
		// CometOptions.InviteActivity, so both must point to this screen before the session opens.
		CometOptions.appActivity = this;
		CometOptions.InviteActivity = this;
		setContentView(getIdentifier("activity_txwy_passport_fbdialog","layout"));

		
		FacebookHelper.model().onCreate(this, savedInstanceState);
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		final String type = data.getString("type");
		// A null or unrecognised type falls through to the batched invite path.
		if(type!=null && type.equals("show"))
		{
			Session.openActiveSession(this, true, new Session.StatusCallback() {
	            // callback when session changes state
				public void call(Session session, SessionState state, Exception exception) {
					// Runs on each session state change, but only an opened session builds a
					// dialog.
					if (session.isOpened()) {
			            Bundle params = new Bundle();
			            Intent intent = getIntent();
						Bundle data = intent.getExtras();
			        	String title = data.getString("title");
			        	String message = data.getString("message");
			            params.putString("title", title);
			            params.putString("message", message);
			    	
			            requestsDialog =  (
			                    new WebDialog.RequestsDialogBuilder(CometOptions.appActivity,
			                        Session.getActiveSession(),
			                        params))
			                        .build();
			    		requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
			    		    @Override
			    		    public void onComplete(Bundle values, FacebookException error) {
			    		        // An error closes the screen, while a completion with no request
			    		        // id counts as a cancel and leaves the screen open.
			    		        if (error != null) {
			    		            // Error launching the dialog or sending the request.
			    		        	Log.e("Request failed","");
			    		        	CometOptions.InviteActivity.finish();
			    		        } else {
			    		            // Successfully sent the request.
			    		            String requestId = values.getString("request");
			    		            Log.e("Request sent",values.toString());
			    		            if (requestId != null) {
			    		            	Log.e("Request to",requestId);
			    		            	CometOptions.InviteActivity.finish();
			    		            } else {
			    		            	Log.e("Request cancelled","");
			    		            }
			    		        }
			    		    }
			    		});
			    		try{
			    			requestsDialog.show();
			    		}
			    		catch(Exception ex){
			    			ex.printStackTrace();
			    		}
					}
	            }
	        });
		}
		else
		{
			Session.openActiveSession(this, true, new Session.StatusCallback() {
	            // callback when session changes state
				public void call(Session session, SessionState state, Exception exception) {
					if (session.isOpened()) {
						Intent intent = getIntent();
						Bundle data = intent.getExtras();
						String svrId = data.getString("svrId");
						String roleId = data.getString("roleId");
			        	String to = data.getString("to");
			        	
			        	// For example, "a,b,c" gives three ids; copying them into an ArrayList
			        	// lets requestsDialog remove entries from the list.
			        	String[] to_list=to.split(",");
			        	tolist= new ArrayList<String>(Arrays.asList(to_list));
			        	
			        	// The to string is passed along unchanged, and the ids actually sent are
			        	// taken from tolist.
			        	requestsDialog(svrId, roleId, to);
					}
				}
			});
		}
	}

	@Override
    protected void onStart() {
        super.onStart();
    }
	@Override
	public void onStop() {
	    super.onStop();
	    FacebookHelper.model().onStop();
	    // Closes any dialog still showing when the screen stops.
	    if(requestsDialog!=null)
	        requestsDialog.dismiss();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		if(FacebookHelper.model().onActivityResult(this,requestCode, resultCode, data))
		{
		}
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
	private void requestsDialog(final String svrId, final String roleId, final String to)
	{
        String set_to = "";
        int i;
        // Joins up to limit ids with commas, and i ends as the number taken; with 120 ids the
        // batches are 50, 50 and 20.
        for (i = 0; i<tolist.size() && i< limit;i++)
        {
			if(i==0)
				set_to+=tolist.get(i);
			else
				set_to+=","+tolist.get(i);
		}
        // Drops the ids just joined so that the next call starts at the first unsent id.
        for (int j = 0; j < i; j++)
			tolist.remove(0);
        Bundle params = new Bundle();
        // On this path the title and message come from string resources, not from the intent.
        params.putString("title", CometOptions.appActivity.getString(getIdentifier("MSG_INVITE_TITLE","string")));
        params.putString("message", CometOptions.appActivity.getString(getIdentifier("MSG_INVITE_MESSAGE","string")));
        params.putString("to", set_to);
        
        requestsDialog =  (
                new WebDialog.RequestsDialogBuilder(CometOptions.appActivity,
                    Session.getActiveSession(),
                    params))
                    .build();
		requestsDialog.setOnCompleteListener(new WebDialog.OnCompleteListener() {
		    @Override
		    public void onComplete(Bundle values, FacebookException error) {
		        if (error != null) {
		            // Error launching the dialog or sending the request.
		        	Log.e("Request failed","");
		        	CometOptions.InviteActivity.finish();
		        } else {
		            // Successfully sent the request.
		        	Log.e("tolist","tolist"+tolist.size());
		        	// While ids remain, the next batch is built and shown instead of claiming the
		        	// reward.
		        	if(tolist.size()>0){
		        		requestsDialog(svrId,roleId,to);
		        		requestsDialog.show();
		        	}
		        	else{
		        		String requestId = values.getString("request");
		        		Log.e("Request sent",values.toString());
			            if (requestId != null) {
			            	Log.e("Request to",requestId);
			            	// The reward is claimed only after the final batch reports a request
			            	// id.
			            	CometPassport.model().takeReward(svrId, roleId);
			            	CometOptions.InviteActivity.finish();
			            } else {
			            	Log.e("Request cancelled","");
			            }
		        	}
		        }
		    }
		});
		try{
			requestsDialog.show();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
}
