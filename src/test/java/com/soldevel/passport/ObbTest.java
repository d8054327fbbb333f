/*
 * Covers the checks on the game's expansion file. The first test calls the size and MD5 checks of
 * the SDK against a file of zero bytes written into the activity's OBB directory. The second
 * checks that the launcher sends the player to an error screen when the file is missing. Every
 * check callback appends "ok tips" to one shared list, so each list index stands for one call in
 * order. Size results are read at once, while MD5 results are waited for.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.CometUtility;
import com.soldevel.passport.xdsdk.permission.PermissionsActivityLauncher;
import com.soldevel.passport.xdsdk.permission.XDObbFileErrorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ObbTest {

    /**
     * Writes size zero bytes under the file name the checks look for in the activity's OBB
     * directory, creating the directory first.
     */
    private static File obb(Activity game, int size) throws Exception {
        File file = new File(game.getObbDir(), "main.324.tw.txwy.and.snqx.obb");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void theObbFileIsCheckedBySizeAndMd5() throws Exception {
        FragmentActivity game = Game.game("en");
        List<String> heard = new ArrayList<>();
        SDKTxwyPassport.verifyObbFileSize(game, 1000, (ok, tips) -> heard.add(ok + " " + tips));
        // No file exists yet, so the first size check fails with 90002. Its answer is read without
        // a wait.
        assertEquals("false Error Code:90002", heard.get(0));

        obb(game, 1000);
        SDKTxwyPassport.verifyObbFileSize(game, 1000, (ok, tips) -> heard.add(ok + " " + tips));
        // The expected size here is 1000 + 3 × 1048576 = 3146728 bytes, while the file holds 1000,
        // so this check fails with 90006 while the exact size passes.
        SDKTxwyPassport.verifyObbFileSize(game, 1000 + 3 * 1048576, (ok, tips) -> heard.add(ok + " " + tips));
        assertEquals("true Success, Consistent file size！", heard.get(1));
        assertTrue(heard.get(2), heard.get(2).startsWith("false Error Code:90006"));

        // The expected hash is the MD5 of 1000 zero bytes, the same content obb wrote, turned into
        // hex by CometUtility.
        String md5 = CometUtility.bytesToHexString(java.security.MessageDigest.getInstance("MD5").digest(new byte[1000]));
        SDKTxwyPassport.verifyObbFileMd5(game, md5, (ok, tips) -> heard.add(ok + " " + tips));
        // MD5 checks answer later than the call, so each one is waited for until the list grows.
        Game.waitUntil(() -> heard.size() == 4);
        SDKTxwyPassport.verifyObbFileMd5(game, "0123", (ok, tips) -> heard.add(ok + " " + tips));
        Game.waitUntil(() -> heard.size() == 5);
        // A call with no expected hash is answered with 80001, and its answer is in the list
        // without a wait.
        SDKTxwyPassport.verifyObbFileMd5(game, "", (ok, tips) -> heard.add(ok + " " + tips));
        assertEquals("true Successful verification!", heard.get(3));
        assertTrue(heard.get(4), heard.get(4).startsWith("false Error Code:80003"));
        assertEquals("false Error Code:80001", heard.get(5));
    }

    @Test
    @Config(qualifiers = "+mcc996")
    public void theLauncherShowsTheObbErrorScreenWhenTheFileIsMissing() throws Exception {
        Game.device();
        PermissionsActivityLauncher launcher = Game.build(PermissionsActivityLauncher.class, null);
        Intent error = null;
        // Reads every intent the launcher started and keeps the last one aimed at the OBB error
        // activity; the others are skipped.
        for (Intent i; (i = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(XDObbFileErrorActivity.class.getName())) error = i;
        }
        // The error code reaches the error activity in the intent extra "erroMgs".
        assertEquals("Error Code:90002", error.getStringExtra("erroMgs"));
        // Building the error activity from that intent shows a dialog whose text joins the
        // reinstall message and the code.
        Game.build(XDObbFileErrorActivity.class, error);
        List<String> texts = Game.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("The game data is damaged. Please reinstall the game.\n\nError Code:90002"));
    }
}
