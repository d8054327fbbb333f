/*
 * Shows a store screen of purchasable items and starts a payment when one is chosen. onCreate
 * reads the server id and mark from the intent extras and builds a list of item ids from the
 * comma-separated product setting. It then asks googleInventory for their details, and the
 * callback hands them to initData. initData turns each detail into a ChargeBean row, binds the
 * list adapter and wires the close, third-party pay and Tapjoy buttons. The static svrID and mark
 * are shared by the cancel, retry and pay paths, and the static lastClick throttles pay taps
 * across every row and every instance.
 */
package com.soldevel.passport.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevel.passport.model.billing.SkuDetails;
import com.soldevel.passport.sdk.SDKTxwyPassportEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InventoryActivity extends Activity
{
	private ListView	mChargeList;
	private ImageButton	mOtherBtn;

	/**
	 * Set from the "svrId" and "mark" extras in onCreate and passed to every pay, share and cancel
	 * call; the retry dialog in checkOrder replaces mark with a "mis order" string.
	 */
	public static String	svrID		= null;
	public static String	mark		= null;
    /**
     * Filled only when the third-party pay button is tapped; Bundle.getInt/getDouble yield 0 when
     * an extra is absent.
     */
    public static Integer golds = null;
    public static Double totalfee = null;
    public static Integer level = null;
	
	private List<ChargeBean> mDataList;

	
	// 按钮控制
	private ImageView mTopBtn;
	
	private View.OnClickListener mTopBtnClickListener = new View.OnClickListener()
													{
														@Override
														public void onClick(View arg0)
														{
                                                            // Reports the cancel with the current mark before
                                                            // closing, so the caller learns no purchase was
                                                            // made.
                                                            CometPassport.model().passportPayCancelled(mark);
															finish();
														}
													};

    /**
     * Time of the last accepted pay tap, in whole seconds; it starts at 0, so the first tap always
     * passes the 15-second check.
     */
    public static long lastClick = 0;

	public InventoryActivity()
	{
		super();
		// Registers itself in CometOptions at construction, before onCreate, so helpers that read
		// appActivity during setup already see this instance.
		CometOptions.appActivity = this;
		CometOptions.inventoryActivity = this;
	}

	private View.OnClickListener mOtherBtnClickListener= new View.OnClickListener()
													{
														@Override
														public void onClick(View arg0)
														{
                                                            // Rereads the extras at tap time, and also fills
                                                            // golds, totalfee and level, which onCreate does not
                                                            // read.
                                                            Intent intent = getIntent();
                                                            Bundle payBundle = intent.getExtras();
                                                            svrID = payBundle.getString("svrId");
                                                            mark = payBundle.getString("mark");
                                                            golds = new Integer(payBundle.getInt("golds"));
                                                            totalfee = new Double(payBundle.getDouble("totalfee"));
                                                            level = new Integer(payBundle.getInt("level"));
                                                            Context ctx = CometOptions.appActivity;
                                                            CometPassport.model().passportThirdPay(CometOptions.appActivity, svrID, golds, totalfee, mark, level, PassportHelper.model(ctx).m_passport_delegete);
														}
													};
	
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The no-title request must come before setContentView, or the window feature cannot be
		// applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 设置内容试图
		setContentView(getIdentifier("layout_charge", "layout"));
        
        Advertise.tapjoyOnCreate(this);//tapjoy初始化
		
		// 初始化顶部按钮和列表视图
        initView();

        // getExtras returns null when the intent has no extras, so this screen expects to be
        // started with at least "svrId" and "mark".
        Intent intent = getIntent();
        Bundle payBundle = intent.getExtras();
        svrID = payBundle.getString("svrId");
        mark = payBundle.getString("mark");

        List<String> moreSkus = getInventory();

		// 初始化内容
        mDataList = new ArrayList<ChargeBean>();
        // Item details arrive in a callback; mDataList is created just before this call so
        // initData can fill it.
        CometPassport.model().googleInventory(this, svrID, moreSkus, mark, new SDKTxwyPassportEx.InventoryDelegete() {
            @Override
            public void txwyDidInventory(final List<SkuDetails> sort) {

                // The callback may arrive off the main thread, so view setup is posted to the
                // activity held by CometIabHelper.m_ctx.
                CometIabHelper.m_ctx.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData(sort);
                    }
                });
            }

            @Override
            public void txwyDidInventory() {

                // With no details, initData still builds the header, buttons and adapter, leaving
                // an empty list.
                initData(null);
            }
        });
        
        // The share check runs unless CometOptions.lang is the Locale.CHINA instance; this is a
        // reference comparison, not equals.
        if(CometOptions.lang != Locale.CHINA)
        {
        	checkShare(this);
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The billing helper gets the result first; the default handling runs only when it returns
		// false for a request it does not own.
		if (!PassportIabHelper.model().handleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	//从别的界面回来时回调改方法
	public void onResume()
	{
		super.onResume();
		// Re-registers on each return to the foreground, because other screens may have replaced
		// CometOptions.appActivity.
		CometOptions.appActivity = this;
		
		if(PassportHelper.model(this).m_tapjoy_appid.isEmpty() && PassportHelper.model(this).m_tapjoy_appkey.isEmpty())
		{
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first key-down of a back press reports the cancel; repeats from holding the key
		// are ignored, and super still handles the key and closes the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
            CometPassport.model().passportPayCancelled(mark);
		}

		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onStart() {
        CometOptions.appActivity = this;
        super.onStart();
    }

    public void onStop()
    {
        super.onStop();
    }
    
	/**
	 * Handlers referenced by name, presumably from the layout's onClick attributes, for the two
	 * Tapjoy buttons shown in initData.
	 */
	public void onTapjoyOfferClick(View v)
	{
		Advertise.onOffersClick();
	}
	
	public void onTapjoyOfferAdExchangClick(View v)
	{
		Advertise.model().getTapjoyPoints();
	}

	// 事件分享检测
	public void checkShare(Activity ctx)
	{
		// getIsShared returns a Boolean that is unboxed here, so a null value would throw.
		Boolean m_flag = CometPreferences.getIsShared();
		if (m_flag == false)
		{
			CometPassport.model().getShare(svrID, ctx);
		}
	}
	
	// 未完成订单检测
	public void checkOrder(Activity ctx)
	{
		try
		{
			// The stored order must be JSON with "orderid", "currency", "amounts" and "sku"; if
			// any key is missing, getString/get throws JSONException, which is logged and no
			// dialog appears.
			JSONObject order = new JSONObject(CometPreferences.getOrder());
			final String m_order = order.getString("orderid").toString();
			final String m_currency = order.get("currency").toString();
			final String m_amounts = order.get("amounts").toString();
			final String m_sku = order.get("sku").toString();
			if (order != null)
			{
				String msg = CometOptions.appActivity.getString(getIdentifier("MSG_ORDER_RETRY", "string"));
				// The retry text is a format string taking the amount then the currency, e.g.
				// "4.99" and "USD".
				msg = String.format(CometOptions.lang, msg, m_amounts, m_currency);
				Dialog alertDialog= new AlertDialog.Builder(ctx)
												.setTitle(ctx.getString(getIdentifier("MSG_ORDER_TITLE", "string")))
												.setMessage(msg)
												.setPositiveButton(ctx.getString(getIdentifier("MSG_CONFIRM", "string")), new DialogInterface.OnClickListener(){
													@Override
													public void onClick(DialogInterface dialog, int which)
													{
														Log.e("order",m_order);
														Log.e("amounts",m_amounts);
														// For orderid "A1" and sku "gold100" the mark
														// becomes "mis order A1,gold100" without the space,
														// i.e. "mis orderA1,gold100"; it overwrites the
														// shared static mark.
														mark = String.format(CometOptions.lang, "mis order%s,%s", m_order,m_sku);
														Log.e("mark",mark);
                                                        CometIabHelper.model().missOrderPay(m_sku, mark);
													}
												}).setNegativeButton(ctx.getString(getIdentifier("MSG_CANCEL", "string")),new DialogInterface.OnClickListener()
                                                                                                            {
                                                                                                                @Override
                                                                                                                public void onClick(DialogInterface dialog, int which)
                                                                                                                {
                                                                                                                }
                                                                                                            }).create();
				alertDialog.show();
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	private int getIdentifier(String key, String type)
	{
		// Resolves resources by name at runtime; Resources.getIdentifier returns 0 when no
		// resource matches.
		return getApplicationContext().getResources().getIdentifier(key, type, getPackageName());
	}

	private View findView(String key, String type)
	{
		return findViewById(getIdentifier(key, type));
	}

	private void initView()
	{
		// Both views must exist in layout_charge; initData calls methods on them without null
		// checks.
		mTopBtn = (ImageView) findView("top_btn", "id");
		mChargeList = (ListView) findView("center_list", "id");
	}
	
	/**
	 * Each SkuDetails is read in order and null entries are skipped; the title keeps the text
	 * before its first "(", e.g. "100 Gold (App)" gives "100 Gold ".
	 */
	private void initData(List<SkuDetails> sort)
	{
		// 添加数据项
		if (sort!=null)
        {
			SkuDetails sku = null;
			for(int i = 1; i <= sort.toArray().length; i++){
                sku = (SkuDetails)sort.toArray()[i - 1];
                if (sku != null) {
                    // A price containing ".00" after its first character loses everything from its
                    // first "."; for example "$4.00" shows as "$4", while "$4.99" is shown
                    // unchanged.
                    if (sku.getPrice().indexOf(".00") > 0)
                    {
                        mDataList.add(new ChargeBean(sku.getTitle().substring(0, sku.getTitle().indexOf("(")),
                                sku.getPrice().substring(0, sku.getPrice().indexOf(".")), sku.getSku(),
                                Float.valueOf(sku.getAmount()), sku.getCur()));
                    } else {
                        mDataList.add(new ChargeBean(sku.getTitle().substring(0, sku.getTitle().indexOf("(")),
                                sku.getPrice(), sku.getSku(),
                                Float.valueOf(sku.getAmount()), sku.getCur()));
                    }
                }
            }
        }
		// 初始化首部视图
        View header = LayoutInflater.from(this).inflate(getIdentifier("layout_list_header", "layout"), null);
        // The header is added before setAdapter; ListView then wraps the adapter, and the
        // positions passed to getView still index mDataList directly.
        mChargeList.addHeaderView(header);
		// 初始化列表
		mChargeList.setAdapter(new ChargeListAdapter());

		// 顶部按钮点击事件
		mTopBtn.setOnClickListener(mTopBtnClickListener);
		
        // 第三方充值判断
        Context ctx = CometOptions.appActivity;
        Boolean isThirdPay = (PassportHelper.model(ctx).m_third_pay == 1) ? true : false;
        // The third-party button is shown only when m_third_pay is 1 and the incoming level is at
        // least the threshold, e.g. levels 5 and 3 show it, while 2 and 3 hide it.
        if(isThirdPay && PassportHelper.model(ctx).m_incoming_pay_level >= PassportHelper.model(ctx).m_third_pay_level)
        {
            mOtherBtn = (ImageButton) findView("other_pay_id", "id");
            mOtherBtn.setVisibility(View.VISIBLE);
            mOtherBtn.setOnClickListener(mOtherBtnClickListener);
        }
        else
        {
            // 隐藏第三方充值按钮
            mOtherBtn = (ImageButton) findView("other_pay_id", "id");
            mOtherBtn.setVisibility(View.INVISIBLE);
        }
        
        // tapjoy广告判断
        Boolean isTapads = (!PassportHelper.model(ctx).m_tapjoy_appid.isEmpty() && !PassportHelper.model(ctx).m_tapjoy_appkey.isEmpty()) ? true : false;
        // Both Tapjoy buttons become visible only when the app id and key are both non-empty;
        // otherwise they keep their layout visibility.
        if(isTapads)
        {
            ((ImageView) findView("topjoy_offer_btn", "id")).setVisibility(View.VISIBLE);
            ((ImageView) findView("topjoy_offer_adexchange_btn", "id")).setVisibility(View.VISIBLE);
        }
	}
	
    private List<String> getInventory()
    {
        Context ctx = CometOptions.appActivity;
        // 获取商品
        String products = PassportHelper.model(ctx).m_products;
        // Empty pieces are dropped, so "a,,b" yields [a, b]; a null m_products setting would throw
        // here.
        String[] product = products.split(",");
        Log.e("products", PassportHelper.model(ctx).m_products);
        List<String> moreSkus = new ArrayList<String>();
        for (int i = 0; i < product.length; i++)
        {
            if(!product[i].isEmpty())
            {
                moreSkus.add(product[i]);
            }
        }
        
        if(!moreSkus.isEmpty())
        {
        }
        return moreSkus;
    }

	// 充值对象
	public class ChargeBean
	{
		/**
		 * mGet and mPay are the display title and price text, mTag is the item id sent to payment,
		 * and mPrice and mCur are the numeric amount and currency, used here only for logging.
		 */
		public String mGet = null;
		public String mPay = null;
		public String mTag = null;  //商品ID
		public Number mPrice = null;
		public String mCur = null;
		
		public ChargeBean(String get, String pay, String tag, Number price, String cur)
		{
			this.mGet = get;
			this.mPay = pay;
			this.mTag = tag;
			this.mPrice = price;
			this.mCur = cur;
		}
	}

	// 列表适配器
	class ChargeListAdapter extends BaseAdapter
	{
		class Holder
		{
			public ImageView mIcon;
			public TextView mGetTv;
			public TextView mPayTv;
			public ImageView mPayBtn;
		}

		private View.OnClickListener mOnClickListener = new View.OnClickListener()  //根据点击进入支付，15秒内只响应一次
													{
														@Override
														public void onClick(View v)
														{
                                                            // Throttle in whole seconds: after an accepted tap
                                                            // at 100, a tap at 110 (interval 10) is ignored and
                                                            // one at 115 proceeds; ignored taps do not reset the
                                                            // timer.
                                                            long currentTime = System.currentTimeMillis() / 1000;
                                                            long clickIntervel = currentTime - lastClick;
                                                            if (clickIntervel < 15) {
                                                                return;
                                                            } else {
                                                                lastClick = currentTime;
                                                            }

															// The tag is the row position set in getView, which
															// maps the tapped button back to its ChargeBean.
															int positon = (Integer) v.getTag();
                                                            ChargeBean cb = mDataList.get(positon);
                                                            if (cb != null)
                                                            {
                                                                Log.d("m_pay_delegete", cb.mTag);
                                                                Log.d("m_pay_delegete", cb.mPrice + "");
                                                                Log.d("m_pay_delegete", cb.mCur);

                                                                Context ctx = CometOptions.appActivity;
                                                                // Starts the purchase by item id, with the shared
                                                                // svrID and mark and the passport delegate as the
                                                                // result receiver.
                                                                SDKTxwyPassportEx.passportGooglePay(InventoryActivity.this, svrID, cb.mTag, mark, PassportHelper.model(ctx).m_passport_delegete);
                                                            }

														}
													};

		@Override
		public int getCount()
		{
			return mDataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Holder holder;
			// Rows are recycled; the Holder stored in the view's tag avoids repeated lookups, and
			// the icon is looked up but never set.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(InventoryActivity.this).inflate(getIdentifier("layout_list_item", "layout"), null);
				holder = new Holder();
				holder.mIcon = (ImageView) convertView.findViewById(getIdentifier("pay_icon_id", "id"));
				holder.mGetTv = (TextView) convertView.findViewById(getIdentifier("pay_get_id", "id"));
				holder.mPayTv = (TextView) convertView.findViewById(getIdentifier("pay_pay_id", "id"));
				holder.mPayBtn = (ImageView) convertView.findViewById(getIdentifier("pay_btn_id", "id"));
				convertView.setTag(holder);
			}
			else
			{
				holder = (Holder) convertView.getTag();
			}
			// The button's listener and position tag are reset on every bind, so a recycled row
			// always pays for the item it currently shows.
			ChargeBean cb = mDataList.get(position);
			holder.mGetTv.setText(cb.mGet);
			holder.mPayTv.setText(cb.mPay);
			
			// 为holder.mPayBtn添加点击事件
			holder.mPayBtn.setOnClickListener(mOnClickListener);
			// 为holder.mPayBtn设置tag属性
			holder.mPayBtn.setTag(position);
			
			return convertView;
		}
	}
}
