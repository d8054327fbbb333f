/*
 * Acts as a launch screen that holds back the game's main activity until one storage permission is
 * granted, then forwards to the activity named in its manifest meta-data. On API 33 and above the
 * permission is READ_MEDIA_IMAGES, and below that it is WRITE_EXTERNAL_STORAGE. onCreate either
 * forwards at once when nothing is missing or leaves the prompt to onResume. The prompt's button
 * requests the permission, and onRequestPermissionsResult then forwards, offers a retry dialog or
 * points to app settings. Denial clears isRequireCheck so later resumes stop prompting, and a
 * "setting" preferences flag records that the prompt was accepted once. onStart separately runs
 * OBB file verification and opens an error screen on failure.
 */
package com.soldevel.passport.xdsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;
import com.soldevel.passport.xdsdk.utils.Utils;

/**
 * 权限拦截
 */
public class PermissionsActivityLauncher extends Activity {
	private static final String TAG = "PermissionsActivityLauncher";

	//为true时使用自定义权限提示框
	private boolean ONLY_SHOW_ONE = false;

	private PermissionsChecker permissionsChecker;
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult treats any other code
	 * as a denial.
	 */
	private final int PERMISSION_REQUESR_CODE = 0;
	/**
	 * Starts true; set false after a denied request so onResume no longer re-prompts and
	 * eventPermission forwards to the main activity instead.
	 */
	private boolean isRequireCheck = true;
	/**
	 * Resolved in attachBaseContext and passed to every localized text lookup in the dialogs.
	 */
	String language;

