/*
 * Lounge post detail screen. The first onShow fetches the post with the member's access token,
 * hands it to ArticleDetailAdapter, then asks for the first comment page. Later pages come from
 * loadMoreComments. The view also listens for snippet taps and votes, and offers the menu,
 * copy-link, translation and progress actions.
 */
package com.naver.plug.ui.article.detail.moot;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.glink.android.sdk.login.LoginHelper;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.login.MootInAppBrowserActivity;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.article.detail.view.SnippetViewHolder;
import com.naver.plug.moot.ui.article.detail.view.VoteViewHolder;
import com.naver.plug.moot.ui.articledetail.ArticleDetailAdapter;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import java.util.Collections;

/**
 * A lounge post's detail (argument com.naver.glink.ARG_ARTICLE_ID: its number): its header, body and footer, then its
 * comments, the newest page first and earlier ones on "more".
 */
public class MootArticleDetailFragmentView extends PlugFragmentView
        implements SnippetViewHolder.OnSnippetClickListener, VoteViewHolder.VoteListener {
    private final ArticleDetailAdapter adapter;
    /**
     * Set before the first request, so repeat shows do not load again; a failed load is not tried
     * again by another show.
     */
    private boolean loaded;
    /**
     * The last comment page asked for; it is 0 until the first loadMoreComments, which asks for
     * page 1.
     */
    private int commentPage;

    public MootArticleDetailFragmentView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_article_detail, this, true);
        adapter = new ArticleDetailAdapter(context, this, true);
        ((ListView) findViewById(android.R.id.list)).setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> TabNavigator.goBack());
    }

    private int postNo() {
        return getArguments().getInt("com.naver.glink.ARG_ARTICLE_ID");
    }

    private String path() {
        // Built on each call from the lounge id and the post number in the arguments; the comments
        // request adds "/comments" to it.
        return "/lounges/" + SdkConfig.lounge().getLoungeId() + "/posts/" + postNo();
    }

    public ArticleDetailAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onShow() {
        if (loaded) return;
        loaded = true;
        new MootRequest<>(path(), Collections.singletonMap("token", LoginHelper.getInstance().getAccessToken()),
                MootResponses.MootBoardPostResponse.class, response -> {
                    findViewById(R.id.loading).setVisibility(View.GONE);
                    adapter.setPost((MootResponses.MootBoardPostResponse) response);
                    // Comments are asked for only after setPost, so appendComments can read the
                    // post's comment count from the model.
                    loadMoreComments();
                }, error -> {
                    findViewById(R.id.loading).setVisibility(View.GONE);
                    TextView message = findViewById(R.id.error_message);
                    message.setText(error.errorMessage);
                    message.setVisibility(View.VISIBLE);
                });
    }

    /** The next page of comments: the newest first, each one before the last. */
    public void loadMoreComments() {
        // The page moves on before the request is sent, so a second call made before the answer
        // asks for the next page, not the same one.
        commentPage++;
        new MootRequest<>(path() + "/comments", Collections.singletonMap("page", String.valueOf(commentPage)),
                MootResponses.MootBoardPostCommentsResponse.class,
                response -> adapter.appendComments((MootResponses.MootBoardPostCommentsResponse) response,
                        adapter.getModel().getPost().getCommentCount()),
                error -> {
                    // Stepping back makes the next call ask for the failed page again: with pages
                    // 1 and 2 loaded and page 3 failing, commentPage returns to 2 and the next
                    // call asks for 3.
                    commentPage--;
                    AlertDialogFragmentView.alert(getContext(), error.errorMessage).show();
                });
    }

    public void openMenu(int boardNo) {
        TabNavigator.openMenu(boardNo, true, false);
    }

    /** The post's other action: copying its link. */
    public void showMoreActions(View anchor) {
        final String link = adapter.getModel().getShareUrl();
        PopupMenu menu = new PopupMenu(getContext(), anchor);
        // The copy item is added only when there is a share URL; without one the menu opens with
        // no items.
        if (!TextUtils.isEmpty(link)) menu.getMenu().add(R.string.copy_link);
        // The listener does not check which item was tapped, since copy is the only item added.
        menu.setOnMenuItemClickListener(item -> {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, link));
            return true;
        });
        menu.show();
    }

    /** The post in its translation, or back as written. */
    public void toggleTranslation() {
        adapter.translatePost(postNo());
    }

    /** The viewer stands over the screen on the plug's stack; the rows stay as they are. */
    public void prepareMediaViewer() {
    }

    public void showProgress() {
        TabNavigator.showProgress();
    }

    public void hideProgress() {
        TabNavigator.hideProgress();
    }

    public void onUnsupportedContentClicked() {
        AlertDialogFragmentView.alert(getContext(), getContext().getString(R.string.not_supported_content)).show();
    }

    /** The link's page, in the plug's browser. */
    @Override
    public void onSnippetClick(Post.Content.Snippet snippet) {
        // The snippet's URL goes to MootInAppBrowserActivity as its "url" extra.
        getContext().startActivity(new Intent(getContext(), MootInAppBrowserActivity.class).putExtra("url", snippet.getUrl()));
    }

    /** The vote goes to the lounge as the signed-in member; its counts show at once. */
    @Override
    public void onVote(MootArticleDetailFragmentView view, long postId, Post.Content.Poll poll, Post.Content.Poll.Subject subject) {
        adapter.refresh();
        // The vote is a POST with subjectNo and the token as parameters, on a path built from the
        // caller's postId rather than this screen's post number; success needs no handling, since
        // the refresh has already run.
        new Request<>(Method.POST, "/lounges/" + SdkConfig.lounge().getLoungeId() + "/posts/" + postId + "/votes", Response.class)
                .param("subjectNo", subject.getSubjectNo()).param("token", LoginHelper.getInstance().getAccessToken())
                .execute(getContext(), new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        AlertDialogFragmentView.alert(getContext(), error.errorMessage).show();
                    }
                });
    }
}
