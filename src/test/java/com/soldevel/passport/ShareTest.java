/*
 * Checks each share route of the SDK against apps registered in Robolectric's package manager.
 * install makes a package look present and able to take an image send. facebookAnswers plays the
 * Facebook dialog's reply back into the game activity, so a share can be followed from the intent
 * the SDK starts to the result its callback hears. Every test first launches the game and takes
 * its first started screen, which leaves the started-activity queue to the share intents.
 */
package com.soldevel.passport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.soldevel.passport.sdk.SDKTxwyPassport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URL;

import tw.txwy.and.snqx.UnityPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * A blank 8x8 picture is enough, because the tests look only at where the image goes, not at
     * its pixels.
     */
    static final Bitmap PICTURE = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

    static void install(Activity game, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(game.getPackageManager()).installPackage(info);
        ComponentName share = new ComponentName(pkg, pkg + ".ShareActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("image/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(share, send);
    }

    /** Facebook's dialog answers the game's activity; the game hands the result to the SDK. */
    static void facebookAnswers(Activity game, ShadowActivity.IntentForResult call, int resultCode, String key, String value) {
        // The reply carries back the bridge args of the request it answers, which is how the
        // Facebook SDK ties a result to its call.
        Bundle bridge = call.intent.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS");
        Bundle result = new Bundle();
        result.putString(key, value);
        Intent data = new Intent().putExtra("com.facebook.platform.protocol.PROTOCOL_VERSION", 20210906)
                .putExtra("com.facebook.platform.protocol.BRIDGE_ARGS", bridge);
        // An error goes inside the bridge args and any other answer goes under RESULT_ARGS:
        // ("error", "unsupported") puts {error: unsupported} into bridge.error, while ("post_id",
        // "post-1") becomes the result args.
        if (key.equals("error")) bridge.putBundle("error", result);
        else data.putExtra("com.facebook.platform.protocol.RESULT_ARGS", result);
        // receiveResult delivers the reply to the game activity as the result of the intent it had
        // started.
        shadowOf(game).receiveResult(call.intent, resultCode, data);
    }

    /**
     * Launching starts a first screen; taking it off the queue here means the next started intent
     * each test reads is the share itself.
     */
    private static UnityPlayerActivity game() throws Exception {
        UnityPlayerActivity game = Game.launch();
        Game.next(game);
        return game;
    }

    @Test
    public void facebookShareReachesTheFeedDelegate() throws Exception {
        UnityPlayerActivity game = game();
        install(game, "com.facebook.katana");
        // A one-slot array lets the callback lambda record what it heard.
        String[] heard = {null};
        SDKTxwyPassport.feedWithLink(game, "Join me", "https://game.example/invite", e -> heard[0] = e);
        // The Facebook share is started for a result, so it is read from the for-result queue.
        ShadowActivity.IntentForResult call = shadowOf(game).getNextStartedActivityForResult();
        Bundle params = call.intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://game.example/invite", params.getString("link"));
        assertEquals("Join me", params.getString("quote"));
        // An OK reply with a post id is what the delegate reports as "success".
        facebookAnswers(game, call, Activity.RESULT_OK, "post_id", "post-1");
        assertEquals("success", heard[0]);

        // a photo can't go through Facebook's web dialog: the dialog answers with its error
        SDKTxwyPassport.lastClick = 0;
        // Resetting lastClick lets this second Facebook share run right after the first.
        SDKTxwyPassport.feedWithImage(game, PICTURE, e -> heard[0] = e);
        call = shadowOf(game).getNextStartedActivityForResult();
        facebookAnswers(game, call, Activity.RESULT_CANCELED, "error", "unsupported");
        assertEquals("error", heard[0]);
    }

    @Test
    public void lineAndInstagramGetThePictureThroughTheFileProvider() throws Exception {
        UnityPlayerActivity game = game();
        install(game, "com.instagram.android");
        SDKTxwyPassport.shareImageToLine(game, PICTURE);
        // The started intent carries the real share in EXTRA_INTENT; Line is not installed here,
        // yet the share still targets its package.
        Intent line = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jp.naver.line.android", line.getComponent().getPackageName());
        assertEquals("image/jpeg", line.getType());
        Uri picture = line.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture reaches Line as a content URI from the app's file provider under images/
        // with a temp_ name, not as a file path; the URI string serves as the failure message.
        assertTrue(picture.toString(), picture.toString().startsWith("content://tw.txwy.and.snqx.txwyfileprovider/images/temp_"));
        // Reading a first byte through the resolver shows that the provider serves an existing,
        // non-empty file, since an empty one would give -1.
        assertTrue(game.getContentResolver().openInputStream(picture).read() >= 0);

        SDKTxwyPassport.shareWithInstagram(game, PICTURE);
        Intent insta = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Instagram is targeted by package rather than by component.
        assertEquals("com.instagram.android", insta.getPackage());
        Uri stream = insta.getParcelableExtra(Intent.EXTRA_STREAM);
        // Instagram's copy comes from the provider's external_cache path, unlike Line's images
        // path.
        assertTrue(stream.toString(), stream.toString().startsWith("content://tw.txwy.and.snqx.txwyfileprovider/external_cache/"));
    }

    @Test
    public void twitterGetsTheTweetOrHandsALinkToFacebook() throws Exception {
        UnityPlayerActivity game = game();
        install(game, "com.twitter.android");
        SDKTxwyPassport.twitterFeed(game, "Level 30!", new URL("https://game.example/t"), PICTURE);
        Intent tweet = shadowOf(game).getNextStartedActivity();
        assertEquals("com.twitter.android", tweet.getPackage());
        assertEquals("Level 30! https://game.example/t", tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(tweet.getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("txwyfileprovider/images/"));

        install(game, "com.facebook.katana");
        // When the URL's fragment is FEED_WITH_FACEBOOK and Facebook is now installed, the tweet
        // becomes a Facebook link share, and the link keeps its query and fragment unchanged.
        SDKTxwyPassport.twitterFeed(game, "Level 30!", new URL("https://game.example/t?x=1#FEED_WITH_FACEBOOK"), PICTURE);
        Bundle method = shadowOf(game).getNextStartedActivityForResult().intent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("https://game.example/t?x=1#FEED_WITH_FACEBOOK", method.getBundle("params").getString("link"));
    }

    @Test
    public void aShareTargetThatIsNotInstalledIsTold() throws Exception {
        UnityPlayerActivity game = game();
        String[] heard = {null};
        // This two-argument call passes only the link; with Facebook absent it shows a toast and
        // never calls the delegate.
        SDKTxwyPassport.feedWithLink(game, "https://game.example/invite", e -> heard[0] = e);
        assertEquals("[Please install Facebook first.]", Game.lastToast());
        // Resetting lastClick lets the Instagram share run right after the Facebook attempt.
        SDKTxwyPassport.lastClick = 0;
        SDKTxwyPassport.shareWithInstagram(game, PICTURE);
        assertEquals("[Please install Instagram first.]", Game.lastToast());
        SDKTxwyPassport.twitterFeed(game, "hi", new URL("https://game.example/t"), PICTURE);
        // Twitter's failure has its own message, which differs from the install prompts above.
        assertEquals("[Sharing failed: the app is not installed.]", Game.lastToast());
        assertNull(heard[0]);
        // None of the three shares started anything; getNextStartedActivity gives null once no
        // started intent is left.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
