/*
 * Builds localized permission-prompt strings for dialogs, looking each text up by resource name
 * through XDHelper, either in the current locale or in an explicit language code. The
 * friendly-tips builders turn a permission list into a bracketed block of names. They then append
 * explanation lines for phone-state and storage permissions. A shared addedList keeps
 * storage-family permissions from being named twice within one build and is emptied when each
 * build ends. One lazily created instance holds the Context and these working fields, so every
 * build reuses the same fields.
 */
package com.soldevel.passport.xdsdk.permission;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.utils.LogUtil;

import java.util.ArrayList;

public class PermissionsTipsTxetMananger {

    /**
     * Created on the first getInstance call and kept afterwards; every text lookup uses the
     * Context captured at that moment.
     */
    private static PermissionsTipsTxetMananger instance;

    /**
     * Replaced with a new buffer at the start of each name-list build; only the buffer from the
     * last build stays referenced.
     */
    private StringBuffer stringBuffer;
    /**
     * Holds group markers already named in the current build, and so far "storage" is the only
     * one; it is cleared after every build so the next list starts fresh.
     */
    private ArrayList<String> addedList;
    private Context context;
    private final String TAG = "PermissionsTipsTxetMananger";

    private PermissionsTipsTxetMananger(Context context) {
        this.context = context;
        this.addedList = new ArrayList<>();
    }

