package com.soldevel.passport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.content.pm.Signature;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProxyBillingActivity;
import com.brirotix.SDKApi;
import com.soldevel.passport.billing.BillingManager;
import com.soldevel.passport.sdk.SDKTxwyPassport;
import com.soldevel.passport.xdsdk.XDHelper;
import com.soldevel.passport.xdsdk.fragment.XDWayLoginActivity;
import com.twitter.sdk.android.core.TwitterCore;
import com.unity3d.player.UnityPlayer;

import org.robolectric.RuntimeEnvironment;

import com.soldevel.passport.xdsdk.permission.PermissionsActivityLauncher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.playstore.PlayStoreBilling;
import stub.server.PassportServer;
import tw.txwy.and.snqx.UnityPlayerActivity;

/** The device side of the tests and the start: the stand-in server, launching the app, following its screens. */
public class Game {
    /**
     * The charge-page test in PaymentTest spells out 18443 in its expected URL, so a new port must
     * be changed there too.
     */
    public static final int PORT = 18443;
    private static final String BILLING_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final ComponentName BILLING_SERVICE = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
    /**
     * Started once per test JVM and shared by every test, so server settings a test changes stay
     * changed for later tests unless it sets them back.
     */
    private static PassportServer server;
    /** The Play Store's billing service on this device (stand-in). */
    public static PlayStoreBilling playStore;
    /**
     * Index into server.requests where the current test began; count and awaitRequest look only at
     * requests from here on.
     */
    private static int mark;

    /**
     * Synchronized so the server is started and the app registered only once, even if two callers
     * race.
     */
    public static synchronized PassportServer server() throws Exception {
        if (server == null) {
            server = PassportServer.start(PORT);
            server.addApp(UnityPlayerActivity.APP_ID, UnityPlayerActivity.APP_KEY);
        }
        return server;
    }

