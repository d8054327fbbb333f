/*
 * Shows a full-screen terms page with two scrollable terms texts, each paired with a checkbox, and
 * an agree button that can be used only while both boxes are ticked. Agreeing records the choice
 * through CometPreferences and closes the page. Layouts, views and drawables are looked up by name
 * at run time through getIdentifier and findView, not through generated ids. onCreate sizes every
 * view once, picking landView or portView from the screen's current shape, and onStart then sets
 * the logo and the text scrolling. While visible, the activity publishes itself as
 * CometOptions.appActivity, which other classes read to resolve resources.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TermsActivity extends Activity{

	@Override
	public void onResume() 
	{
		super.onResume();
		// Re-registers this activity as the shared CometOptions.appActivity on every resume, so
		// code that resolves resources through that static field uses this context while the terms
		// page is in front.
		CometOptions.appActivity = this;
		
	}
	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, so it comes first. The
		// layout itself is found by name, and a name that does not exist resolves to id 0.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(this.getIdentifier("activity_txwy_passport_terms", "layout"));
		
		// Sizing runs here, before the first layout pass, so the in-place edits to each view's
		// LayoutParams take effect without a separate relayout request.
		resetView();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without adding any items leaves the options menu empty.
		return true;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	protected void onStart() {
		CometOptions.appActivity = this;
		super.onStart();
		// A logoSrcId of 0 or below keeps the logo set in the layout; any positive value is used
		// as a drawable id.
		if(CometOptions.logoSrcId>0)
		{
			ImageView logo = (ImageView)findView("imageLogo", "id");
			logo.setImageDrawable(this.getResources().getDrawable(CometOptions.logoSrcId));
		}
		TextView tvTerms1 = (TextView)TermsActivity.this.findView("tvTerms1", "id");
		TextView tvTerms2 = (TextView)TermsActivity.this.findView("tvTerms2", "id");
		// Scrolling movement lets each terms text scroll inside the fixed height that landView or
		// portView gave it.
		tvTerms1.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvTerms2.setMovementMethod(ScrollingMovementMethod.getInstance());
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press (repeat count 0) is kept from super and reported as unhandled, so
		// the default back handling that would close the page is never reached. Held-key repeats
		// still go to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {			
		super.onSaveInstanceState(outState);
		// After the framework state is saved, outState is also handed to the model returned by
		// FacebookHelper.model().
		FacebookHelper.model().onSaveInstanceState(outState);
        
    }
	
	/**
	 * Recomputes the agree button from both checkboxes on each call. It is enabled only when both
	 * are checked; every other combination disables it, including only the first being checked.
	 * The method is public with a single View parameter, the signature a layout onClick attribute
	 * needs.
	 */
	public void onTermsClick(View sender)
	{
	   		
		CheckBox cbTerms1 = (CheckBox)findView("cbTerms1", "id");
		CheckBox cbTerms2 = (CheckBox)findView("cbTerms2", "id");
		
		if(cbTerms1.isChecked() && cbTerms2.isChecked())
		{
			((Button)findView("btnAgree", "id")).setEnabled(true);
		}
		else if(cbTerms1.isChecked() && !cbTerms2.isChecked())
		{
			((Button)findView("btnAgree", "id")).setEnabled(false);
		}
		else
		{
			((Button)findView("btnAgree", "id")).setEnabled(false);
		}
		
	}

	public void onAgreeClick(View sender)
	{
		// The agreement is saved before finish(). No result is set, so a caller that used
		// startActivityForResult receives RESULT_CANCELED.
		CometPreferences.saveAgree();
		finish();
	}
	
	private int getIdentifier(String name, String defType)
	{
		// Resolves a resource by name and type in this app's package. getIdentifier returns 0 when
		// no such resource exists, and findView then gets null from findViewById.
		return getApplicationContext().getResources().getIdentifier(name, defType, this.getPackageName());
	}
	private View findView(String name, String defType)
	{
		return findViewById(getIdentifier(name, defType));
	}
	
	private void resetView()
	{
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Orientation is judged from the display size at creation. A width greater than the
		// height, such as 1280x720, selects landView; a square or taller screen, such as 720x1280,
		// selects portView.
		if (metric.widthPixels > metric.heightPixels)
		{
			landView();
		}
		else
		{
			portView();
		}
	}

	private void landView()
	{
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Every landscape size below is a fixed design value times this scale, truncated by the
		// int cast. With a scale of 0.5 the terms texts become 285x195 and the four rows become
		// 650 wide.
		double scale = CometUtility.getLandViewScale(metric.widthPixels, metric.heightPixels);
		LinearLayout linearTopTitle = (LinearLayout)findView("linearTopTitle","id");
		LinearLayout linearTitle = (LinearLayout)findView("linearTitle","id");
		LinearLayout linearBody = (LinearLayout)findView("linearBody","id");
		LinearLayout linearBottom = (LinearLayout)findView("linearBottom","id");
		
		TextView tvTitle1 = (TextView)TermsActivity.this.findView("tvTitle1", "id");
		TextView tvTitle2 = (TextView)TermsActivity.this.findView("tvTitle2", "id");
		TextView tvTerms1 = (TextView)TermsActivity.this.findView("tvTerms1", "id");
		TextView tvTerms2 = (TextView)TermsActivity.this.findView("tvTerms2", "id");
		CheckBox cbTerms1 = (CheckBox)TermsActivity.this.findView("cbTerms1", "id");
		CheckBox cbTerms2 = (CheckBox)TermsActivity.this.findView("cbTerms2", "id");
		Button btnAgree = (Button)findView("btnAgree", "id");
		Button btnTopTitle = (Button)findView("btnTopTitle", "id");
		View vLine = (View)findView("vLine", "id");
		View vLine1 = (View)findView("vLine1", "id");
		
		// The margins use the same scale. At scale 1.0 they are 6 on top, 40 beside the texts and
		// 145 beside the checkboxes.
		int btntop = (int)(6.0*scale);
		int textleft = (int)(40.0*scale);
		int textright = (int)(40.0*scale);
		int cbleft = (int)(145.0*scale);
		int cbright = (int)(145.0*scale);
		
		// Widths and heights are written into the existing LayoutParams objects in place. The
		// margin lines further down cast those same objects to MarginLayoutParams, which requires
		// each parent to be a layout such as LinearLayout that supplies them. Unlike portView,
		// this method gives the checkboxes the full top margin and leaves the agree button's
		// margin as the layout set it.
		tvTitle1.getLayoutParams().width = (int)(570.0*scale);
		tvTitle1.getLayoutParams().height = (int)(54.0*scale);
		tvTitle2.getLayoutParams().width = (int)(570.0*scale);
		tvTitle2.getLayoutParams().height = (int)(54.0*scale);
		tvTerms1.getLayoutParams().width = (int)(570.0*scale);
		tvTerms1.getLayoutParams().height = (int)(390.0*scale);
		tvTerms2.getLayoutParams().width = (int)(570.0*scale); 
		tvTerms2.getLayoutParams().height = (int)(390.0*scale);
		cbTerms1.getLayoutParams().width = (int)(375.0*scale);
		cbTerms1.getLayoutParams().height = (int)(71.0*scale);
		cbTerms2.getLayoutParams().width = (int)(375.0*scale);
		cbTerms2.getLayoutParams().height = (int)(71.0*scale);
		
		btnAgree.getLayoutParams().width = (int)(200.0*scale);
		btnAgree.getLayoutParams().height = (int)(78.0*scale);		
		btnTopTitle.getLayoutParams().width = (int)(180.0*scale);
		btnTopTitle.getLayoutParams().height = (int)(65.0*scale);
		
		vLine1.getLayoutParams().height = (int)(55.0*scale);
		vLine.getLayoutParams().height = (int)(420.0*scale);
		linearTopTitle.getLayoutParams().width = (int)(1300.0*scale);	
		linearTitle.getLayoutParams().width = (int)(1300.0*scale);
		linearBody.getLayoutParams().width = (int)(1300.0*scale);
		linearBottom.getLayoutParams().width = (int)(1300.0*scale);
		
		((ViewGroup.MarginLayoutParams) tvTitle1.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTitle1.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTitle1.getLayoutParams()).rightMargin = textright;
		((ViewGroup.MarginLayoutParams) tvTitle2.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTitle2.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTitle2.getLayoutParams()).rightMargin = textright;
		((ViewGroup.MarginLayoutParams) tvTerms1.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTerms1.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTerms1.getLayoutParams()).rightMargin = textright;
		((ViewGroup.MarginLayoutParams) tvTerms2.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTerms2.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTerms2.getLayoutParams()).rightMargin = textright;
		
		((ViewGroup.MarginLayoutParams) cbTerms1.getLayoutParams()).topMargin = btntop;
		((ViewGroup.MarginLayoutParams) cbTerms1.getLayoutParams()).leftMargin = cbleft;
		((ViewGroup.MarginLayoutParams) cbTerms1.getLayoutParams()).rightMargin = cbright;		
		((ViewGroup.MarginLayoutParams) cbTerms2.getLayoutParams()).topMargin = btntop;
		((ViewGroup.MarginLayoutParams) cbTerms2.getLayoutParams()).leftMargin = cbleft;
		((ViewGroup.MarginLayoutParams) cbTerms2.getLayoutParams()).rightMargin = cbright;
		
	}
	/**
	 * Sizes views against a 720x1184 reference screen. Each value is the current pixel count times
	 * a design number, divided by the matching reference side, so on a 720x1184 screen every size
	 * equals its design number.
	 */
	private void portView()
	{
	
		int default_width = 720;
		int default_height = 1184;
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		TextView tvTitle1 = (TextView)TermsActivity.this.findView("tvTitle1", "id");
		TextView tvTitle2 = (TextView)TermsActivity.this.findView("tvTitle2", "id");
		TextView tvTerms1 = (TextView)TermsActivity.this.findView("tvTerms1", "id");
		TextView tvTerms2 = (TextView)TermsActivity.this.findView("tvTerms2", "id");
		CheckBox cbTerms1 = (CheckBox)TermsActivity.this.findView("cbTerms1", "id");
		CheckBox cbTerms2 = (CheckBox)TermsActivity.this.findView("cbTerms2", "id");
		Button btnAgree = (Button)findView("btnAgree", "id");
		Button btnTopTitle = (Button)findView("btnTopTitle", "id");
		View vLine = (View)findView("vLine", "id");
		View vLine1 = (View)findView("vLine1", "id");
		
		// The product and the division are integer arithmetic, so the quotient is already whole
		// before 0.5 is added, and the cast keeps that value. On a 1920-pixel height, 1920*10/1184
		// gives 16, so btntop is 16; the checkboxes later take half of it (8) and the agree button
		// a third (5).
		int btntop = (int)(metric.heightPixels*10/default_height + 0.5);
		int textleft = (int)(metric.widthPixels*18/default_width + 0.5);
		int textright = (int)(metric.widthPixels*18/default_width + 0.5);
		int cbleft = (int)(metric.widthPixels*70/default_width + 0.5);
		int cbright = (int)(metric.widthPixels*70/default_width + 0.5);
		
		tvTitle1.getLayoutParams().width = (int)(metric.widthPixels*325/default_width + 0.5);
		tvTitle1.getLayoutParams().height = (int)(metric.heightPixels*65/default_height + 0.5);
		tvTitle2.getLayoutParams().width = (int)(metric.widthPixels*325/default_width + 0.5);
		tvTitle2.getLayoutParams().height = (int)(metric.heightPixels*65/default_height + 0.5);
		// On a 1080x1920 screen, the width 1080*325/720 gives 487 and the height 1920*680/1184
		// gives 1102.
		tvTerms1.getLayoutParams().width = (int)(metric.widthPixels*325/default_width + 0.5);
		tvTerms1.getLayoutParams().height = (int)(metric.heightPixels*680/default_height + 0.5);
		tvTerms2.getLayoutParams().width = (int)(metric.widthPixels*325/default_width + 0.5); 
		tvTerms2.getLayoutParams().height = (int)(metric.heightPixels*680/default_height + 0.5);
		cbTerms1.getLayoutParams().width = (int)(metric.widthPixels*230/default_width + 0.5);
		cbTerms1.getLayoutParams().height = (int)(metric.heightPixels*85/default_height + 0.5);
		cbTerms2.getLayoutParams().width = (int)(metric.widthPixels*230/default_width + 0.5);
		cbTerms2.getLayoutParams().height = (int)(metric.heightPixels*85/default_height + 0.5);
		
		btnAgree.getLayoutParams().width = (int)(metric.widthPixels*400/default_width + 0.5);
		btnAgree.getLayoutParams().height = (int)(metric.heightPixels*80/default_height + 0.5);
		
		
		btnTopTitle.getLayoutParams().width = (int)(metric.widthPixels*350/default_width + 0.5);
		btnTopTitle.getLayoutParams().height = (int)(metric.heightPixels*80/default_height + 0.5);
		
		vLine1.getLayoutParams().height = (int)(metric.heightPixels*50/default_height + 0.5);
		vLine.getLayoutParams().height = (int)(metric.heightPixels*630/default_height + 0.5);
		
		((ViewGroup.MarginLayoutParams) tvTitle1.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTitle1.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTitle1.getLayoutParams()).rightMargin = textright;
		((ViewGroup.MarginLayoutParams) tvTitle2.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTitle2.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTitle2.getLayoutParams()).rightMargin = textright;
		((ViewGroup.MarginLayoutParams) tvTerms1.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTerms1.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTerms1.getLayoutParams()).rightMargin = textright;
		((ViewGroup.MarginLayoutParams) tvTerms2.getLayoutParams()).topMargin = btntop;		
		((ViewGroup.MarginLayoutParams) tvTerms2.getLayoutParams()).leftMargin = textleft;
		((ViewGroup.MarginLayoutParams) tvTerms2.getLayoutParams()).rightMargin = textright;
		
		((ViewGroup.MarginLayoutParams) cbTerms1.getLayoutParams()).topMargin = btntop/2;
		((ViewGroup.MarginLayoutParams) cbTerms1.getLayoutParams()).leftMargin = cbleft;
		((ViewGroup.MarginLayoutParams) cbTerms1.getLayoutParams()).rightMargin = cbright;		
		((ViewGroup.MarginLayoutParams) cbTerms2.getLayoutParams()).topMargin = btntop/2;
		((ViewGroup.MarginLayoutParams) cbTerms2.getLayoutParams()).leftMargin = cbleft;
		((ViewGroup.MarginLayoutParams) cbTerms2.getLayoutParams()).rightMargin = cbright;
		((ViewGroup.MarginLayoutParams) btnAgree.getLayoutParams()).topMargin = btntop/3;
	}

	
}