	@Override
	protected void attachBaseContext(Context newBase) {
		// A saved language wins; an empty or absent value falls back to the system language before
		// the context's locale is wrapped.
		language = SP.getString(newBase, Constants.LANGUAGE, "");
		LogUtil.d(TAG, "PermissionsActivity-->language------: " + language);
		if (TextUtils.isEmpty(language)) {
			language = Utils.getSystemLanguage(this);
		}
		super.attachBaseContext(LocaleConfigurationWrapper.wrapLocale(newBase, LocaleConfigurationWrapper.getLocale(language)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.d(TAG ,"onCreate()>> 加载contentview！");

		// Keeps onResume on the standard AlertDialog branch rather than showCustomPermissionAlert.
		ONLY_SHOW_ONE = false;

		// An opaque black full-screen view serves as the backdrop behind the dialogs.
		View view = new View(this);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		view.setBackgroundColor(Color.rgb(0, 0, 0));
		setContentView(view);

		permissionsChecker = new PermissionsChecker(this);
		// When nothing is missing, finishGoMain calls finish() from onCreate, and Android then
		// goes straight to onDestroy, so the onResume prompt never runs.
		checkPermission();

		LogUtil.d(TAG ,"onCreate()>> checkPermission --end！");

		// Runs before onResume, the only place PermissionsAlertView, which sizes itself through
		// TxwyLayout.L1080P, can be built.
		TxwyLayout.init(this);
	}

	@Override
	protected void onStart(){
		super.onStart();

		LogUtil.d(TAG, "onStart()>> ");

		// Runs on every start, independently of the permission flow.
		if (CometUtility.isNeedVerifyObb(this)){
			LogUtil.d(TAG, "onStart()>> 需要验证obb文件");
			LogUtil.i(TAG, "onStart()>> verifyObbFileSize --start!");
			SDKTxwyPassport.verifyObbFileSize(this, 0L, new SDKTxwyPassport.VerifyObbFileListener() {
				@Override
				public void onVerifyFinish(boolean success, String mObbError) {
					LogUtil.i(TAG, "onStart()>> verifyObbFileSize>> onVerifyFinish !");

					if (!success){
						LogUtil.d(TAG, "onStart()>> verifyObbFileSize>> onVerifyFinish 验证obb文件失败！");
						// On failure the error text travels under the extra key "erroMgs"; this
						// activity is not finished here.
						Intent intent = new Intent(PermissionsActivityLauncher.this, XDObbFileErrorActivity.class);
						intent.putExtra("erroMgs",mObbError);
						startActivity(intent);
						LogUtil.d(TAG, "obb文件有问题！" + mObbError);
					}else {
						LogUtil.d(TAG, "onStart()>> verifyObbFileSize>> onVerifyFinish obb文件OK ！");
						LogUtil.d(TAG, mObbError);
					}
				}
			});
		}
	}

	/**
	 * commit() writes synchronously, so a later isOpened() call sees "true" at once.
	 */
	private void saveOpenStatus() {
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("isOpened", "true");
		editor.commit();
	}

	/**
	 * Only the exact string "true" counts; a missing key reads as "" and gives false.
	 */
	private boolean isOpened() {
		SharedPreferences settings = getSharedPreferences("setting",
				MODE_PRIVATE);
		String isOpened = settings.getString("isOpened", "");
		if (TextUtils.equals(isOpened, "true")) {
			return true;
		} else {
			return false;
		}
	}

	private void checkPermission(){
	    LogUtil.v(TAG, "checkPermission()>> --start！");

        // The empty branch is deliberate: when a permission is missing, nothing is shown here and
        // onResume raises the prompt.
        if (permissionsChecker.lacksPermissions(getPermission()) ) {// 缺少权限时在onResume中弹框处理
		}else {
            LogUtil.v(TAG, "checkPermission()>> 不缺少权限，跳转主页面！");
            finishGoMain();
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.d(TAG, "PermissionsActivityLauncher--onResume");
		// Read before any dialog, so it reflects whether the prompt was accepted on an earlier
		// visit.
		boolean b = isOpened();

		if (isRequireCheck) {
			if (ONLY_SHOW_ONE){
				showCustomPermissionAlert();
			}else {
				boolean isNeverAsk = false;
				// Mirrors getPermission: SDK_INT above 32 means API 33 or later.
				if (Build.VERSION.SDK_INT > 32){
					// The rationale flag is false both before the first request ever made and
					// after "don't ask again". The saved flag tells these apart: fresh install
					// (false, b false) shows the normal prompt; after one plain denial the
					// rationale is true and the prompt shows again; permanent denial with b true
					// goes to the settings dialog.
					isNeverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES");
				}else {
					isNeverAsk = !ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
				}
				if (isNeverAsk) {
					Log.d("myLog","不在询问 跳转设置页面");
					if (isNeverAsk && b){
						//已打开过权限提示时，引导去手机设置页面
						showMissingPermissionDialog();
					}else {
						showPermissionAlert();
					}
				} else {
					showPermissionAlert();
				}
			}

		}
	}


	/**
	 * On the main prompt, a first back-key release (repeat count 0) opens a quit confirmation and
	 * consumes the event. Confirming sends the user to the home screen without finishing this
	 * activity, and cancelling just closes the confirmation.
	 */
	private DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_UP) {// 按键松开触发
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {// 捕捉返回键
					LogUtil.d(TAG, "KEYCODE_BACK----");
					AlertDialog alertDialog = new AlertDialog.Builder(PermissionsActivityLauncher.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setMessage(XDHelper.getStringByLanguage(PermissionsActivityLauncher.this, "MSG_QUIT_ALERT_INFO", language))
							.setPositiveButton(XDHelper.getStringByLanguage(PermissionsActivityLauncher.this, "ERROR_CONFIRM", language), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									Intent myIntent=new Intent(Intent.ACTION_MAIN);
									myIntent.addCategory(Intent.CATEGORY_HOME);
									myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(myIntent);
								}
							})
							.setNegativeButton(XDHelper.getStringByLanguage(PermissionsActivityLauncher.this, "MESSAGE_UPDATE_CANCEL", language),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.create();
					alertDialog.show();
					return true;
				}else {
					return false;
				}
			} else {
				return false;
			}

		}
	};

