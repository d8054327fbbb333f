/*
 * Runs the app end to end from its launcher: the permission dialog, the terms and login screens,
 * then an account sign-in or registration, and optionally a Google Play purchase started through
 * the Unity bridge. Each step waits for the screen that the previous step led to, and Game.next is
 * given the activity that opened the next one. Two system properties decide how far the run goes:
 * without player.user it stops at the login screen, and without a sign-in or player.buy it stops
 * before paying. The start method is the script; show prints the texts of one screen and save
 * writes a picture of it.
 */
package com.soldevel.passport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.pelnera.txwy.bridge.SDKTxwyBridge;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.sdk.SDKTxwyPassportInfo;
import com.soldevel.passport.xdsdk.permission.PermissionsActivityLauncher;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import tw.txwy.and.snqx.UnityPlayerActivity;

/**
 * The start: the app launched as Android launches it, on a 1920x1080 landscape screen, with the player's
 * input from system properties (player.user, player.password, player.register=true to register first).
 * Prints what the player sees and each UnitySendMessage; saves pictures under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStart {

    @Test
    public void start() throws Exception {
        System.out.println("Passport server stand-in on https://127.0.0.1:" + Game.PORT);
        // Called before the first activity is built, as the other tests do before building the
        // launcher themselves.
        Game.device();
        Application app = RuntimeEnvironment.getApplication();

        PermissionsActivityLauncher launcher = Game.build(PermissionsActivityLauncher.class, null);
        show("launcher", launcher);
        // The launcher's first screen is an AlertDialog, so the latest dialog is cast and its
        // positive button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("player taps: " + ask.getButton(AlertDialog.BUTTON_POSITIVE).getText() + ", then Allow");
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The permission request follows the click, so the test waits until the shadow has
        // recorded it; reading it earlier would give null.
        Game.waitUntil(() -> shadowOf(launcher).getLastRequestedPermission() != null);
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // The shadow application grants the permissions before onRequestPermissionsResult runs, so
        // a later permission check by the launcher agrees with the result it is given.
        shadowOf(app).grantPermissions(asked);
        launcher.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});

        // The launcher opens the game activity, and the game activity in turn opens the login
        // screen.
        UnityPlayerActivity game = (UnityPlayerActivity) Game.next(launcher);
        Activity login = Game.next(game);
        Game.waitUntil(() -> true);
        show("terms", login);
        save(login, "terms");
        System.out.println("player ticks both boxes and taps: Agree");
        // Both terms boxes are ticked before Agree is tapped, and the login screen is shown only
        // after that.
        Game.view(login, "cbTerms1").performClick();
        Game.view(login, "cbTerms2").performClick();
        Game.view(login, "btnAgree").performClick();
        show("login", login);
        save(login, "login");

        // With the empty default, the run stops after the login screen and prints how to pass the
        // sign-in properties.
        String user = System.getProperty("player.user", "");
        if (user.isEmpty()) {
            System.out.println("(give -Dplayer.user=... -Dplayer.password=... to sign in; add -Dplayer.register=true to register)");
            return;
        }
        System.out.println("player taps the account button");
        Game.view(login, "iv_login").performClick();
        // The account form is built only after the tap, so the test waits for the username field
        // before filling it in.
        Game.waitUntil(() -> Game.view(login, "et_input_username") != null);
        show("account", login);
        ((EditText) Game.view(login, "et_input_username")).setText(user);
        ((EditText) Game.view(login, "et_input_password")).setText(System.getProperty("player.password", ""));
        // Boolean.getBoolean is true only when the property holds "true" in any case; a missing
        // property or any other value means sign in.
        boolean register = Boolean.getBoolean("player.register");
        System.out.println("player types " + user + " and a password and taps: " + (register ? "Register" : "Sign in"));
        save(login, "account");
        // The same typed name and password go to either the register button or the sign-in button.
        Game.view(login, register ? "btn_register" : "btn_submit").performClick();
        // The wait ends when the login screen finishes or when any toast appears; if a toast
        // appeared, its text is printed.
        Game.waitUntil(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + Game.lastToast());
        // A null result means no passport is held for the game activity, and the run then prints
        // "not signed in".
        SDKTxwyPassportInfo info = SDKTxwyPassport.getPassportInfo(game);
        System.out.println(info == null ? "not signed in" : "signed in: uid=" + info.uid + " uname=" + info.uname + " sid=" + info.sid);

        String product = System.getProperty("player.buy", "");
        if (info == null || product.isEmpty()) return;
        System.out.println("the game buys " + product + " on Google Play");
        // The count of UnitySendMessage calls is taken before paying, so the last wait can tell
        // when a new message has arrived.
        int heard = UnityPlayer.sent.size();
        SDKTxwyBridge.PayWithProductID("s1", "start", product, 1);
        Activity screen = Game.purchaseScreen();
        // Index 2 of the purchase screen's fields is the order id, the same index the payment
        // tests read as the order id.
        System.out.println("Play Store purchase screen: " + Game.playStore.screen()[0] + ", order " + Game.playStore.screen()[2]
                + "; the player closes it");
        Game.closePurchaseScreen(screen);
        // Closing the screen must lead to at least one new message to the game; the test waits for
        // it instead of asserting a value.
        Game.waitUntil(() -> UnityPlayer.sent.size() > heard);
    }

    /**
     * Prints the texts of the activity's decor view and, if the latest dialog is still showing,
     * that dialog's texts as well.
     */
    public static void show(String name, Activity activity) {
        System.out.println("=== screen: " + name + " (" + activity.getClass().getSimpleName() + ") ===");
        System.out.println(Game.texts(activity.getWindow().getDecorView()));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("dialog: " + Game.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
    }

    /**
     * Draws the activity's decor view into an ARGB_8888 bitmap and writes it as
     * target/screens/<name>.png.
     */
    public static void save(Activity activity, String name) throws Exception {
        Game.waitUntil(() -> true);
        View root = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out and so has a width or height
        // of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The screens directory is created first; otherwise opening the stream fails on the first
        // picture.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getPath());
    }
}
