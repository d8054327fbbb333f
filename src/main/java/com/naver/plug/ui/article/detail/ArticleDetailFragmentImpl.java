/*
 * Cafe article detail screen. The first onShow chains its requests: cafe info first, then the
 * article content, then comments and reactions. This way the adapter has the article and the cafe
 * info before any comment page arrives. A failure in either of the first two hides the spinner and
 * shows the error text. requestComments, expandComment and deleteArticle hand their work to
 * DetailRequests, the adapter and ArticleActions.
 */
package com.naver.plug.ui.article.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.ArticleContent;
import com.naver.plug.cafe.api.requests.CafeInfoRequest;
import com.naver.plug.cafe.api.requests.DetailRequests;
import com.naver.plug.cafe.api.requests.ReactionRequest;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.article.ArticleCommentsAdapter;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

import java.util.List;

/**
 * The cafe article's detail (argument com.naver.glink.ARG_ARTICLE_ID): its header, content, reactions and comments,
 * the newest page first and earlier ones on "more".
 */
public class ArticleDetailFragmentImpl extends ArticleDetailFragmentView {

    /** A comment as it now stands, with its replies (none: only the comment changed), and the article's count. */
    public static class CommentDetail {
        public CommentCount count;
        public Comment comment;
        public List<Comment> replies;
    }

    private final ListView listView;
    private final ArticleCommentsAdapter adapter;
    /**
     * Set as soon as the first onShow starts, so later shows do not load again; it is never
     * cleared, so a failed load is not tried again by showing the screen once more.
     */
    private boolean loaded;

    public ArticleDetailFragmentImpl(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.fragment_article_detail, this, true);
        listView = findViewById(android.R.id.list);
        adapter = new ArticleCommentsAdapter(context, this, true);
        listView.setAdapter(adapter);
        findViewById(R.id.back).setOnClickListener(v -> com.naver.plug.cafe.ui.tabs.TabNavigator.goBack());
    }

    private int articleId() {
        // Read from the arguments on each call, so the arguments must be set before onShow runs.
        return getArguments().getInt("com.naver.glink.ARG_ARTICLE_ID");
    }

    @Override
    public void onShow() {
        if (loaded) return;
        loaded = true;
        CafeInfoRequest.request(getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response cafeInfo) {
                // The content is asked for only after the cafe info succeeds, because setArticle
                // takes both.
                DetailRequests.getArticleContent(articleId()).execute(getContext(), new RequestListener<ArticleContent>() {
                    @Override
                    public void onSuccess(ArticleContent content) {
                        findViewById(R.id.loading).setVisibility(View.GONE);
                        adapter.setArticle(content.article, (Responses.CafeInfoResponse) cafeInfo);
                        adapter.loadComments(getContext(), articleId());
                        // Page 1 is asked for by number, and -1 says prevPage is not used.
                        requestComments(1, -1);
                        // Reactions load last and on their own; only success is handled here, so
                        // the article and comments show whether or not reactions come.
                        ReactionRequest.create(articleId()).execute(getContext(), new RequestListener<ReactionRequest.ReactionResponse>() {
                            @Override
                            public void onSuccess(ReactionRequest.ReactionResponse reaction) {
                                adapter.setReaction(reaction);
                            }
                        });
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        showError(error);
                    }
                });
            }

            @Override
            public void onFailure(PlugError error) {
                showError(error);
            }
        });
    }

    private void showError(PlugError error) {
        findViewById(R.id.loading).setVisibility(View.GONE);
        // Replaces the spinner with the request's error text; the list is left as it was.
        TextView message = findViewById(R.id.error_message);
        message.setText(error.errorMessage);
        message.setVisibility(View.VISIBLE);
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void requestComments(int page, int prevPage) {
        // prevPage is not read here: each call fetches the given page by number and appends it, so
        // pages land in the order their responses arrive.
        DetailRequests.getComments(articleId(), page).execute(getContext(), new RequestListener<CommentList>() {
            @Override
            public void onSuccess(CommentList comments) {
                adapter.appendCommentPage(comments);
            }
        });
    }

    @Override
    public void expandComment(Comment comment) {
        adapter.expandComment(getContext(), comment);
    }

    /** The viewer stands over the screen on the plug's stack; the rows stay as they are. */
    @Override
    public void onMediaClicked() {
    }

    @Override
    public void deleteArticle() {
        ArticleActions.deleteArticle(getContext(), this, articleId(), false);
    }
}
