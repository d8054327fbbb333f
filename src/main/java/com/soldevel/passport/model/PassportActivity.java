/*
 * Shows a customer-service screen in one of two modes, chosen by the "type" extra. In "services"
 * mode it parses the "result" JSON extra and fills two ServicesBean lists from the "unresolved"
 * and "resolved" arrays. Each list is bound to a ListView through an inner adapter, and three
 * click handlers switch which of three panels is visible. Tapping a row restarts this same
 * activity in "services_replies" mode with that row's replies JSON, which shows the first reply.
 * All layouts and views are looked up by resource name at runtime through getIdentifier.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PassportActivity extends Activity {

	/**
	 * Both lists are created in onCreate before their adapter is attached, because the adapters
	 * and their click listeners read these fields directly.
	 */
	private List<ServicesBean> mUntreatedList = null;
	private List<ServicesBean> mProcessedList = null;

	/**
	 * The inner listeners use this activity both as the Intent context and as the caller of
	 * startActivityForResult.
	 */
	private Activity ctx;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ctx = this;
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Only "services" and "services_replies" set a content view; any other value leaves the
		// activity without one.
		String type = bundle.getString("type");
		if (type.equals("services")) {
			this.setContentView(getIdentifier("activity_txwy_passport_services", "layout"));
			// Starting with empty arrays means a parse failure or a non-zero ret leaves both lists
			// empty rather than null.
			JSONArray va = new JSONArray();
			JSONArray vb = new JSONArray();

			
			String result = bundle.getString("result");
			try {
				JSONObject jo = new JSONObject(result);
				Log.d("(ret)", "" + jo.get("ret"));
				// The value is turned into a string and then parsed, so ret counts as success when
				// it is either the number 0 or the string "0".
				if (jo.has("ret")
						&& Integer.parseInt(jo.get("ret").toString()) == 0) {
					JSONObject jsonobj = (JSONObject) jo.get("data");
					va = jsonobj.getJSONArray("resolved");
					vb = jsonobj.getJSONArray("unresolved");
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			mUntreatedList = new ArrayList<ServicesBean>();
			// If an element lacks a field, or its star cannot be cast, it throws; the broad catch
			// skips that element, so the list keeps only complete entries.
			for (int i = 0; i < vb.length(); i++) {
				try {
					String id = ((JSONObject) vb.get(i)).get("id").toString();
					String title = ((JSONObject) vb.get(i)).get("title")
							.toString();
					String time = ((JSONObject) vb.get(i)).get("time")
							.toString();
					// The cast needs star stored as an Integer: "star":3 works, but "star":"3"
					// throws ClassCastException, unlike getInt in the resolved loop.
					int star = (Integer) ((JSONObject) vb.get(i)).get("star");
					String replies = ((JSONObject) vb.get(i)).get("replies")
							.toString();
					mUntreatedList.add(new ServicesBean(id, title, time, star,
							replies));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			ListView unEvaluateLv = (ListView) this.findView("untreated_lv",
					"id");
			unEvaluateLv.setAdapter(new UntreatedListAdapter());
			mProcessedList = new ArrayList<ServicesBean>();

			for (int i = 0; i < va.length(); i++) {
				try {
					String id = ((JSONObject) va.get(i)).get("id").toString();
					String title = ((JSONObject) va.get(i)).get("title")
							.toString();
					String time = ((JSONObject) va.get(i)).get("time")
							.toString();
					// getInt accepts a number or a numeric string. Only JSONException is caught
					// here, so other runtime errors are not absorbed as in the unresolved loop.
					int star = ((JSONObject) va.get(i)).getInt("star");
					String replies = ((JSONObject) va.get(i)).get("replies")
							.toString();
					mProcessedList.add(new ServicesBean(id, title, time, star,
							replies));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			ListView processedLv = (ListView) this
					.findView("processed_lv", "id");
			processedLv.setAdapter(new ProcessedListAdapter());
		} else if (type.equals("services_replies")) {
			this.setContentView(getIdentifier("activity_txwy_passport_services_replies", "layout"));
			String replies = bundle.getString("replies");
			try {
				JSONArray ja = new JSONArray(replies);
				// Only the first reply is shown. With an empty array, get(0) throws JSONException,
				// which is caught, so info_tv keeps its layout text.
				JSONObject jo = (JSONObject) ja.get(0);
				String time = jo.getString("time");
				String reply = jo.getString("reply");
				TextView tv = (TextView) findViewById(getIdentifier("info_tv", "id"));
				// Uses the same time, "\n\n\r", text layout that the list rows use.
				tv.setText(time + "\n\n\r" + reply);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resolves a resource by name inside this app's package. Resources.getIdentifier returns 0
	 * when no resource has that name.
	 */
	private int getIdentifier(String id, String type) {
		return getApplicationContext().getResources().getIdentifier(id, type,
				getPackageName());
	}

	private View findView(String id, String type) {
		return this.findViewById(getIdentifier(id, type));
	}

	/**
	 * The public one-argument View methods have the signature Android requires for onClick
	 * handlers declared in layout XML.
	 */
	public void onCloseClick(View v) {
		this.finish();
	}

	public void onServicesSendClick(View v) {
		TextView tv = (TextView) this.findViewById(getIdentifier("send_et", "id"));
		// The typed text is handed over as is; the field is not cleared after sending.
		CometPassport.model().bugReportAddWithText(this, tv.getText().toString());
		Log.d("send", "send ok");
	}

	/**
	 * Each of the three panel handlers makes exactly one panel VISIBLE. INVISIBLE, unlike GONE,
	 * keeps the hidden panels' space in the layout.
	 */
	public void onResolvedClick(View v) {
		LinearLayout mUntreatedLayout = (LinearLayout) findView(
				"untreated_ly", "id");
		LinearLayout mProcessedLayout = (LinearLayout) findView(
				"processed_ly", "id");
		RelativeLayout mSendLayout = (RelativeLayout) findView("send_ly",
				"id");

		mUntreatedLayout.setVisibility(View.INVISIBLE);
		mProcessedLayout.setVisibility(View.VISIBLE);
		mSendLayout.setVisibility(View.INVISIBLE);
	}

	public void onUnresolvedClick(View v) {
		LinearLayout mUntreatedLayout = (LinearLayout) findView(
				"untreated_ly", "id");
		LinearLayout mProcessedLayout = (LinearLayout) findView(
				"processed_ly", "id");
		RelativeLayout mSendLayout = (RelativeLayout) findView("send_ly",
				"id");

		mUntreatedLayout.setVisibility(View.VISIBLE);
		mProcessedLayout.setVisibility(View.INVISIBLE);
		mSendLayout.setVisibility(View.INVISIBLE);
	}

	public void onSendClick(View v) {
		LinearLayout mUntreatedLayout = (LinearLayout) findView(
				"untreated_ly", "id");
		LinearLayout mProcessedLayout = (LinearLayout) findView(
				"processed_ly", "id");
		RelativeLayout mSendLayout = (RelativeLayout) findView("send_ly",
				"id");

		mUntreatedLayout.setVisibility(View.INVISIBLE);
		mProcessedLayout.setVisibility(View.INVISIBLE);
		mSendLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * mReplies keeps the raw replies JSON string, which is passed unchanged as an Intent extra
	 * when the row is tapped.
	 */
	public class ServicesBean {
		public String mId = null;
		public String mTitle = null;
		public String mTime = null;
		public int mStar = 0;
		public String mReplies = null;

		public ServicesBean(String id, String title, String time, int star,
				String replies) {
			mId = id;
			mTitle = title;
			mTime = time;
			mStar = star;
			mReplies = replies;
		}
	}

	/**
	 * Item ids are just list positions.
	 */
	class UntreatedListAdapter extends BaseAdapter {
		public int getCount() {
			return mUntreatedList.size();
		}

		public Object getItem(int position) {
			return mUntreatedList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Each row view is inflated only once; its TextView is cached in a Holder stored as
			// the view's tag, so recycled views skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(PassportActivity.this)
						.inflate(getIdentifier("activity_txwy_passport_services_list",
								"layout"), null);
				holder = new Holder();
				holder.mGetTv = (TextView) convertView.findViewById(getIdentifier("info_tv",
						"id"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ServicesBean sb = mUntreatedList.get(position);
			holder.mGetTv.setText(sb.mTime + "\n\n\r" + sb.mTitle);
			// The row position is stored on the TextView so that the one shared listener can tell
			// which row was tapped. It is reset on every bind because recycled views move between
			// positions.
			holder.mGetTv.setTag(position);
			holder.mGetTv.setOnClickListener(mOnClickListener);

			return convertView;
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				// Request code 1 is not checked anywhere; onActivityResult only calls super, so
				// the replies screen's result has no effect.
				int index = (Integer) v.getTag();
				ServicesBean sb = mUntreatedList.get(index);
				if (sb != null) {
					Intent intent = new Intent(ctx, PassportActivity.class);
					intent.putExtra("type", "services_replies");
					intent.putExtra("replies", sb.mReplies);
					intent.setClass(ctx, PassportActivity.class);
					ctx.startActivityForResult(intent, 1);
				}
			}
		};

		class Holder {
			public TextView mGetTv;
		}

	}

	/**
	 * Mirrors UntreatedListAdapter, but over mProcessedList.
	 */
	class ProcessedListAdapter extends BaseAdapter {

		public int getCount() {
			return mProcessedList.size();
		}

		public Object getItem(int position) {
			return mProcessedList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(PassportActivity.this)
						.inflate(getIdentifier("activity_txwy_passport_services_list",
								"layout"), null);
				holder = new Holder();
				holder.mGetTv = (TextView) convertView.findViewById(getIdentifier("info_tv",
						"id"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ServicesBean sb = mProcessedList.get(position);
			holder.mGetTv.setText(sb.mTime + "\n\n\r" + sb.mTitle);
			// Setting the listener before the tag is harmless, since the tag is read only when a
			// click happens.
			holder.mGetTv.setOnClickListener(mOnClickListener);
			holder.mGetTv.setTag(position);
			return convertView;
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				int index = (Integer) v.getTag();
				// Looks up the bean by the position stored as the TextView's tag during getView.
				ServicesBean sb = mProcessedList.get(index);
				if (sb != null) {
					Intent intent = new Intent(ctx, PassportActivity.class);
					intent.putExtra("type", "services_replies");
					intent.putExtra("replies", sb.mReplies);
					intent.setClass(ctx, PassportActivity.class);
					ctx.startActivityForResult(intent, 1);
				}
			}
		};

		class Holder {
			public TextView mGetTv;
		}

	}
}
