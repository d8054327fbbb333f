package com.naver.glink.android.sdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.plug.cafe.util.DisplayUtils;

/**
 * The plug SDK's settings, string resources read by name like the passport's config.xml: the mode
 * (naver_plug_mode: cafe or lounge), the cafe and lounge ids and the API host; and the theme they give.
 */
public class SdkConfig {
    /**
     * Null until init; before that, get returns null and every static reader that uses the
     * instance throws NullPointerException.
     */
    private static SdkConfig instance;

    private final Context context;
    private final String mode;
    private final int cafeId;
    private final String loungeId;
    private final String apiHost;
    private final boolean menuSwitchable;
    private final String phase;
    private final boolean offsetApi;
    private final Theme theme;

    /** The colors of the plug's screens. */
    public static class Theme {
        public final int primaryColor;

        Theme(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        /** An icon, or a button's text, in the theme color. */
        public void applyPrimaryColor(View view) {
            if (view instanceof ImageView) ((ImageView) view).setColorFilter(primaryColor);
            if (view instanceof TextView) ((TextView) view).setTextColor(primaryColor);
        }
    }

    /** Sizes views in dp. */
    public static class ViewSizer {
        public void setSize(View view, int widthDp, int heightDp) {
            DisplayUtils.setSize(view, DisplayUtils.dpToPx(widthDp), DisplayUtils.dpToPx(heightDp));
        }
    }

    private SdkConfig(Context context) {
        // The application context, so the config never keeps an activity alive.
        this.context = context.getApplicationContext();
        mode = setting("naver_plug_mode");
        String cafe = setting("naver_cafe_id");
        // Empty gives 0; any other non-numeric value throws NumberFormatException, and init fails.
        cafeId = cafe.isEmpty() ? 0 : Integer.parseInt(cafe);
        loungeId = setting("naver_lounge_id");
        apiHost = setting("naver_api_host");
        menuSwitchable = Boolean.parseBoolean(setting("naver_menu_switchable"));
        phase = setting("naver_phase");
        offsetApi = "offset".equals(setting("naver_profile_api"));
        String color = setting("naver_theme_color");
        // With no setting, the fixed default color is used; otherwise parseColor takes forms like
        // "#RRGGBB" or "#AARRGGBB" and throws on anything it cannot parse.
        theme = new Theme(color.isEmpty() ? Color.rgb(0x03, 0xC7, 0x5A) : Color.parseColor(color));
    }

    private String setting(String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    /** Reads the settings of the app this context belongs to; Glink does it when the plug opens. */
    public static void init(Context context) {
        instance = new SdkConfig(context);
    }

    public static SdkConfig get() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    /** The lounge of the plug's lounge mode. */
    public static class Lounge {
        private final String loungeId;

        Lounge(String loungeId) {
            this.loungeId = loungeId;
        }

        public String getLoungeId() {
            return loungeId;
        }
    }

    public static Lounge lounge() {
        return new Lounge(instance.loungeId);
    }

    /** Whether the player is logged in to Naver (the login saves its token). */
    public static boolean isLoggedIn() {
        // Signed in means a non-empty "access_token" in the "naver_login" preferences; an absent
        // key counts as empty.
        return !getContext().getSharedPreferences("naver_login", Context.MODE_PRIVATE).getString("access_token", "").isEmpty();
    }

    public static ViewSizer getViewSizer() {
        return new ViewSizer();
    }

    public static boolean isSmallScreen() {
        // Below 360dp is small and 600dp or more is a tablet, so a 411dp phone is neither.
        return getContext().getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    /** The screen's size in pixels. */
    public static class ScreenSize {
        private final int width;

        ScreenSize(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }
    }

    public static ScreenSize getScreenSize() {
        // DisplayMetrics width, which can leave out system bars; SdkContext's resolution gives the
        // full size.
        return new ScreenSize(getContext().getResources().getDisplayMetrics().widthPixels);
    }

    /** A layout for a large screen (a tablet's). */
    public static boolean isLargeLayout() {
        return isTablet();
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    public static boolean isTablet() {
        return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static Theme getTheme() {
        return instance.theme;
    }

    /** Whether a board's menu name lets the player switch the menu in place. */
    public static boolean isMenuSwitchable() {
        return instance.menuSwitchable;
    }

    public static boolean isPlugSdk() {
        // Only the exact, lower-case "lounge" selects the lounge; any other value, including none,
        // means cafe mode.
        return "lounge".equals(instance.mode);
    }

    public static boolean isCafeSdk() {
        return !isPlugSdk();
    }

    public static int getCafeId() {
        return instance.cafeId;
    }

    /** The phase of Naver's services that the plug uses (naver_phase: release, stage or dev; none: release). */
    public static boolean isRelease() {
        // Any other value, such as "dev", is neither release nor stage.
        return instance.phase.isEmpty() || "release".equals(instance.phase);
    }

    public static boolean isStage() {
        return "stage".equals(instance.phase);
    }

    /** How the cafe's API pages a member's lists (naver_profile_api: cursor, the default, or offset). */
    public static boolean isCursorApi() {
        return !instance.offsetApi;
    }

    public static boolean isOffsetApi() {
        return instance.offsetApi;
    }

    /** Whether posts and comments offer their machine translation (naver_translation: true or false). */
    public static boolean isTranslationEnabled() {
        // Read on every call, unlike the settings read at init.
        return Boolean.parseBoolean(instance.setting("naver_translation"));
    }

    public static String getApiHost() {
        return instance.apiHost;
    }

    /** A list whose header was moved away keeps its place when the player switches the menu back. */
    public static boolean isRestoreScrollEnabled() {
        // Always true; nothing turns it off.
        return true;
    }

    /** A checkable button in the theme: the theme color when checked (or always, with `always`). */
    public void applyTheme(CompoundButton button, boolean always) {
        // Unchecked shows gray unless `always` is set.
        int idle = always ? theme.primaryColor : Color.GRAY;
        // ColorStateList takes the first state set that matches; the empty set matches every
        // state, so it must come last.
        button.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{theme.primaryColor, idle}));
    }

    /** A list in the theme: on the white of the plug's screens. */
    public void applyListTheme(View list) {
        list.setBackgroundColor(Color.WHITE);
    }
}
