/*
 * Transparent activity that asks for the runtime permissions passed in its launch intent and
 * reports the outcome to the launching activity through setResult. A caller starts it with the
 * static startActivityForResult, which packs the permission array and two flags; onCreate rejects
 * any other kind of launch. While isRequireCheck is true, each onResume takes one of three paths:
 * a custom sized alert, an explanation or a direct system request, or a dialog that sends the user
 * to the app settings. A denial clears isRequireCheck, so returning from the system prompt does
 * not prompt again. The settings button sets it again, so coming back from settings runs a fresh
 * check, and an isOpened marker written through SP tells a first launch apart from later ones.
 */
package com.soldevel.passport.xdsdk.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.soldevel.passport.xdsdk.Constants;
import com.soldevel.passport.xdsdk.utils.LocaleConfigurationWrapper;
import com.soldevel.passport.xdsdk.utils.LogUtil;
import com.soldevel.passport.xdsdk.utils.SP;
import com.soldevel.passport.xdsdk.utils.TxwyLayout;

/**
 * 权限请求界面
 */
public class PermissionsActivity extends Activity {
    /**
     * Read from the intent. When true, an explanation dialog comes before the request, a denial
     * sends the user to the home screen, and the isOpened marker is written.
     */
    private boolean isNecessaryPermission = false;
    /**
     * Intent extra keys. startActivityForResult writes them and onCreate and getPermissions read
     * them, so both sides must use these constants.
     */
    private static final String EXTRA_PERMISSIONS = "txwy.permissions";
    private static final String EXTRA_SHOW_ONE = "txwy.permissions.aler.show.one";
    private static final String EXTRA_NECESSARY_PERMISSION = "txwy.permissions.necessary";

    /**
     * Passed to ActivityCompat.requestPermissions and matched in onRequestPermissionsResult. Any
     * other code is handled as a denial.
     */
    private final int PERMISSION_REQUESR_CODE = 0; // 请求权限码

    private PermissionsChecker permissionsChecker; // 权限检测器
    private boolean isRequireCheck; // 是否检测权限，如果当前界面不检测权限，只检测权限结果
    /**
     * When true, onResume shows the custom sized alert instead of the system request flow.
     */
    private boolean ONLY_SHOW_ONE = false;
    private static final String TAG = "PermissionsActivity";

    /**
     * Starting with isRequireCheck true makes the first onResume run the permission flow.
     */
    public PermissionsActivity() {
        isRequireCheck = true;
    }

    /**
     * 用户处理业务结果后再通过onActivityResult返回宿主Activity（请求请求）
     *
     * @param activity    宿主(requestActivity)
     * @param permissions 传入的权限
     * @param requestCode 请求码
     */
    public static void startActivityForResult(Activity activity, boolean onlyShowone, boolean necessaryPerimission, int requestCode, String... permissions) {
        // The caller gets the result in its onActivityResult with requestCode: RESULT_OK once
        // every permission is granted, or RESULT_CANCELED set explicitly when an optional
        // permission is refused. The varargs array becomes the extra that onCreate requires.
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_SHOW_ONE, onlyShowone);
        intent.putExtra(EXTRA_NECESSARY_PERMISSION, necessaryPerimission);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Reads the saved language with an empty default, then attaches the context returned by
        // LocaleConfigurationWrapper.wrapLocale, so dialog texts resolved later follow that
        // language.
        String language = SP.getString(newBase, Constants.LANGUAGE, "");
        LogUtil.d(TAG, "PermissionsActivity-->language------: " +language);

        super.attachBaseContext(LocaleConfigurationWrapper.wrapLocale(newBase, LocaleConfigurationWrapper.getLocale(language)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launch without the permissions extra, such as a plain Intent, fails here at once.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSIONS)) {
            throw new RuntimeException(TAG + "需要使用静态startActivityForResult方法启动!");
        }
        ONLY_SHOW_ONE = getIntent().getBooleanExtra(EXTRA_SHOW_ONE, false);
        isNecessaryPermission = getIntent().getBooleanExtra(EXTRA_NECESSARY_PERMISSION, false);