	/**
	 * 手机上弹窗提示
	 */
	private void showPermissionAlert(){
		// Checks again first, so a permission granted in Settings while away skips the prompt and
		// forwards directly.
		LogUtil.d(TAG, "showPermissionAlert");
		if (!permissionsChecker.lacksPermissions(getPermission())) {
			allPermissionsGranted();
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle(PermissionsTipsTxetMananger.getInstance(this).getNeccessaryPermissionAlertTextByLanguage(language));
		// The tip text is built for the single permission from getPermission.
		builder.setMessage(PermissionsTipsTxetMananger.getInstance(this).getAppInitFriendlyTipsByLanguage(language, false, new String[]{getPermission()}));
		builder.setPositiveButton(PermissionsTipsTxetMananger.getInstance(this).getPositiveTextByLanguage(language), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != dialog) {
					dialog.dismiss();
				}
				// Recording the first acceptance lets a later "never ask" state in onResume lead
				// to the settings dialog.
				if(!isOpened()){
					saveOpenStatus();
				}
				eventPermission();
			}
		});
		builder.setOnKeyListener(onKeyListener);
		// Not cancelable, so the only exit besides the button is the back key via onKeyListener.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 获取权限
	 */
	private void eventPermission() {
		LogUtil.d(TAG, "eventPermission");
		// When a request was already denied, this forwards to the main activity without the
		// permission.
		if (isRequireCheck) {
			LogUtil.d(TAG, "isRequireCheck == true");
			String permission = getPermission();
			if (permissionsChecker.lacksPermissions(permission)) {
				requestPermission(new String[]{permission}); // 请求权限
			} else {
				allPermissionsGranted(); // 全部权限已获取 直接setResult
			}
		} else {
			LogUtil.d(TAG, "isRequireCheck == false");
			finishGoMain();
		}
	}

	/**
	 * 返回需要申请的权限
	 *
	 * @return
	 */
	private String getPermission() {
		// Keep in step with the API check in onResume, which tests the rationale for the same
		// permission names.
		if (Build.VERSION.SDK_INT > 32){
			return "android.permission.READ_MEDIA_IMAGES";
		}else {
			return "android.permission.WRITE_EXTERNAL_STORAGE";
		}

	}

	/**
	 * 设置权限全部允许 并关闭页面
	 */
	private void allPermissionsGranted() {
		LogUtil.d(TAG, "allPermissionsGranted");
		// Set before finishing, so a caller that started this for a result receives RESULT_OK.
		setResult(RESULT_OK);
		finishGoMain();

	}

	/**
	 * 跳转到meta-data中配置的游戏主Activity并关闭当前页面
	 */
	public void finishGoMain(){
		LogUtil.i(TAG, "finishGoMain --start！");
			String xDainActivityName = "";
			try {
				// Reads this activity's own manifest meta-data; the value under
				// "permissionAct.turnTo.mainAct" names the activity to open.
				ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
				if (activityInfo.metaData != null) {
					xDainActivityName = activityInfo.metaData.getString("permissionAct.turnTo.mainAct");
				}
				LogUtil.d(TAG , "mainActivityName = " + xDainActivityName);
			} catch (PackageManager.NameNotFoundException e) {
				//获取失败 配置有问题
				LogUtil.d(TAG , "mainActivityName 获取失败");
				e.printStackTrace();
			}

			// With no configured name, the activity simply finishes and nothing is started; the
			// exception exists only to print a stack trace and is caught at once.
			if (TextUtils.isEmpty(xDainActivityName)) {
				LogUtil.d(TAG , "严重错误，缺少游戏主ActivityName配置！！！");

				try {
					finish();
					throw new Exception("严重错误，缺少游戏主ActivityName配置");
				} catch (Exception exception) {
					exception.printStackTrace();
				}

				return;
			}

			Intent intent = new Intent();// 创建Intent对象
			// ComponentName needs the fully qualified class name, and the package is always this
			// app's own.
			intent.setComponent(new ComponentName(getPackageName(), xDainActivityName));

		startActivity(intent);
		finish();
		LogUtil.i(TAG, "finishGoMain --end！");
	}

	/**
	 * 请求权限
	 *
	 * @param permissions
	 */
	private void requestPermission(String[] permissions) {
		LogUtil.d(TAG, "requestPermission" + permissions.toString());
		// The answer arrives in onRequestPermissionsResult with code 0.
		ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUESR_CODE); // 请求权限回调
	}

	// 请求权限回调
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// With an empty grantResults array, hasAllPermissionsGranted returns true, so that case
		// takes the granted path.
		if (requestCode == PERMISSION_REQUESR_CODE && hasAllPermissionsGranted(grantResults)) {
			LogUtil.d(TAG, "onRequestPermissionsResult: allPermissionsGranted");
			isRequireCheck = true;
			allPermissionsGranted();
		} else {
			LogUtil.d(TAG, "onRequestPermissionsResult: showMissingPermissionDialog");
			// Clearing the flag stops onResume from stacking a new prompt over the dialogs shown
			// below.
			isRequireCheck = false;
			// canAskAgain stays true only if every requested permission still shows a rationale;
			// one permanent denial switches to the settings dialog.
			boolean canAskAgain = true;
			for (String permission : permissions) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(PermissionsActivityLauncher.this,
						permission)) {
					canAskAgain = false;
				}
			}
			if (canAskAgain) {
				//拒绝按钮：重新获取新提示框
				showRepeatTipsDialog(permissions);
			}else {
				showMissingPermissionDialog();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only logs; app settings are opened with startActivity, not for a result.
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d(TAG, "权限结果来了1");
	}

	/**
	 * 该方法是用来检测onRequestPermissionsResult返回的权限（即是否拒绝)
	 *
	 * @param grantResults
	 * @return false 表示有权限没有被授权
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// Any single DENIED entry fails; an empty array passes.
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 弹出提示框选择 取消和设置
	 *
	 */
	private void showMissingPermissionDialog() {
		// Back release calls cancel(), which fires onCancel: the result becomes RESULT_CANCELED
		// and the activity finishes, matching the negative button.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PermissionsActivityLauncher.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_UP
								&& !event.isCanceled()) {
							LogUtil.d(TAG, "showMissingPermissionDialog -- on backpress");
							dialog.cancel();
							return true;
						}
						return false;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						LogUtil.d(TAG, "showMissingPermissionDialog -- on onCancel");
						setPermissionsDeny();
						finish();
					}
				});
		builder.setMessage(
				PermissionsTipsTxetMananger.getInstance(this).getOpenPermissionTipsByLanguage(language)
		);

		// 拒绝按钮：取消
		builder.setNegativeButton(
				PermissionsTipsTxetMananger.getInstance(this).getCancleTextByLanguage(language),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setPermissionsDeny();
						LogUtil.d(TAG, "setResult() : 拒绝！设置页面");
						finish();
					}
				});
		// 确认按钮：设置去
		builder.setPositiveButton(
				PermissionsTipsTxetMananger.getInstance(this).getSettingTextByLanguage(language),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Finishes right after opening settings, so coming back does not resume
						// this screen.
						startAppSetting();
						finish();
					}
				});
		// Blocks the default back and outside-touch dismissal; the explicit cancel() in the key
		// listener still reaches onCancel.
		builder.setCancelable(false);
		builder.show();

	}

	/**
	 * 设置权限 拒绝
	 */
	private void setPermissionsDeny(){
		// A caller waiting for a result sees RESULT_CANCELED once the activity finishes.
		setResult(RESULT_CANCELED);
	}


	/**
	 * 权限 拒绝 后，重新向权限提醒框
	 * 多个权限只展示一次提示
	 *
	 */
	private void showRepeatTipsDialog(final String[] permissions) {

		// Handles back and cancel exactly like showMissingPermissionDialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(PermissionsActivityLauncher.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setOnKeyListener(new DialogInterface.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK
								&& event.getAction() == KeyEvent.ACTION_UP
								&& !event.isCanceled()) {
							LogUtil.d(TAG, "showRepeatTipsDialog -- on backpress");
							dialog.cancel();
							return true;
						}
						return false;
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						LogUtil.d(TAG, "showRepeatTipsDialog -- on onCancel");
						setPermissionsDeny();
						finish();
					}
				});
		builder.setMessage(
				PermissionsTipsTxetMananger.getInstance(this).getNoPermissionsAlertTextByLanguage(language)
		);

		// 拒绝按钮：取消
		builder.setNegativeButton(
				PermissionsTipsTxetMananger.getInstance(this).getCancleTextByLanguage(language),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setPermissionsDeny();
						LogUtil.d(TAG, "setResult() : 拒绝！");
						finish();
					}
				});
		// 确认按钮：再给次机会
		builder.setPositiveButton(
				PermissionsTipsTxetMananger.getInstance(this).getPermissionsTextByLanguage(language),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Re-requests the same permissions, which returns to
						// onRequestPermissionsResult; a grant there sets isRequireCheck back to
						// true.
						requestPermission(permissions);
					}
				});
		builder.setCancelable(false);
		builder.show();

	}

	// 启动应用的设置
	private void startAppSetting() {
		// The "package:" URI opens this app's own details page.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + getPackageName()));
		startActivity(intent);
	}

	/**
	 * 手机上Alert弹框
	 *
	 * 自定义渲染UI
	 */
	private void showCustomPermissionAlert(){
		LogUtil.d(TAG, "showCustomPermissionAlert");
		final String permission = getPermission();
		if (!permissionsChecker.lacksPermissions(permission)) {
			allPermissionsGranted();
		}

		// The dialog is shown before its window attributes are changed, so the custom size is
		// applied to the live window.
		AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();//创建这对象
		dialog.show();//显示
		dialog.setCancelable(false);

		//自定义 Dialog 大小
		Window win = dialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		Display d = this.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		// Example: a 1080x1920 display gives a height of 1344 here and a width of 972 below.
		lp.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
		lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		win.setAttributes(lp);

		// The message lists the manifest-declared permissions that PermissionsChecker tracks, and
		// OK requests only the single permission from getPermission.
		PermissionsAlertView customView = new PermissionsAlertView(this, PermissionsTipsTxetMananger.getInstance(this).getAppInitFriendlyTipsByLanguage(language, permissionsChecker.GetPermissionsList()), new PermissionsAlertView.OkButtonClickListener() {
			@Override
			public void onClick() {
				requestPermission(new String[]{permission});
			}
		});

		win.setContentView(customView);
	}
}
