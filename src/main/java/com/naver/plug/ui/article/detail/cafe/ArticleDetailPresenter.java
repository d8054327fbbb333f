/*
 * Loads one cafe article by id into a given view tree: the subject into popup_subject, every text
 * part joined into popup_text, and the first image into popup_image. init starts the request, and
 * onDestroy cancels it only while it is still running, because onFinally clears the stored request
 * once it ends.
 */
package com.naver.plug.ui.article.detail.cafe;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.model.ArticleContent;
import com.naver.plug.cafe.api.requests.DetailRequests;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

/** Shows a cafe article in a view of its own (the game popup's): its subject, its text and its first picture. */
public class ArticleDetailPresenter {
    private final View root;
    private final int articleId;
    private Request<ArticleContent> request;

    public ArticleDetailPresenter(View root, int articleId) {
        this.root = root;
        this.articleId = articleId;
    }

    public void init() {
        request = DetailRequests.getArticleContent(articleId);
        request.execute(root.getContext(), new RequestListener<ArticleContent>() {
            @Override
            public void onSuccess(ArticleContent content) {
                ((TextView) root.findViewById(R.id.popup_subject)).setText(content.article.subject);
                StringBuilder text = new StringBuilder();
                for (ArticleContent.Part part : content.parts) {
                    if ("text".equals(part.type)) {
                        text.append(part.text);
                    } else if ("image".equals(part.type) && ((ImageView) root.findViewById(R.id.popup_image)).getTag() == null) {
                        root.findViewById(R.id.popup_image).setTag(part.url);
                        ImageLoader.load(root.findViewById(R.id.popup_image), part.url);
                    }
                }
                ((TextView) root.findViewById(R.id.popup_text)).setText(text);
            }

            // On failure the error text goes where the article text would be, and the subject is
            // left as it was.
            @Override
            public void onFailure(PlugError error) {
                ((TextView) root.findViewById(R.id.popup_text)).setText(error.errorMessage);
            }

            @Override
            public void onFinally(ArticleContent content, PlugError error) {
                request = null;
            }
        });
    }

    /** The article is shown as it loaded: nothing to resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (request != null) request.cancel();
    }
}
