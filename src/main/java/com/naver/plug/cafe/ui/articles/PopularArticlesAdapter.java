/*
 * Feeds a popular-articles strip from one request. refresh() fetches the popular list, rebuilds
 * the items as one PopularItem per article followed by a trailing item with a null article, and
 * notifies observers so the attached list redraws. getCount, getItem, getItemId and getView all
 * read that same items list, and getView shows either the article's subject or, for the trailing
 * item, the "more" string. The request's onFinally callback hands the response and any PlugError
 * to the LoadListener, if one is set.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleListRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;

import java.util.ArrayList;
import java.util.List;

/** The popular strip: the most read articles, then a last item that opens the whole list. */
public class PopularArticlesAdapter extends BaseAdapter {

    public static class PopularItem {
        /** null for the last item, "more". */
        public final Article article;

        PopularItem(Article article) {
            this.article = article;
        }
    }

    public interface LoadListener {
        void onLoaded(Responses.ArticlesResponse response, PlugError plugError);
    }

    private final Context context;
    private final List<PopularItem> items = new ArrayList<>();
    private LoadListener loadListener;

    public PopularArticlesAdapter(Context context) {
        this.context = context;
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;
    }

    public void refresh() {
        ArticleListRequests.getPopularArticles().execute(context, new RequestListener<Responses.ArticlesResponse>() {
            @Override
            public void onSuccess(Responses.ArticlesResponse response) {
                // Clearing first makes a refresh replace the strip rather than append to it; a
                // null or empty list leaves zero items, not a lone "more" entry.
                items.clear();
                if (response.articles != null && !response.articles.isEmpty()) {
                    for (Article article : response.articles) items.add(new PopularItem(article));
                    // Added after the articles, so whenever any article came back the "more" item
                    // sits at position getCount() - 1.
                    items.add(new PopularItem(null));
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFinally(Responses.ArticlesResponse response, PlugError plugError) {
                // Reports from onFinally rather than onSuccess and passes both the response and
                // the PlugError, so the listener can tell the outcomes apart.
                if (loadListener != null) loadListener.onLoaded(response, plugError);
            }
        });
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Article article = items.get(position).article;
        // -1 marks the "more" item; an article row uses its own articleId, e.g. article 42 gives
        // id 42.
        return article == null ? -1 : article.articleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one; rows differ only in the subject text, so
        // setting that text again is enough.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_popular_article, parent, false);
        Article article = items.get(position).article;
        ((TextView) view.findViewById(R.id.popular_subject)).setText(article == null ? context.getString(R.string.popular_more) : article.subject);
        return view;
    }
}
