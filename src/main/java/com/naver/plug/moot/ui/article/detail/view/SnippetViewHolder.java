/*
 * Shows a link preview made of an image, title, description and domain, and reports clicks on the
 * whole row through OnSnippetClickListener.
 */
package com.naver.plug.moot.ui.article.detail.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.image.ImageLoader;
import com.naver.plug.moot.model.Post.Post;

public class SnippetViewHolder {

    /**
     * Callback that receives the snippet whose row was tapped.
     */
    public interface OnSnippetClickListener {
        void onSnippetClick(Post.Content.Snippet snippet);
    }

    private View itemView;
    private ImageView image;
    private TextView title;
    private TextView subTitle;
    private TextView domain;

    public SnippetViewHolder(View itemView) {
        this.itemView = itemView;

        image = (ImageView) itemView.findViewById(R.id.snippet_image_view);
        title = (TextView) itemView.findViewById(R.id.snippet_title);
        subTitle = (TextView) itemView.findViewById(R.id.snippet_sub_title);
        domain = (TextView) itemView.findViewById(R.id.snippet_domain);
    }

    /**
     * Runs on every bind; the click handler is replaced each time, so a reused row always reports
     * the snippet bound last.
     */
    public void bind(Post.Content.Snippet snippet, OnSnippetClickListener listener) {
        // The whole row, not only the image or title, is the click target.
        itemView.setOnClickListener(SnippetClickListener.create(listener, snippet));

        // The image view is loaded straight from the snippet's image value, with no URL building
        // step in between.
        ImageLoader.load(image, snippet.getImage());
        title.setText(snippet.getTitle());
        subTitle.setText(snippet.getDescription());
        domain.setText(snippet.getDomain());
    }
}
