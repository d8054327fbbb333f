/*
 * Fetches the lounge's boards with MootRequest and passes them on with a made-up board 0, for all
 * posts, in front. loadBoard looks up one board by number, and show lists every name in a
 * single-choice dialog. Each call makes its own request through the private boards step.
 */
package com.naver.plug.moot.ui.articles;

import android.app.AlertDialog;
import android.content.Context;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;

import java.util.ArrayList;
import java.util.List;

/** The lounge's boards: the name of one, and a dialog to pick one (board 0: the whole lounge). */
public final class MenuBoardDialog {

    public interface OnBoardLoadedListener {
        void onBoardLoaded(Board board);
    }

    public interface OnBoardSelectedListener {
        void onBoardSelected(Board board);
    }

    private interface OnBoardsListener {
        void onBoards(List<Board> boards);
    }

    private MenuBoardDialog() {
    }

    private static void boards(final Context context, final OnBoardsListener listener) {
        // On failure the listener gets an empty list, without board 0 either, so loadBoard calls
        // back nothing and show opens a dialog with no rows.
        new MootRequest<MootResponses.MootBoardsResponse>(
                "/lounges/" + SdkConfig.lounge().getLoungeId() + "/boards", null, MootResponses.MootBoardsResponse.class,
                response -> {
                    // Board 0 goes first, so it is row 0 in the dialog and a match for boardNo 0;
                    // the server's boards follow in the order they came.
                    List<Board> boards = new ArrayList<>();
                    boards.add(new Board(0, context.getString(R.string.lounge_all_posts)));
                    boards.addAll(((MootResponses.MootBoardsResponse) response).data);
                    listener.onBoards(boards);
                }, error -> listener.onBoards(new ArrayList<>()));
    }

    public static void loadBoard(Context context, final int boardNo, final OnBoardLoadedListener listener) {
        boards(context, boards -> {
            for (Board board : boards) {
                // Each board whose number matches gets its own callback, and with no match the
                // listener is never called.
                if (board.getBoardNo() == boardNo) listener.onBoardLoaded(board);
            }
        });
    }

    public static void show(final Context context, final int boardNo, final OnBoardSelectedListener listener) {
        boards(context, boards -> {
            String[] names = new String[boards.size()];
            int checked = -1;
            for (int i = 0; i < names.length; i++) {
                names[i] = boards.get(i).getBoardName();
                // For boards numbered [0, 3, 7] and boardNo 7, checked ends at 2; with no match it
                // stays -1 and no row starts checked.
                if (boards.get(i).getBoardNo() == boardNo) checked = i;
            }
            new AlertDialog.Builder(context).setTitle(R.string.menu_list_title)
                    .setSingleChoiceItems(names, checked, (dialog, which) -> {
                        dialog.dismiss();
                        listener.onBoardSelected(boards.get(which));
                    }).show();
        });
    }
}