        // An empty, full-size view with a transparent background is the only content, and all
        // interaction happens in dialogs.
        View contentView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(lp);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        setContentView(contentView);
        // The checker and TxwyLayout.init take this activity as context and must be set up before
        // onResume uses them.
        permissionsChecker = new PermissionsChecker(this);
        TxwyLayout.init(this);

    }

    /**
     * Written only for necessary-permission launches (see the end of onResume). isOpened reads it
     * back on later launches.
     */
    private void saveOpenStatus(){
        SP.putString(this, "isOpened", "true");
    }

    /**
     * True only when the stored value is exactly "true"; the empty default gives false.
     */
    private boolean isOpened() {
        String str = SP.getString(this, "isOpened", "");
        if(TextUtils.equals(str, "true")) return true;
        return false;
    }

    /**
     * 首次弹窗点击权限或者点击不在开启后再次弹窗点击权限，需要跳转到手机系统设置中
     * <p>
     * 1 当用户请求但是拒绝权限的时候，通过弹框方式进行解释，用户确认后进行二次权限请求
     * 2 当用户拒绝并且选择不再提示的时候，只能通过应用设置页面手动设置权限
     */
    @Override
    protected void onResume() {
        super.onResume();

        LogUtil.d(TAG, "PermissionsActivity--onResume");

        // Read before the save at the end of this method, so the very first resume sees false even
        // though it writes the marker.
        boolean isOpened = isOpened();
        if (isRequireCheck) { //首次弹窗点击权限或者点击不在开启后再次弹窗点击权限,此时isRequireCheck为true
            if (ONLY_SHOW_ONE) { // showCustomPermissionAlert不支持第二次打开弹出权限设置框
                showCustomPermissionAlert();//客户自定义的提示框
            } else {
                // isFirst becomes true if any permission has no rationale to show, which is the
                // case both for a permission never asked and for one denied with "don't ask
                // again".
                boolean isFirst = false;
                String[] permissions = getPermissions();
                for (String permission : permissions) {

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        isFirst = true; //首次弹窗
                    }
                }
                // Example: a necessary permission denied permanently on an earlier launch has
                // isOpened true and no rationale, so the settings dialog opens. On the first
                // launch isOpened is false, so the system request path runs instead.
                if (isFirst && isOpened && isNecessaryPermission) { // 如果不是首次弹窗且点击不再提示，则弹出设置框引导用户设置
                    /**
                     * true: 非首次请求，用户前台拒绝了权限
                     * false: 1.首次请求权限; 2.用户勾选了不再提示
                     * */
                    LogUtil.d(TAG, "打开设置提示框");
                    // Finishes with RESULT_OK if nothing is missing, for example after the user
                    // enabled the permissions in settings.
                    onResumeCheck(); // 检查权限
                    showMissingPermissionDialog();//打开设置示框
                } else {
                    showPermissionAlert();//系统的提示框
                }
            }
        }

        // Only necessary-permission launches set the marker, so the settings branch above never
        // runs for optional ones.
        if (!isOpened && isNecessaryPermission) {
            // 临时存储状态（已经打开界面），在首次弹框后，此时isRequireCheck为true，权限没有点击的情况，使用
            saveOpenStatus();
        }
    }

    private void showPermissionAlert() {
        LogUtil.d(TAG, "showPermissionAlert");
        String[] permissions = getPermissions();
        if (!permissionsChecker.lacksPermissions(permissions)) {
            allPermissionsGranted();
        }

        // Optional permissions skip the explanation and go straight to the request.
        if (!isNecessaryPermission) {
            eventPermission();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            builder.setTitle(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getNeccessaryPermissionAlertText());
            builder.setMessage(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getAppInitFriendlyTips(false, permissions));
            builder.setPositiveButton(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getPositiveText(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                    eventPermission();
                }
            });
            // Non-cancelable and without a negative button, so the only way forward is the system
            // request.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Hosts PermissionsAlertView, built from the checker's list, in a non-cancelable dialog. Its
     * OK button only finishes: no system request is made and setResult is not called.
     */
    private void showCustomPermissionAlert() {
        LogUtil.d(TAG, "showCustomPermissionAlert");
        String[] permissions = getPermissions();
        if (!permissionsChecker.lacksPermissions(permissions)) {
            allPermissionsGranted();
        }

        AlertDialog alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
        // Sized after show(), to 0.7 of the display height and 0.9 of its width. On a 1080x2400
        // display that gives 972 wide and 1680 high.
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = getWindowManager().getDefaultDisplay();
        lp.height = (int) (d.getHeight() * 0.7); // 高度设置为屏幕的0.7
        lp.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        window.setAttributes(lp);
        PermissionsAlertView view = new PermissionsAlertView(this,
                PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getAppInitFriendlyTips(permissionsChecker.GetPermissionsList()),
                new PermissionsAlertView.OkButtonClickListener() {

                    @Override
                    public void onClick() {
                        finish();
                    }
                });
        // Replacing the window content drops the empty AlertDialog's own layout, so only the
        // custom view shows.
        window.setContentView(view);

    }

    /**
     * Used on the settings-dialog path of onResume: finishes with RESULT_OK when nothing is
     * missing any more.
     */
    private void onResumeCheck() {
        String[] permissions = getPermissions();
        if (!permissionsChecker.lacksPermissions(permissions)) {
            allPermissionsGranted();
        }
    }

    /**
     * Requests only while isRequireCheck is true and something is missing. If everything is
     * already granted it returns RESULT_OK. With isRequireCheck false it finishes without setting
     * a result.
     */
    private void eventPermission() {
        LogUtil.d(TAG, "eventPermission");
        if (isRequireCheck) {
            LogUtil.d(TAG, "isRequireCheck == true");
            String[] permissions = getPermissions();
            if (permissionsChecker.lacksPermissions(permissions)) {
                requestPermission(permissions);
            } else {
                allPermissionsGranted();
            }
        } else {
            LogUtil.d(TAG, "isRequireCheck == false");
            finish();
        }
    }

    // 返回传递的权限参数
    private String[] getPermissions() {
        // Read again from the launch intent on every call rather than cached.
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            LogUtil.d(TAG, "没有权限请求，退出权限请求页面！");
            finish();
        }
        return permissions;
    }

    // 全部权限均已获取
    private void allPermissionsGranted() {
        LogUtil.d(TAG, "allPermissionsGranted");
        // RESULT_OK tells the launching activity that every requested permission is held.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * For necessary permissions, opens the home screen and leaves the result as it is. Otherwise
     * it sets RESULT_CANCELED. Every caller calls finish afterwards.
     */
    private void setPermissionsDeny() {
        if (isNecessaryPermission) {
            LogUtil.d(TAG, "缺少必要权限，退出游戏");
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
    }

    private void requestPermission(String[] permissions) {
        LogUtil.d(TAG, "requestPermission" + permissions.toString());
        // The answer comes back asynchronously in onRequestPermissionsResult with
        // PERMISSION_REQUESR_CODE.
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUESR_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any other request code, or any denied entry, goes to the denial branch.
        if (requestCode == PERMISSION_REQUESR_CODE && hasAllPermissionsGranted(grantResults)) {
            LogUtil.d(TAG, "onRequestPermissionsResult: allPermissionsGranted");
            isRequireCheck = true; //请求了权限并且通过，权限检测标志为true，退出当前Activity
            allPermissionsGranted();
        } else {
            LogUtil.d(TAG, "onRequestPermissionsResult: showMissingPermissionDialog");
            isRequireCheck = false; //由于在权限设置界面，未授权，权限检测标志为false，不校验
            // isFirst stays true only if every returned permission can still show a rationale, so
            // none was refused with "don't ask again". Example: a permission refused once gives
            // true and the retry dialog shows. After "don't ask again" it gives false, and only
            // the settings dialog can lead to a grant.
            boolean isFirst = true;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    isFirst = false;
                }
            }
            if (isFirst) {
                showRepeatTipsDialog(permissions);
            } else {
                showMissingPermissionDialog();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is done here with results. Coming back from settings is handled by onResume,
        // because startAppSetting uses startActivity.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "权限结果来了1");
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry. An empty array returns true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Offers the app settings page. Cancel, back and the negative button all call
     * setPermissionsDeny and finish. The settings button keeps this activity alive, so onResume
     * checks again when the user returns.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back is handled only on key-up and only when the event was not canceled.
                        // It goes through cancel(), so onCancel still runs although the dialog is
                        // non-cancelable.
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
                        LogUtil.d(TAG, "showMissingPermissionDialog --on onCancel");
                        setPermissionsDeny();
                        finish();
                    }
                });
        builder.setMessage(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getOpenPermissionTips());
        builder.setNegativeButton(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getCancleText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                setPermissionsDeny();
                LogUtil.d(TAG, "setResult() : 拒绝！设置页面");
                finish();
            }
        });
        builder.setPositiveButton(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getSettingText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isRequireCheck = true; //跳去设置界面,此时用户点击后再返回权限检测标志为true,会触发权限检测工作
                startAppSetting();
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Explains a refusal that can still be asked again. The positive button repeats the request,
     * which leads back to onRequestPermissionsResult. Back, cancel and the negative button deny
     * and finish, as in showMissingPermissionDialog.
     */
    private void showRepeatTipsDialog(String[] permissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Same back handling as in showMissingPermissionDialog: consumed on key-up
                        // and routed through cancel() to reach onCancel.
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
        builder.setMessage(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getNoPermissionsAlertText());
        builder.setNegativeButton(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getCancleText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setPermissionsDeny();
                LogUtil.d(TAG, "setResult() : 拒绝！");
                finish();
            }
        });
        builder.setPositiveButton(PermissionsTipsTxetMananger.getInstance(PermissionsActivity.this).getPermissionsText(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reuses the array from the denied request. The AlertDialog closes on its own
                // after a button click.
                requestPermission(permissions);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    // 启动应用的设置
    private void startAppSetting() {
        // Opens this app's system details page, found by its package: URI, where the user can
        // grant the permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
