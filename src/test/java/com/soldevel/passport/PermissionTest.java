/*
 * Checks permission handling at launch and when the game asks for one. askedLauncher builds the
 * launcher, accepts its explanation dialog and returns once READ_MEDIA_IMAGES has been requested.
 * The launch tests then answer that request with a grant or a denial. The third test asks through
 * SDKApi, builds PermissionsActivity from the intent the game started and checks its result. It
 * then checks that an already granted permission and the storage alert start nothing.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import com.brirotix.SDKApi;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.permission.PermissionsActivity;
import com.soldevel.passport.xdsdk.permission.PermissionsActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    static final String MEDIA = "android.permission.READ_MEDIA_IMAGES";

    private static PermissionsActivityLauncher askedLauncher() throws Exception {
        Game.device();
        PermissionsActivityLauncher launcher = Game.build(PermissionsActivityLauncher.class, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.waitUntil(() -> shadowOf(launcher).getLastRequestedPermission() != null);
        // The first permission asked for must be the image-media permission that the launch tests
        // answer.
        assertEquals(MEDIA, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);
        return launcher;
    }

    @Test
    public void theLauncherOpensTheGameOnceThePermissionIsGranted() throws Exception {
        PermissionsActivityLauncher launcher = askedLauncher();
        // The grant is made in the shadow application before the result arrives, so a check by the
        // launcher agrees with the result array.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MEDIA);
        launcher.onRequestPermissionsResult(0, new String[]{MEDIA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // After the grant, the next started activity is the game activity, found by class name,
        // and the launcher finishes.
        assertEquals("tw.txwy.and.snqx.UnityPlayerActivity", shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aDeniedPermissionLeadsToSettingsOrOut() throws Exception {
        PermissionsActivityLauncher launcher = askedLauncher();
        launcher.onRequestPermissionsResult(0, new String[]{MEDIA}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Game.texts(settings.getWindow().getDecorView()).contains("Please allow the permission in Settings."));
        // The negative button on the settings dialog makes the launcher finish.
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Game.waitUntil(() -> true);
        assertTrue(launcher.isFinishing());
        // Every intent the launcher started must have no component; the loop reads them all, so
        // none aimed at the game can slip through.
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }

    @Test
    public void theGameAsksForAPermissionAndHearsTheResult() throws Exception {
        FragmentActivity game = Game.game("en");
        SDKApi.requstPermissionForResult(game, "android.permission.POST_NOTIFICATIONS", 7, false);
        // The request code 7 given to SDKApi is kept on the activity started for result.
        ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(7, ask.requestCode);
        // PermissionsActivity is built from the game's intent and asks for the permission named in
        // it as it starts.
        Activity asking = Game.build(PermissionsActivity.class, ask.intent);
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        asking.onRequestPermissionsResult(0, new String[]{"android.permission.POST_NOTIFICATIONS"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Activity.RESULT_OK, shadowOf(asking).getResultCode());
        assertTrue(asking.isFinishing());

        // already granted: nothing to ask
        while (shadowOf(game).getNextStartedActivityForResult() != null) { }
        SDKApi.requstPermissionForResult(game, "android.permission.POST_NOTIFICATIONS", 8, false);
        // The permission is already granted, so no activity is started for request code 8.
        assertNull(shadowOf(game).getNextStartedActivityForResult());

        // the old storage alert asks for the external-storage permissions, which end at Android 12L
        SDKTxwyPassport.startPermissionsAlert(game, 9, false);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