    /** The device as the app finds it when installed: signed, the player's earlier clicks long past. */
    public static void device() throws Exception {
        // Must run first: the server has to exist before mark reads its request list further down.
        server();
        Application app = RuntimeEnvironment.getApplication();
        // Gives the installed package a signing certificate, so code that reads the app's
        // signatures finds one rather than none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f003082010a0282010100")};
        // installed: normal permissions granted, storage mounted, a browser present
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ComponentName browser = new ComponentName("com.android.chrome", "com.google.android.apps.chrome.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addCategory(Intent.CATEGORY_BROWSABLE);
        web.addDataScheme("http");
        web.addDataScheme("https");
        // Lets an ACTION_VIEW intent for an http or https link resolve to an activity, as it would
        // with a browser installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        installPlayStore(app);
        // connected to the internet, as the ConnectivityManager of a device on a network says
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network reports NET_CAPABILITY_INTERNET, so connectivity checks see the
        // device as online.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        // Google Play services is not installed: its advertising-id service can't be bound
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Taken after the device is set up and before freshProcess, so only requests caused by
        // this test are counted.
        mark = server.requests.size();
        UnityPlayer.sent.clear();
        // The Twitter session lives in a static singleton and would otherwise carry over from the
        // previous test.
        TwitterCore.getInstance().getSessionManager().setActiveSession(null);
        freshProcess();
    }

    /** The Play Store as Android has it installed: its billing service, found and bound by Play Billing, selling the game's products. */
    private static void installPlayStore(Application app) throws Exception {
        // Prices are in micros: 1_990_000 is 1.99 USD and 9_990_000 is 9.99 USD.
        playStore = new PlayStoreBilling(app);
        playStore.addProduct("gem_60", 1_990_000, "USD", "60 Gems");
        playStore.addProduct("gem_300", 9_990_000, "USD", "300 Gems");
        // Both the service entry and its intent filter are needed for a query for the BIND action
        // to find the Play Store.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(BILLING_SERVICE);
        shadowOf(app.getPackageManager()).addIntentFilterForService(BILLING_SERVICE, new IntentFilter(BILLING_BIND));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BILLING_BIND).setPackage(BILLING_SERVICE.getPackageName()).setComponent(BILLING_SERVICE), BILLING_SERVICE, playStore);
    }

    /** Once Play Billing opens its purchase screen, builds it from the intent the app started, as Android does. */
    public static Activity purchaseScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start intents are read oldest first; peek leaves the head in place, so only intents
        // started before the purchase screen are thrown away.
        waitUntil(() -> {
            Intent next = shadowOf(app).peekNextStartedActivity();
            if (next == null) return false;
            if (next.getComponent() != null && next.getComponent().getClassName().equals(ProxyBillingActivity.class.getName())) return true;
            shadowOf(app).getNextStartedActivity(); // started before it
            return false;
        });
        // setup() runs create, start and resume, during which the library's screen starts the Play
        // Store's own screen.
        Activity proxy = Robolectric.buildActivity(ProxyBillingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Removed from the queue so that a later next() does not try to build the Play Store's
        // screen.
        shadowOf(app).getNextStartedActivity(); // the Play Store's own screen, which the stand-in answers
        return proxy;
    }

    /** The Play Store's screen closes: its result goes back to the library's screen, as Android returns a result. */
    public static void closePurchaseScreen(Activity proxy) throws Exception {
        Object[] result = playStore.purchaseScreenResult();
        shadowOf(proxy).callOnActivityResult(100, (Integer) result[0], (Intent) result[1]);
        // With a condition that is always true, this idles the main looper once so the result's
        // follow-up work runs.
        waitUntil(() -> true);
    }

    /** Each test is a new app process: the SDK's singletons and static state start empty. */
    private static void freshProcess() throws Exception {
        // Each entry is "class#field" naming a static field. A renamed field makes
        // getDeclaredField throw and fails every test, and a final field cannot be set this way.
        String[] fields = {"com.soldevel.passport.billing.BillingManager#mBillingManager",
                "com.soldevel.passport.xdsdk.CometPassport#m_obj", "com.soldevel.passport.xdsdk.EventHelper#instance",
                "com.soldevel.passport.xdsdk.FacebookHelper#m_obj", "com.soldevel.passport.xdsdk.TwitterHelper#instance",
                "com.soldevel.passport.xdsdk.GoogleHelper#mEmail", "com.soldevel.passport.xdsdk.GoogleHelper#mGoogleSignInClient",
                "com.soldevel.passport.xdsdk.permission.PermissionsTipsTxetMananger#instance",
                "com.soldevel.passport.xdsdk.CometOptions#m_signin_delegete", "com.soldevel.passport.xdsdk.CometOptions#m_payment_delegete",
                "com.soldevel.passport.xdsdk.XDHelper#mStoreReviewListener"};
        for (String f : fields) {
            Field field = Class.forName(f.split("#")[0]).getDeclaredField(f.split("#")[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // FileProvider caches path settings in a static map; clearing it makes them be worked out
        // again for this test's application.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Clears the time of the last pay tap, so a test's first payment is not dropped as a
        // repeated tap.
        SDKTxwyPassport.lastClick = 0;
        XDWayLoginActivity.isFromQueue = false;
    }

    /** A game activity that calls the SDK's API itself, after setAppInfo as a game does. */
    public static FragmentActivity game(String language) throws Exception {
        device();
        FragmentActivity game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SDKApi.setAppInfo(game, UnityPlayerActivity.APP_ID, UnityPlayerActivity.APP_KEY, UnityPlayerActivity.FUID, language);
        // setAppInfo reports to /init; waiting for it means the server has answered before the
        // test goes on.
        awaitRequest("/init");
        // setAppInfo connects Play Billing ahead; a game's first purchase or query comes after it is ready
        BillingClient billing = ReflectionHelpers.getField(BillingManager.getInstance(game, null), "mBillingClient");
        // A purchase or query made before the connection is ready would race the connection, so
        // every test starts with it ready.
        waitUntil(billing::isReady);
        return game;
    }

    /** How many requests to a path came since the test began. */
    public static long count(String path) {
        // Takes the same lock as awaitRequest. It counts only what has already arrived and does
        // not wait.
        synchronized (server) {
            // r[0] is the path and is matched by its ending, so "/init" also counts any longer
            // path that ends in "/init".
            return server.requests.subList(mark, server.requests.size()).stream().filter(r -> r[0].endsWith(path)).count();
        }
    }

    /** The parameters of the first request to a path since the test began, once it has come. */
    public static Map<String, String> awaitRequest(String path) throws InterruptedException {
        // A one-element array, so the lambda can hand the match back.
        String[][] found = new String[1][];
        waitUntil(() -> {
            synchronized (server) {
                // Always returns the first match since mark, so calling it twice for one path
                // gives the same request.
                for (String[] r : server.requests.subList(mark, server.requests.size())) {
                    if (r[0].endsWith(path)) {
                        found[0] = r;
                        return true;
                    }
                }
                return false;
            }
        });
        Map<String, String> params = new HashMap<>();
        // Parts with no '=' or an empty name are skipped, only values are URL-decoded as UTF-8,
        // and a repeated name keeps its last value.
        for (String pair : found[0][1].split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    /** Starts the app as the launcher does, with the storage permission already granted; returns the game activity. */
    public static UnityPlayerActivity launch() throws Exception {
        device();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the launcher is built, so it does not ask and goes straight on to the
        // game; GameStart shows the asking path.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Activity launcher = build(PermissionsActivityLauncher.class, null);
        return (UnityPlayerActivity) next(launcher);
    }

    /** Builds the activity that `from` started last, as Android would. */
    public static Activity next(Activity from) throws Exception {
        // Taking the intent off the queue means the same start is never built twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) throw new AssertionError("no activity started from " + from);
        // Only explicit intents work here: an implicit one has no component, and the next line
        // fails.
        ComponentName component = intent.getComponent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
        return build(cls, intent);
    }

    /** Creates the activity and, as Android does, resumes it only if it did not finish in onCreate. */
    public static <T extends Activity> T build(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).create();
        // An activity that finishes in onCreate, such as a launcher that forwards and closes, is
        // left created but never started or resumed.
        if (!controller.get().isFinishing()) controller.start().postCreate(null).resume().visible();
        return controller.get();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads); the device's clock runs meanwhile. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit is on wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass moves the main looper's clock on 20 ms, so delayed posts and timeouts in
            // the SDK fire. At most about 750 passes fit in 15 s, which is up to about 15 s of
            // device time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            // The condition is checked after idling, so `() -> true` idles exactly once.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Real sleep gives the server and network threads time to deliver replies.
            Thread.sleep(20);
        }
    }

    /** Signs a new account in through the login screen that SDKApi.signIn opens; returns the finished login screen. */
    public static Activity signedIn(Activity game, String user, String password) throws Exception {
        // The account must exist on the server before the login form is submitted.
        server().addAccount(UnityPlayerActivity.APP_ID, user, password);
        boolean[] done = {false};
        SDKApi.signIn(game, () -> done[0] = true);
        Activity login = next(game);
        agreeTerms(login);
        account(login, user, password, "btn_submit");
        // Returns only after the sign-in callback, not merely after the button was tapped.
        waitUntil(() -> done[0]);
        return login;
    }

    public static String lastToast() {
        // The toast's texts as a list string, so a toast reading "Bound to twitter." comes back as
        // "[Bound to twitter.]".
        return ShadowToast.getLatestToast() == null ? null : texts(ShadowToast.getLatestToast().getView()).toString();
    }

    /** The texts shown in a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // INVISIBLE and GONE views are skipped along with all their children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence h = ((TextView) view).getHint();
            // A hint is shown only when there is no text, and is bracketed so it can be told apart
            // from typed text.
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (h != null && h.length() > 0) out.add("[" + h + "]");
        } else if (view instanceof ImageView && view.hasOnClickListeners() && view.getId() != View.NO_ID) {
            out.add("<" + view.getResources().getResourceEntryName(view.getId()) + ">");
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            // Depth-first in child order, which gives on-screen order for plain layouts.
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** A player's tap, a moment after the last one. */
    public static void click(Activity activity, String idName) throws InterruptedException {
        // Reset before every tap, so taps made back to back in a test are each taken as coming a
        // moment after the last.
        XDHelper.initLastClickTime();
        View v = view(activity, idName);
        if (v == null) throw new AssertionError("no view " + idName);
        v.performClick();
        // Runs the work the tap posted before the caller looks at the screen.
        waitUntil(() -> true);
    }

    public static void agreeTerms(Activity login) throws InterruptedException {
        // Both boxes must be ticked before Agree is tapped.
        click(login, "cbTerms1");
        click(login, "cbTerms2");
        click(login, "btnAgree");
    }

    /** On the login screen: the account button, then the user name and password, then the given button. */
    public static void account(Activity login, String user, String password, String button) throws InterruptedException {
        // The name and password fields exist only after the account button has been tapped.
        if (view(login, "et_input_username") == null) click(login, "iv_login");
        ((EditText) view(login, "et_input_username")).setText(user);
        ((EditText) view(login, "et_input_password")).setText(password);
        // The button is an id name, for example "btn_submit" to sign in or "btn_register" to
        // register.
        click(login, button);
    }

    public static <T extends View> T view(Activity activity, String idName) {
        // An unknown name gives id 0, which matches no view, so this returns null rather than
        // throwing.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }
}
