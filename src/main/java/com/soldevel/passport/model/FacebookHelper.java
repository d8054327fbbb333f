/*
 * Wraps the Facebook Android SDK session, Graph requests and app-event logging behind a lazily
 * created singleton. Login sets up or reuses the active Session and attaches the shared status
 * callback. Once the session opens, that callback requests /me, fills PassportHelper's Facebook
 * fields, and either binds the id to a guest account or signs in with the id and access token.
 * Sharing methods open a session, request publish_actions when it is missing, post to /me/feed or
 * /me/photos, and report the outcome through PassportHelper's feed delegate after finishing
 * CometOptions.InviteActivity. Most SDK calls are skipped when isEnable is false, and
 * statusCallback stays null until onCreate has run.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.soldevel.passport.sdk.SDKTxwyPassport;

import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookHelper extends Activity {
	
	/**
	 * Time in seconds of the last feed post that got past the throttle. It is shared by all
	 * callers. feed rejects a new post within 30 seconds of it, and sets it back to 0 after asking
	 * for publish permission or after a successful post.
	 */
	public static long lastTime=0;
	
	private static FacebookHelper m_obj=null;
	
	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call. It is built with new, so its Activity methods run on an object the framework never
	 * started.
	 */
	public static FacebookHelper model()
	{
		if(m_obj!=null)
			return m_obj;
		else{
			m_obj=new FacebookHelper();
			return m_obj;
		}
	}
	/**
	 * Shared callback, created by onCreate only when Facebook is enabled. onStart adds it to the
	 * active session, onStop removes it, and doLogin passes it to the open calls.
	 */
	private Session.StatusCallback statusCallback = null;


	/**
	 * Acts on every state change of the session it is attached to. Only an opened session goes
	 * further: it triggers a /me request whose result either binds the Facebook id or signs in
	 * with it, depending on PassportHelper's flags.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {

			Log.d("facebook", "state:"+(state!=null?state.toString():""));
			
			Log.d("facebook", "onCompleted0");
			if (session.isOpened()) {
				Log.d("facebook", "onCompleted1");
				// The token is captured now because the /me callback runs later and hands it to
				// signWithFbid.
				final String asscesstoken=session.getAccessToken();
				// make request to the /me API
				Request request = Request.newMeRequest(session,
						new Request.GraphUserCallback() {

							@Override
							public void onCompleted(GraphUser user, Response response) {
								Log.d("facebook", "onCompleted2");

								// A failed /me request gives a null user, and in that case nothing
								// is changed.
								if (user != null && user.getId() != null) {

									final String fbId = user.getId();
									// When a bind was requested, the id only goes to guestBindFB
									// and the whole sign-in branch is skipped.
									if(PassportHelper.model(CometOptions.appActivity).m_facebook_bind){
										CometPassport.model().guestBindFB(fbId);
									}
									else{
									PassportHelper.model(CometOptions.appActivity).m_facebook_bind=false;
									// && binds tighter than ||, so sign-in is skipped when either
									// of two things holds. The first is that a uid exists and the
									// login did not come from the Facebook button, for example
									// m_uid "123" with m_facebook_button_login false. The second
									// is that getNoLoginID is true for this app id.
									if(!PassportHelper.model(CometOptions.appActivity).m_uid.isEmpty()&&!PassportHelper.model(CometOptions.appActivity).m_facebook_button_login || GameInfo.getNoLoginID(PassportHelper.model(CometOptions.appActivity).m_appid)){
										Log.e("facebook", "SDK no login");
										// In the no-login case with a feed activity on screen, the
										// code looks up the MSG_FACEBOOK_LOGIN string by name,
										// shows it and closes that activity.
										if(GameInfo.getNoLoginID(PassportHelper.model(CometOptions.appActivity).m_appid) && CometOptions.FBFeedActivity!=null){
											String msg=CometOptions.appActivity.getString(CometOptions.appActivity.getApplicationContext().getResources().getIdentifier("MSG_FACEBOOK_LOGIN", "string", CometOptions.appActivity.getPackageName()));
											NotifyWnd.show(msg);
											CometOptions.FBFeedActivity.finish();
										}
									}
									else if(!PassportHelper.model(CometOptions.appActivity).is_facebook_login){
										PassportHelper.model(CometOptions.appActivity).m_facebook_button_login=false;
									
										// Raw JSON of the /me reply. It holds just the fields
										// requested below and is kept whole in m_data.
										JSONObject data=response.getGraphObject().getInnerJSONObject();
										Log.d("login fb data",data.toString());
										PassportHelper.model(CometOptions.appActivity).m_data=data;
										
										PassportHelper.model(CometOptions.appActivity).m_fb_name=user.getName();
										// A missing field throws JSONException, which is ignored.
										// If gender is absent, the age read is skipped too, and
										// both fields keep their earlier values.
										try {
											PassportHelper.model(CometOptions.appActivity).m_fb_gender=data.getString("gender");
											PassportHelper.model(CometOptions.appActivity).m_fb_age=data.getJSONObject("age_range").getInt("min");
										} catch (JSONException e) {
										}
										CometPreferences.saveFacebookName(user.getName());
										// Signs in with the id and with the token captured when
										// the session opened.
										CometPassport.model().signWithFbid(fbId,asscesstoken,CometOptions.appActivity);
									}
								  }
								}
							}
						});
				Bundle parameters = new Bundle();
				// Limits the /me reply to these four fields, which are the ones the callback
				// reads.
				parameters.putString("fields", "id,name,age_range,gender");
				request.setParameters(parameters);
				// Runs the request asynchronously, so the callback above fires later and not
				// within this call.
				Request.executeBatchAsync(request);

			}
		}
	}

	@Override
	public void onStart() {
		// Relies on onCreate having made a session active. Without that, getActiveSession has
		// nothing to attach the callback to.
		if (isEnable()) {
			Session.getActiveSession().addCallback(statusCallback);
		}
	}

	@Override
	public void onStop() {
		if (isEnable()) {
			Session.getActiveSession().removeCallback(statusCallback);
		}
	}

	/**
	 * Starts Facebook login. For app id "143514" it opens WebViewActivity on the third-party
	 * facebook URL with request code RESULT_FIRST_USER, and that path does not check isEnable.
	 * Every other app goes through the SDK session, and the shared status callback carries the
	 * flow on from there.
	 */
	public void doLogin(Activity ctx) {

		Log.d("doLogin", "doLogin");
		if (PassportHelper.model(ctx).m_appid.equals("143514")){
			Intent intent = new Intent();
	        	intent.putExtra("url", CometPassport.model().getThirdURL("facebook"));
	        	intent.setClass(ctx, WebViewActivity.class);
	        	ctx.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
		}
		else{
			if (isEnable()) {
				Session session = Session.getActiveSession();
				// A missing session, or one without an application id, is replaced. The new one is
				// built with m_fackbook_app_id when that is non-empty, or with the SDK's plain
				// constructor otherwise.
				if (session == null || session.getApplicationId() == null) {
					String app_id = PassportHelper.model(ctx).m_fackbook_app_id;
					if (app_id != null && app_id.length() > 0) {
						Session.Builder sessionBuilder = new Session.Builder(ctx)
								.setApplicationId(app_id);
						session = sessionBuilder.build();
					} else {
						session = new Session(ctx);
					}
					Session.setActiveSession(session);
				}
				// A session that is neither opened nor closed is opened for reading with the
				// user_friends permission. An opened or closed session goes through
				// openActiveSession with the login UI allowed instead. Both routes report to
				// statusCallback.
				if (!session.isOpened() && !session.isClosed()) {
					Log.d("facebook", "openForRead");
					List<String> permissons = new ArrayList<String>();
					permissons.add("user_friends");
					session.openForRead(new Session.OpenRequest(ctx).setCallback(
							statusCallback).setPermissions(permissons));
				} else {
					Log.d("facebook", "openActiveSession");
					Session.openActiveSession(ctx, true, statusCallback);
				}
			}
		}
	}

	/**
	 * Stores the activity in CometOptions.appActivity, which the static methods here read later,
	 * and creates the shared callback. A session is set up only when none is active: it is
	 * restored from saved state if possible, otherwise built new. The session is then made active
	 * and copied to PassportHelper.fbsession. An already active session is left as it is.
	 */
	public void onCreate(Activity ctx, Bundle savedInstanceState) {
		CometOptions.appActivity = ctx;

		if (isEnable()) {
			statusCallback = new SessionStatusCallback();

			Session session = Session.getActiveSession();
			if (session == null) {
				if (savedInstanceState != null) {
					session = Session.restoreSession(ctx, null,
							statusCallback, savedInstanceState);
				}
				if (session == null) {
					String app_id = PassportHelper.model(ctx).m_fackbook_app_id;
					if (app_id != null && app_id.length() > 0) {
						Session.Builder sessionBuilder = new Session.Builder(ctx)
								.setApplicationId(app_id);
						session = sessionBuilder.build();
					} else {
						session = new Session(ctx);
					}
				}
				Session.setActiveSession(session);
				if (session.getState()
						.equals(SessionState.CREATED_TOKEN_LOADED)) {

				}
				PassportHelper.model(ctx).fbsession = session;
			}
		}
	}

	/**
	 * Forwards a result to the active session, using the singleton as the activity. Returns false
	 * when Facebook is disabled, no singleton exists or no session is active.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (!isEnable() || m_obj == null || Session.getActiveSession() == null)
			return false;
		return Session.getActiveSession().onActivityResult(m_obj, requestCode,
				resultCode, data);
	}

	/**
	 * Same as handleActivityResult, but passes the caller's activity to the session instead of the
	 * singleton.
	 */
	public boolean onActivityResult(Activity ctx, int requestCode,
			int resultCode, Intent data) {
		if (!isEnable() || Session.getActiveSession() == null)
			return false;
		return Session.getActiveSession().onActivityResult(ctx, requestCode,
				resultCode, data);
	}

	/**
	 * Starts FBInviteActivity with the title and message, type "show", and request code
	 * RESULT_FIRST_USER.
	 */
	public static void showinvite(Activity ctx, String title, String msg){
		Log.d("showinvite", "showinvite");
		Intent intent = new Intent(ctx, FBInviteActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("message", msg);
		intent.putExtra("type", "show");
		intent.setClass(ctx, FBInviteActivity.class);
		ctx.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
	}

	/**
	 * setClass changes the target to FBFeedActivity. Only message and type are passed as extras.
	 */
	public static void showfeed(final Activity ctx, final URL link,
			final String message,final String type) {
		
		Intent intent = new Intent(ctx, FBInviteActivity.class);
		intent.putExtra("message", message);
		intent.putExtra("type", type);
		intent.setClass(ctx, FBFeedActivity.class);
		ctx.startActivityForResult(intent, Activity.RESULT_FIRST_USER);
	}

	public void completedRegistration(Context ctx) {
		if (isEnable()) {

			AppEventsLogger logger = AppEventsLogger.newLogger(ctx,
					PassportHelper.model(ctx).m_fackbook_app_id, null);

			logger.logEvent("fb_mobile_complete_registration");
		}
	}
	
	/**
	 * newlv is unboxed, so it must not be null. Its value becomes the logged value of the level
	 * event.
	 */
	public void trackAccount(Activity ctx, String svrId, Integer newlv) {
		if (isEnable()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(ctx,
					PassportHelper.model(ctx).m_fackbook_app_id, null);
			logger.logEvent("fb_mobile_level_achieved", newlv.intValue());
		}
	}
	
	public void evtCompletedTutorial(Activity ctx) {
		if (isEnable()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(ctx,
					PassportHelper.model(ctx).m_fackbook_app_id, null);
	
			logger.logEvent("fb_mobile_tutorial_completion", 0);
		}
	}
	
	public void evtUnlockedAchievement(Activity ctx) {
		if (isEnable()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(ctx,
					PassportHelper.model(ctx).m_fackbook_app_id, null);
	
			logger.logEvent("fb_mobile_achievement_unlocked", 0);
		}
	}
	
	/**
	 * Logs a purchase through a logger built without an explicit app id. BigDecimal.valueOf keeps
	 * amount unscaled, so 499 with "USD" is logged as 499 USD. A code that is not ISO 4217 makes
	 * Currency.getInstance throw IllegalArgumentException.
	 */
	public void onChargeSuccess(Context ctx, int amount, String anurency) {
		if (isEnable()) {
			AppEventsLogger logger = AppEventsLogger.newLogger(ctx);
			logger.logPurchase(BigDecimal.valueOf(amount),
					Currency.getInstance(anurency));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (isEnable()) {
			Session session = Session.getActiveSession();
			// Saves the active session into outState so that onCreate can restore it through
			// restoreSession.
			Session.saveSession(session, outState);
		}
	}

	public void activateApp(Context context, String appId) {
		if (isEnable()) {
			AppEventsLogger.activateApp(context, appId);
		}
	}

	/**
	 * Compares by reference, so only the Locale.CHINA constant itself disables Facebook. An equal
	 * Locale built separately leaves it enabled.
	 */
	private boolean isEnable() {
		return (CometOptions.lang != Locale.CHINA);
	}

	private static boolean snsIsOpen(){
		Context ctx=CometOptions.appActivity;
		// True only for app id "1443".
		return  PassportHelper.model(ctx).m_appid.equals("1443");
	}

	/**
	 * Callback for me. The flag passed in is true when the session holds user_friends.
	 */
	public interface FacebookInviteListener {

		public void onFinish(boolean nopermission);
	}

	public static void passinfo(Activity aty){
		// Stores the activity in PassportHelper.DeepAct.
		PassportHelper.DeepAct=aty;
	}

	/**
	 * Opens the active session from CometOptions.appActivity with the login UI allowed. Once the
	 * session is open, the code only logs the type and the id list.
	 */
	public static void upload(final String type, final ArrayList<String> friendsIdList) {
		final Activity ctx = CometOptions.appActivity;
		if (FacebookHelper.model().isEnable()) {
			Session.openActiveSession(ctx, true, 
					new Session.StatusCallback(){
				@Override
				public void call(final Session session, SessionState state,
						Exception exception)  {
					if (session.isOpened()) {
						Log.d("upload", type + " " + friendsIdList);
					}
				}
			});
	    } 
	}
	
	/**
	 * Opens the active session like upload. When it is open, the code only logs fbId.
	 */
	public static void MyFriends(final String fbId) {
		final Activity ctx = CometOptions.appActivity;
		if (FacebookHelper.model().isEnable()) {
			Session.openActiveSession(ctx, true, 
					new Session.StatusCallback(){
				@Override
				public void call(final Session session, SessionState state,
						Exception exception)  {
					if (session.isOpened()) {
						Log.d("MyFriends", fbId);
					}
				}
			});
	    } 
	}

	/**
	 * Opens a session asking for user_friends and then tells the listener whether that permission
	 * was granted. The /me request is sent on every state change the callback receives, not only
	 * when the session is open. So fblistener can be called more than once.
	 */
	public static void me(Activity ctx, final FacebookInviteListener fblistener) {

		if (FacebookHelper.model().isEnable()) {
			List<String> permissions = new ArrayList<String>();
			permissions.add("user_friends");

			Session.openActiveSession(ctx, true, permissions,
					new Session.StatusCallback() {

						@Override
						public void call(final Session session, SessionState state,
								Exception exception) {
							// make request to the /me API
							Request.newMeRequest(session,
									new Request.GraphUserCallback() {

										@Override
										public void onCompleted(GraphUser user,
												Response response) {
											Log.d("facebook", "me");
											if (session.getPermissions().contains(
													"user_friends")) {
												fblistener.onFinish(true);
											} else {
												fblistener.onFinish(false);
											}
										}
									}).executeAsync();
						}
					});
		}
	}

	/**
	 * Loads the user's friends and reports them to the server's broadcast URL together with the
	 * server and role ids. Nothing is sent until the session is open and the friends request has
	 * returned a list.
	 */
	public static void invite(final Activity ctx, final String svrId,
			final String roleId) {

		if (FacebookHelper.model().isEnable()) {

			List<String> permissions = new ArrayList<String>();
			permissions.add("user_friends");
			Session.openActiveSession(ctx, true, permissions,
					new Session.StatusCallback() {
						@Override
						public void call(final Session session, SessionState state,
								Exception exception) {
							Log.d("invite", session.getState().name());
							if (session != null && session.isOpened()) {
								// load the friend list, then report it to the server
								Request.executeMyFriendsRequestAsync(session,
										new Request.GraphUserListCallback() {

											@Override
											public void onCompleted(final List<GraphUser> users,
													Response response) {
												Log.d("invite", "done");
												// A failed friends request gives null users, and
												// then no broadcast is sent.
												if (users == null) {
													return;
												}
												for (GraphUser user : users) {
													Log.d("results",
															(String) user.getProperty("name") + " "
																	+ user.getId());
												}

												// Moves the HTTP post off the thread that runs the
												// Graph callback.
												new Thread(new Runnable() {
													public void run() {
														Map<String, String> map = new HashMap<String, String>();
														String applicationId = CometPassport
																.model().getThirdAplicationId("com.facebook");

														// Form fields: broadcastType "loginpage", the
														// Facebook application id, serverId, roleId, and
														// predefProfileJson. For friends with ids "10" and
														// "20", predefProfileJson is [{"id":10},{"id":20}].
														map.put("broadcastType",
																"loginpage");
														map.put("applicationId",
																applicationId);
														map.put("serverId", svrId);
														map.put("roleId", roleId);
														JSONArray friends = new JSONArray();
														for (GraphUser user : users) {
															JSONObject jo = new JSONObject();
															try {
																// Ids are sent as numbers, not strings. If put
																// throws JSONException, the empty object is still
																// appended.
																jo.put("id",
																		Long.parseLong(user.getId()));
															} catch (JSONException e) {
															}
															friends.put(jo);
														}

														map.put("predefProfileJson",
																friends.toString());
														CometPassport
																.model().HttpPost(
																		ProtocolKeys.BROADCAST_URL,
																		map, ctx);

													}
												}).start();
											}
										});

							}

						}
					});
		}

	}

	/**
	 * Posts a link and message to the user's feed, at most once every 30 seconds. Every outcome
	 * that reaches the delegate also finishes CometOptions.InviteActivity first.
	 */
	public void feed(final Activity ctx, final URL link, final String message) {

		if (isEnable()) {
			Session.openActiveSession(ctx, true,
					new Session.StatusCallback() {
						@Override
						public void call(final Session session, SessionState state,
								Exception exception) {
							if (session.isOpened()) {
								long current=System.currentTimeMillis()/1000;
								// With lastTime 1000 and current 1020, the difference is 20, so
								// the call returns without posting or calling the delegate. At
								// 1031 it goes ahead and lastTime becomes 1031.
								if(current-lastTime<30){
										return;
								}else{
									lastTime=current;
								}
								// post to the /me/feed API

								if (!session.getPermissions().contains("publish_actions") && state == SessionState.OPENED && exception == null) {
									Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(ctx, Arrays.asList("publish_actions"));
									session.requestNewPublishPermissions(permissionRequest);
									lastTime=0;
									return;
								}
								Bundle params = new Bundle();
								params.putString("link", link.toString());
								params.putString("message", message);

								// Graph POST to /me/feed with the link and message as parameters.
								Request request = new Request(session, "/me/feed",
										params, HttpMethod.POST,
										new Request.Callback() {
											@Override
											public void onCompleted(Response response) {
												Log.e("feed image2",
														response.toString());
												if (response.getError() == null) {
													// Finishing activities, showing notices and calling
													// the delegate are moved onto the UI thread through
													// runOnUiThread.
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															CometOptions.InviteActivity
																	.finish();
															Log.e("feed_delegete",
																	"txwyDidFeed start");
															String msg=ctx.getString(ctx.getApplicationContext().getResources().getIdentifier("MSG_SHARE_SUCCESS", "string", ctx.getPackageName()));
															NotifyWnd.show(msg);
															PassportHelper.model(ctx).m_feed_delegete
																	.txwyDidFeed("success");
															// The throttle is cleared only on success. After an
															// error, a retry within 30 seconds is still dropped.
															lastTime=0;
															Log.e("feed_delegete",
																	"txwyDidFeed end");
															if(CometOptions.WXEntryActivity!=null)
																CometOptions.WXEntryActivity
																.finish();
														}
													});
												} else {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															CometOptions.InviteActivity
																	.finish();
															Log.e("feed_delegete",
																	"txwyDidFeed start");
															PassportHelper.model(ctx).m_feed_delegete
																	.txwyDidFeed(response
																			.getError()
																			.getErrorMessage());
															Log.e("feed_delegete",
																	"txwyDidFeed end");
														}
													});
												}
											}
										});
								request.executeAsync();
							} else {
								// Reached for every state that is not open, including ones before
								// the open has finished. Each such callback reports "session not
								// open".
								CometOptions.InviteActivity.finish();
								Log.e("feed_delegete", "txwyDidFeed start");
								PassportHelper.model(ctx).m_feed_delegete
										.txwyDidFeed("session not open");
								Log.e("feed_delegete", "txwyDidFeed end");
							}

						}
					});
		}
	}

	/**
	 * Builds a new session for m_fackbook_app_id that asks for publish_actions and replaces the
	 * active one. It shows a wait notice and uploads the image as "source" to /me/photos once the
	 * session opens. The session is closed after the result is reported, so each call starts
	 * fresh.
	 */
	public void feedWithImage(final Activity ctx, final URL link,
			final String message, final Bitmap image) {
		Log.e("feed image2", "enter");
		if (isEnable()) {
			Session session = Session.getActiveSession();
			Session.OpenRequest op = new Session.OpenRequest(ctx);
			op.setPermissions(Arrays.asList("publish_actions"));
			String app_id = PassportHelper.model(ctx).m_fackbook_app_id;
			Log.e("feed image2", app_id);
			String msg=ctx.getString(ctx.getApplicationContext().getResources().getIdentifier("MSG_LOADING", "string", ctx.getPackageName()));
			NotifyWnd.showWait(msg);
			Session.Builder sessionBuilder = new Session.Builder(ctx).setApplicationId(
					app_id);
			session = sessionBuilder.build();
			Session.setActiveSession(session);
			session.openForPublish(op);
			// Extends SessionStatusCallback but overrides call, so the /me login logic does not
			// run here. The callback is added after openForPublish has started.
			session.addCallback(new SessionStatusCallback() {
				@Override
				public void call(final Session session, SessionState state,
						Exception exception) {
					Log.e("feed image2", session.getPermissions().toString());
					if (session.isOpened()) {
						
						Log.e("feed image3", session.getPermissions()
								.toString());
						Bundle params = new Bundle();
						params.putString("link", link.toString());
						params.putString("message", message);
						params.putParcelable("source", image);

						Request request = new Request(session, "/me/photos",
								params, HttpMethod.POST,
								new Request.Callback() {
									@Override
									public void onCompleted(Response response) {
										Log.e("feed image2",
												response.toString());
										if (response.getError() == null) {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													NotifyWnd.hideWait();
													CometOptions.InviteActivity
															.finish();
													Log.e("feed_delegete",
															"txwyDidFeed start");
													String msg=ctx.getString(ctx.getApplicationContext().getResources().getIdentifier("MSG_SHARE_SUCCESS", "string", ctx.getPackageName()));
													NotifyWnd.show(msg);
													PassportHelper.model(ctx).m_feed_delegete
															.txwyDidFeed("success");
													Log.e("feed_delegete",
															"txwyDidFeed end");

													session.close();
												}
											});
										} else {
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													NotifyWnd.hideWait();
													CometOptions.InviteActivity
															.finish();
													Log.e("feed_delegete",
															"txwyDidFeed start");
													String msg=ctx.getString(ctx.getApplicationContext().getResources().getIdentifier("MSG_SHARED_ERROR", "string", ctx.getPackageName()));
													NotifyWnd.show(msg);
													PassportHelper.model(ctx).m_feed_delegete
															.txwyDidFeed(response
																	.getError()
																	.getErrorMessage());
													Log.e("feed_delegete",
															"txwyDidFeed end");

													session.close();
												}
											});
										}
									}
								});
						request.executeAsync();
					} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
						NotifyWnd.hideWait();
						CometOptions.InviteActivity.finish();
						PassportHelper.model(ctx).m_feed_delegete
								.txwyDidFeed("session not open");
					}
				}
			});
		}
	}

	/**
	 * Works in two steps: it uploads the photo to /me/photos, then posts the tags array to "<photo
	 * id>/tags". For example, id "987" gives "987/tags". The delegate hears only the result of the
	 * tag post, or of the upload if the upload fails.
	 */
	public void feedWithImageAndTags(final Activity ctx, final URL link,
			final String message, final Bitmap image, final JSONArray tags) {
		if (isEnable()) {

			Session.openActiveSession(ctx, true,new Session.StatusCallback() {
						@Override
						public void call(final Session session, SessionState state,
								Exception exception) {
							if (session.isOpened()) {
								// Same permission step as feed, without the 30-second throttle.
								// The return waits for the callback that follows the grant.
								if (!session.getPermissions().contains("publish_actions") && state == SessionState.OPENED && exception == null) {
									Session.NewPermissionsRequest permissionRequest = new Session.NewPermissionsRequest(
											ctx,
											Arrays.asList("publish_actions"));
									session.requestNewPublishPermissions(permissionRequest);
									return;
								}
								Bundle params = new Bundle();
								params.putString("link", link.toString());
								params.putString("message", message);
								params.putParcelable("source", image);

								Request request = new Request(session,
										"/me/photos", params, HttpMethod.POST,
										new Request.Callback() {
											public void onCompleted(
													Response response) {

												Log.e("feed image2",response.toString());
												if (response.getError() == null) {
													JSONObject res = response
															.getGraphObject()
															.getInnerJSONObject();
													Log.e("feed image3",
															res.toString());
													try {
														Log.e("photo id", res.get("id").toString());
														Bundle param_tag = new Bundle();
														Log.e("tags1", tags.toString());
														param_tag.putString("tags", tags.toString());
														// The photo id from the upload reply forms the path
														// of the tag request, which runs under the same
														// session.
														String url = res.get("id").toString() + "/tags";
														Request request = new Request(session, url, param_tag, HttpMethod.POST, new Request.Callback() {

															@Override
															public void onCompleted(Response response) {
																if (response.getError() == null) {
																	runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			CometOptions.InviteActivity
																					.finish();
																			Log.e("feed_delegete",
																					"txwyDidFeed start");
																			PassportHelper.model(ctx).m_feed_delegete
																					.txwyDidFeed("success");
																			Log.e("feed_delegete",
																					"txwyDidFeed end");
																		}
																	});
																} else {
																	runOnUiThread(new Runnable() {
																		@Override
																		public void run() {
																			CometOptions.InviteActivity
																					.finish();
																			Log.e("feed_delegete",
																					"txwyDidFeed start");
																			PassportHelper.model(ctx).m_feed_delegete
																					.txwyDidFeed(response.getError().getErrorMessage());
																			Log.e("feed_delegete",
																					"txwyDidFeed end");
																		}
																	});
																}
															}
														});
														request.executeAsync();
													} catch (JSONException e) {
														e.printStackTrace();
													}
												} else {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															CometOptions.InviteActivity
																	.finish();
															Log.e("feed_delegete",
																	"txwyDidFeed start");
															PassportHelper.model(ctx).m_feed_delegete
																	.txwyDidFeed(response
																			.getError()
																			.getErrorMessage());
															Log.e("feed_delegete",
																	"txwyDidFeed end");
														}
													});
												}
											}
										});
								request.executeAsync();
							}
						}
					});

		}
	}

	/**
	 * Shows a dialog that cannot be dismissed without a button. msg goes through String.format
	 * with no arguments, so only escapes such as %% are changed. Both buttons record that sharing
	 * was offered. Confirm posts through SDKTxwyPassport.feed, and on "success" it shows a notice
	 * and calls doneShare for svrId.
	 */
	public void showShare(final Activity ctx, String msg, String feed_text,URL feed_url, final String svrId) {
		String message = String.format(CometOptions.lang, msg);
		AlertDialog alertDialog = new AlertDialog.Builder(ctx).setMessage(message)
	      .setPositiveButton(ctx.getString(CometIabHelper.model().getIdentifier("MSG_SHARE_COMFIRM","string")), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	CometPreferences.saveIsShared();
	        	SDKTxwyPassport.feed(ctx,feed_url, feed_text, new SDKTxwyPassport.feedDelegete(){
					@Override
					public void txwyDidFeed(String err) {
						Log.e("feed err is",err);
						// The delegate passes "success" or an error text. Any other value shows
						// MSG_SHARED_ERROR.
						if(err.equals("success")){
							String msg=ctx.getString(CometIabHelper.model().getIdentifier("MSG_SHARE_SUCCESS", "string"));
							NotifyWnd.show(msg);
							CometPassport.model().doneShare(svrId);
						}
						else{
							String msg=ctx.getString(CometIabHelper.model().getIdentifier("MSG_SHARED_ERROR", "string"));
							NotifyWnd.show(msg);
						}
					}
		        });
	        }
	       }).setNegativeButton(ctx.getString(CometIabHelper.model().getIdentifier("MSG_SHARE_CANCEL", "string")), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	CometPreferences.saveIsShared();
		        }
		       }).create();
	      
		  alertDialog.show();
	      alertDialog.setCancelable(false);
	}

	/**
	 * Replaces the active session with a new one for m_fackbook_app_id and opens it for publishing
	 * with no callback. This method does not check isEnable.
	 */
	public void auth(Activity ctx, String message) {
		Session session = Session.getActiveSession();
		Session.OpenRequest op = new Session.OpenRequest(ctx);
		op.setCallback(null);
		List<String> permissions = new ArrayList<String>();
		permissions.add("publish_actions");
		op.setPermissions(permissions);
		String app_id = PassportHelper.model(ctx).m_fackbook_app_id;

		Session.Builder sessionBuilder = new Session.Builder(ctx).setApplicationId(
				app_id);
		session = sessionBuilder.build();
		Session.setActiveSession(session);
		session.openForPublish(op);

	}

	/**
	 * Closes the active session and clears its stored token. Does nothing if no session is active.
	 */
	public void signOut() {
		if (isEnable()) {
			Session session = Session.getActiveSession();
			if (session != null) {
				session.closeAndClearTokenInformation();
			}
		}
	}

}