    /**
     * Lazily creates the single instance; the context passed on later calls is ignored, so the
     * first caller's Context is used for all string lookups.
     */
    public static PermissionsTipsTxetMananger getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionsTipsTxetMananger(context);
        }

        return instance;
    }

    public String getTipsTitle() {
        return getString("permgrouplab_first_alert");
    }

    /**
     * Same layout as getAppInitFriendlyTips(String...) but every string is resolved for the
     * language code lan. For READ_PHONE_STATE plus READ_MEDIA_IMAGES the result is the must-name
     * alert, a newline, the storage label alone in brackets (phone has no list name), then the
     * phone line and the storage line.
     */
    public String getAppInitFriendlyTipsByLanguage(String lan, String... permissions) {
        String permissionsText = getMustPermissionsTextByLanguage(lan, permissions);
        LogUtil.d(TAG, "getAppInitFriendlyTipsByLanguage ---: " + permissionsText);
        String mes = getStringByLanguage("permgrouplab_first_must_name_alert", lan);
        String alerType1 = "";
        String alerType2 = "";
        // Repeated matching permissions just reassign the same text, and the phone line always
        // comes before the storage line whatever the input order.
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                alerType1 = getStringByLanguage("permgrouplab_first_phone", lan);
            }
            if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                TextUtils.equals(permission, Manifest.permission.READ_MEDIA_IMAGES)) {
                alerType2 = getStringByLanguage("permgrouplab_first_storage", lan);
            }

        }

        return mes + "\n[" + permissionsText + "]" + alerType1 + alerType2;
    }

    /**
     * Result is the title line, a newline, the newline-separated names in brackets, then the
     * optional phone and storage explanations; with no permissions the bracket block is empty and
     * no extra lines follow.
     */
    public String getAppInitFriendlyTips(String... permissions) {
        String permissionsText = getMustPermissionsText(permissions);
        LogUtil.d(TAG, "getAppInitFriendlyTips 一个参数 ---: " + permissionsText);
        String mes = getString("permgrouplab_first_must_name_alert");
        String alerType1 = "";
        String alerType2 = "";
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                alerType1 = getString("permgrouplab_first_phone");
            }
            if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                TextUtils.equals(permission, Manifest.permission.READ_MEDIA_IMAGES)
            ) {
                alerType2 = getString("permgrouplab_first_storage");
            }

        }


        return mes + "\n[" + permissionsText + "]" + alerType1 + alerType2;
    }

    /**
     * needTitle false drops the must-name alert and its newline, so the text starts directly at
     * the opening bracket.
     */
    public String getAppInitFriendlyTips(boolean needTitle, String... permissions) {
        String permissionsText = getMustPermissionsText(permissions);
        LogUtil.d(TAG, "getAppInitFriendlyTips 两个参数---: " + permissionsText);
        String mes = getString("permgrouplab_first_must_name_alert");
        String alerType1 = "";
        String alerType2 = "";
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                alerType1 = getString("permgrouplab_first_phone");
            }
            if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                TextUtils.equals(permission, Manifest.permission.READ_MEDIA_IMAGES)) {
                alerType2 = getString("permgrouplab_first_storage");
            }

        }

        if (needTitle) {
            return mes + "\n[" + permissionsText + "]" + alerType1 + alerType2;
        }
        return "[" + permissionsText + "]" + alerType1 + alerType2;
    }

    /**
     * Language-specific twin of the needTitle variant; lan is passed to every lookup, including
     * the per-permission names.
     */
    public String getAppInitFriendlyTipsByLanguage(String lan, boolean needTitle, String... permissions) {
        String permissionsText = getMustPermissionsTextByLanguage(lan, permissions);
        LogUtil.d(TAG, "getAppInitFriendlyTipsByLanguage ---: " + permissionsText);
        String mes = getStringByLanguage("permgrouplab_first_must_name_alert", lan);
        String alerType1 = "";
        String alerType2 = "";
        for (String permission : permissions) {
            if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                alerType1 = getStringByLanguage("permgrouplab_first_phone", lan);
            }
            if (TextUtils.equals(permission, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                    TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    TextUtils.equals(permission, Manifest.permission.READ_MEDIA_IMAGES)) {
                alerType2 = getStringByLanguage("permgrouplab_first_storage", lan);
            }

        }

        if (needTitle) {
            return mes + "\n[" + permissionsText + "]" + alerType1 + alerType2;
        }
        return "[" + permissionsText + "]" + alerType1 + alerType2;
    }

    /**
     * Joins names with the ideographic comma instead of newlines and adds no brackets, so
     * {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE} yields the alert head followed by the
     * storage label once.
     */
    public String getRequstFriendlyTips(String... permissions) {
        String permissionsText = getPermissionsText(permissions);
        String alertHead = getString("permgrouplab_alert");
        return alertHead + permissionsText;
    }

    public String getPositiveText() {
        return getString("permgrouplab_ok");
    }

    public String getPositiveTextByLanguage(String lan) {
        return getStringByLanguage("permgrouplab_ok", lan);
    }


    public String getNeccessaryPermissionAlertText() {
        return getString("permgrouplab_first_must_name_alert");
    }


    public String getNeccessaryPermissionAlertTextByLanguage(String lan) {
        return getStringByLanguage("permgrouplab_first_must_name_alert", lan);
    }

    /**
     * Unlike the private varargs overload, returns the fixed request string rather than a list of
     * names.
     */
    public String getPermissionsText() {
        return getString("permgrouplab_request");
    }

    public String getPermissionsTextByLanguage(String lan) {
        return getStringByLanguage("permgrouplab_request", lan);
    }

    public String getNoPermissionsAlertText() {
        return getString("permgrouplab_diss_alert");
    }

    public String getNoPermissionsAlertTextByLanguage(String lan) {
        return getStringByLanguage("permgrouplab_diss_alert", lan);
    }

    public String getOpenPermissionTips() {
        return getString("permgrouplab_setting_tip");
    }

    public String getOpenPermissionTipsByLanguage(String lan) {
        return getStringByLanguage("permgrouplab_setting_tip", lan);
    }

    public String getCancleText() {
        return getString("MSG_CANCEL");
    }

    public String getCancleTextByLanguage(String lan) {
        return getStringByLanguage("MSG_CANCEL", lan);
    }

    public String getSettingText() {
        return getString("permgrouplab_setting");
    }

    public String getSettingTextByLanguage(String lan) {
        return getStringByLanguage("permgrouplab_setting", lan);
    }

    public String getRepeatTips() {
        return getString("permgrouplab_repeat_alert");
    }

    /**
     * Builds the comma-joined names; permissions that map to an empty name are skipped, so only
     * storage-family entries ever add text.
     */
    private String getPermissionsText(String... permissions) {
        stringBuffer = new StringBuffer();
        for (String permission : permissions) {
            LogUtil.d(TAG, "--getPermissionsText--permission : " + permission);
            String name = getPermissonName(permission);
            if (!TextUtils.isEmpty(name)) {
                stringBuffer.append(name).append("、");
            }
        }
        // Drops the trailing separator; any non-empty buffer ends with one and is at least two
        // characters long, while an empty buffer is left as is.
        if (stringBuffer.length() > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        // Clearing here is what resets duplicate suppression; without it a later build would leave
        // out the storage label entirely.
        addedList.clear();
        return stringBuffer.toString();
    }

    /**
     * Same as getPermissionsText but with one name per line, so the bracket block in the friendly
     * tips shows a vertical list.
     */
    private String getMustPermissionsText(String... permissions) {
        stringBuffer = new StringBuffer();
        for (String permission : permissions) {
            LogUtil.d(TAG, "--getMustPermissionsText--permission : " + permission);
            String name = getPermissonName(permission);
            if (!TextUtils.isEmpty(name)) {
                stringBuffer.append(name).append("\n");
            }
        }
        if (stringBuffer.length() > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        addedList.clear();
        return stringBuffer.toString();
    }

    /**
     * Language-aware form of getMustPermissionsText; it shares addedList with the other builders
     * and clears it when done.
     */
    private String getMustPermissionsTextByLanguage(String lan, String... permissions) {
        stringBuffer = new StringBuffer();
        for (String permission : permissions) {
            LogUtil.d(TAG, "--getMustPermissionsTextByLanguage--permission : " + permission);
            String name = getPermissonNameByLanguage(permission, lan);
            if (!TextUtils.isEmpty(name)) {
                stringBuffer.append(name).append("\n");
            }
        }
        if (stringBuffer.length() > 1) {
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        addedList.clear();
        return stringBuffer.toString();
    }

    /**
     * Maps a permission to its display name; only the three storage permissions have a case, and
     * every other permission returns an empty string and is left out of the lists. A null
     * permission throws NullPointerException from the string switch.
     */
    private String getPermissonName(String permission) {
        String permissionText = "";
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                // The first storage-family permission in a build gets the label and records
                // "storage"; later ones return empty, so READ and WRITE external storage together
                // appear once.
                if (!addedList.contains("storage")) {
                    permissionText = getString("permgrouplab_storage");
                    addedList.add("storage");
                } else {
                    return "";
                }
                break;
        }
        return permissionText;
    }


    /**
     * Same mapping as getPermissonName, with the label looked up for lan.
     */
    private String getPermissonNameByLanguage(String permission, String lan) {
        String permissionText = "";
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                if (!addedList.contains("storage")) {
                    permissionText = getStringByLanguage("permgrouplab_storage", lan);
                    LogUtil.d(TAG, "getPermissonNameByLanguage() return permissionText： " + permissionText);
                    addedList.add("storage");
                } else {
                    LogUtil.d(TAG, "getPermissonNameByLanguage() return 空字符串");
                    return "";
                }
                break;
        }
        return permissionText;
    }

    /**
     * Looks up a string resource by name for the current locale through XDHelper, using the stored
     * Context.
     */
    private String getString(String idName) {
        String string = XDHelper.getStringByLocale(context, idName);
        return string;
    }

    /**
     * Like getString, but resolved for the given language code instead of the current locale.
     */
    private String getStringByLanguage(String idName, String lan) {
        String string = XDHelper.getStringByLanguage(context, idName, lan);
        return string;
    }
}
