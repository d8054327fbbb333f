/*
 * Shows short toast messages and one progress dialog on the activity held in
 * CometOptions.appActivity. show() inflates a toast layout looked up by resource name. When
 * GameInfo.getNotifyText is true for the current app id, it sizes the box, margins and font from a
 * screen scale. Any exception there falls back to a plain toast with text size 15, placed 24 from
 * the top. showWait and hideWait share one static dialog field.
 */
package com.soldevel.passport.model;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

//this is notify window
public class NotifyWnd {

	/**
	 * Holds the dialog from the last showWait; a second showWait before hideWait overwrites it,
	 * leaving the first dialog untracked.
	 */
	private static ProgressDialog m_wait_dialog = null;
	public static void show(String msg) {
		LayoutInflater inflater = CometOptions.appActivity.getLayoutInflater();
		View layout = inflater.inflate(CometOptions.appActivity.getApplicationContext().getResources().getIdentifier("txwy_passport_toast_layout", "layout", CometOptions.appActivity.getPackageName()), (ViewGroup) CometOptions.appActivity.findViewById(CometOptions.appActivity.getApplicationContext().getResources().getIdentifier("toast_layout_root", "id", CometOptions.appActivity.getPackageName())));
		TextView text = (TextView) layout.findViewById(CometOptions.appActivity.getApplicationContext().getResources().getIdentifier("toast_text", "id", CometOptions.appActivity.getPackageName()));
		if (GameInfo.getNotifyText(PassportHelper.model(CometOptions.appActivity).m_appid)) {
			text.setTextColor(Color.argb(200, 0, 0, 0));
			try {
				DisplayMetrics metric = new DisplayMetrics();
				CometOptions.appActivity.getWindowManager().getDefaultDisplay().getMetrics(metric);
				double scale;
				// Wider than tall counts as landscape; a square screen takes the portrait scale.
				if (metric.widthPixels > metric.heightPixels) {
					scale = CometUtility.getLandViewScale(metric.widthPixels, metric.heightPixels);
				} else {
					scale = CometUtility.getPortViewScale(metric.widthPixels, metric.heightPixels);
				}
				LinearLayout toastLinear = (LinearLayout) layout.findViewById(CometOptions.appActivity.getApplicationContext().getResources().getIdentifier("toast_linear", "id", CometOptions.appActivity.getPackageName()));
				// Base sizes are multiplied by the scale; e.g. a scale of 1.5 gives a 870 by 147
				// box and font 24, which is capped to 20 below.
				int s = (int) (580 * scale);
				toastLinear.getLayoutParams().width = s;
				s = (int) (98 * scale);
				toastLinear.getLayoutParams().height = s;
				text.setGravity(Gravity.CENTER_HORIZONTAL);
				s = (int) (15 * scale);
				((MarginLayoutParams) text.getLayoutParams()).leftMargin = s;
				s = (int) (22 * scale);
				((MarginLayoutParams) text.getLayoutParams()).topMargin = s;
				text.setText(msg);
				int fontsize = (int) (16 * scale);
				if (fontsize > 20) fontsize = 20;
				text.setTextSize(fontsize);
				Toast toast = Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_SHORT);
				s = (int) (24 * scale);
				toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, s);
				toast.setView(layout);
				toast.show();
				// Returns so the fallback toast below is not shown as well.
				return;
			} catch(Exception ex) {
				//ignore exception
			}
		}
		
		// Reached when the scaled style is off or threw; the layout may keep changes the try block
		// made before the throw.
		text.setText(msg);
		text.setTextSize(15);
		Toast toast = Toast.makeText(CometOptions.appActivity, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 24);
		toast.setView(layout);
		toast.show();
	}
	
	public static void showWait(String msg) {
		// Uses msg as the title with an empty body.
		m_wait_dialog = ProgressDialog.show(CometOptions.appActivity, msg, "");
	}
	
	public static void hideWait() {
		if (m_wait_dialog != null) {
			// Dismisses only a showing dialog and swallows dismiss errors; the field is cleared
			// either way.
			if (m_wait_dialog.isShowing()) {
				try {
					m_wait_dialog.dismiss();
				} catch (Exception ex) {}
			}
			m_wait_dialog = null;
		}
	}
	
}
