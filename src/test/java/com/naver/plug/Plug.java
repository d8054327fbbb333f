package com.naver.plug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.IVirtualDisplayCallback;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.bus.EventBus;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.record.RecordInfo;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.write.VideoPickerActivity;
import com.naver.plug.ui.record.RecordService;
import com.naver.plug.ui.base.PlugFragmentView;
import com.soldevel.passport.Game;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.naver.PlugServer;

/** The device side of the plug's tests and start: the API server replacement with a data file, the plug opened on the game. */
public class Plug {
    public static final int PORT = 18444;
    private static PlugServer server;

    /**
     * Started once on first use and kept for the rest of the run, so every test and the plug talk
     * to the same port.
     */
    public static synchronized PlugServer server() throws Exception {
        if (server == null) server = PlugServer.start(PORT);
        return server;
    }

    /** The server's data from a JSON text, through a data file as a run gives it. */
    public static void data(String json) throws Exception {
        // load takes a path, as plug.data gives one. Each call leaves a new file, removed only
        // when the JVM exits.
        File file = File.createTempFile("plug-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        server().load(file.getPath());
    }

    /** Launches the game as Android does and opens the plug home on its activity, as the game calls it. */
    public static Activity open() throws Exception {
        // The server runs before the launch, so the plug's first requests find it.
        server();
        Activity game = Game.launch();
        Glink.start(game);
        return game;
    }

    /** Starts the screen recording as a game does once the player allowed the capture; the display system then resumes its display. */
    public static ServiceController<RecordService> record(Activity game, RecordInfo info) throws Exception {
        // These are the extras a game hands over once the capture permission came back RESULT_OK.
        Intent start = new Intent(game, RecordService.class).setAction(RecordService.ACTION_START)
                .putExtra(RecordService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
                .putExtra(RecordService.EXTRA_RESULT_DATA, DeviceProjection.allowed())
                .putExtra(RecordService.EXTRA_RECORD_INFO, info);
        // Flags 0 and start id 1; stopRecording sends the next command as start id 2.
        ServiceController<RecordService> service = Robolectric.buildService(RecordService.class, start).create().startCommand(0, 1);
        // No display system runs here, so the virtual displays' callbacks are called by hand.
        for (IVirtualDisplayCallback display : DeviceProjection.virtualDisplays()) display.onResumed();
        Game.waitUntil(() -> true);
        return service;
    }

    /** Stops it as a game does; the display system stops the displays it released. */
    public static void stopRecording(Activity game, ServiceController<RecordService> service, List<IVirtualDisplayCallback> displays) throws Exception {
        service.withIntent(new Intent(game, RecordService.class).setAction(RecordService.ACTION_STOP)).startCommand(0, 2);
        for (IVirtualDisplayCallback display : displays) display.onStopped();
        Game.waitUntil(() -> true);
    }

    /** The player signs in to Naver as the login does: its token kept, the login told on the bus. */
    public static void signIn(Activity game, String token) throws InterruptedException {
        // commit writes synchronously, unlike apply, so the token is stored before the login event
        // is handled.
        game.getSharedPreferences("naver_login", Context.MODE_PRIVATE).edit().putString("access_token", token).commit();
        EventBus.post(new LoginHelper.LoginEvent());
        Game.waitUntil(() -> true);
    }

    /**
     * On the write page the player taps "Add a video" and picks the file in the system's picker, which answers with
     * the file's content URI; the device knows the video's size there.
     */
    public static void pickVideo(File video, int width, int height) throws InterruptedException {
        // The tap starts the picker activity, which is then read back from the application's queue
        // of started activities.
        top().findViewById(R.id.write_video).performClick();
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, started).setup().get();
        // The authority must match the app's FileProvider, and the file must lie under a path it
        // exposes, or getUriForFile throws IllegalArgumentException; PlugStart copies videos into
        // the cache's images/ for this.
        Uri uri = FileProvider.getUriForFile(picker, "tw.txwy.and.snqx.txwyfileprovider", video);
        // The metadata is keyed by the URI string, so it is added before the result reaches the
        // picker.
        ShadowMediaMetadataRetriever.addMetadata(uri.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(uri.toString(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        // Answers the activity the picker started in turn, the system's picker, with RESULT_OK and
        // the chosen URI as its data.
        Shadows.shadowOf(picker).receiveResult(Shadows.shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
        Game.waitUntil(() -> true);
    }

    /** In Naver's sign-in screen the player types their ID and password and taps Log in. */
    public static void logIn(String id, String password) throws InterruptedException {
        // The sign-in dialog opens later than the tap, so it is awaited before its fields are
        // read.
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        fields(dialog.getWindow().getDecorView(), fields);
        // The first field in layout order takes the ID, the second the password; a dialog with
        // fewer than two throws IndexOutOfBoundsException.
        fields.get(0).setText(id);
        fields.get(1).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.waitUntil(() -> true);
    }

    /**
     * Depth-first, each view before its children, so fields come out in layout order.
     */
    private static void fields(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), out);
    }

    /** The screen on top of the plug's stack. */
    public static PlugFragmentView top() {
        return TabNavigator.getManager().top();
    }

    /** In the open menu dialog (menus, boards, sort orders), the player picks the item of that name. */
    public static void pickMenu(String name) throws InterruptedException {
        Game.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView menus = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menus.getCount(); i++) {
            // Every item of that name is clicked; none is clicked when no name matches. The
            // position also serves as the row id.
            if (menus.getItemAtPosition(i).toString().equals(name)) menus.performItemClick(menus, i, i);
        }
        Game.waitUntil(() -> true);
    }

    /** Waits until the screen's list shows at least `rows` rows, or its error. */
    public static void waitRows(ListView list, int rows, View error) throws InterruptedException {
        // && binds tighter than ||: either the adapter exists and has enough rows, or the error
        // shows. The null check covers a list that has not loaded yet.
        Game.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows
                || error.getVisibility() == View.VISIBLE);
    }
}
