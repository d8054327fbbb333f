/*
 * Holds one article's detail-screen state and turns its loaded content into adapter rows.
 * setContent splits the content's parts into texts, images and videos, also keeping the images and
 * videos in a separate attachments list for the viewer. getItems gives the header and footer rows,
 * and setExpanded inserts or removes the part rows between them in a list the caller owns.
 * Collapsing removes as many rows as parts holds at that moment, so the rows in that list match
 * only while parts is unchanged between expanding and collapsing.
 */
package com.naver.plug.cafe.ui.article;

import android.net.Uri;

import com.naver.plug.cafe.api.model.ArticleContent;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * An article in its detail screen: its header and footer rows, and between them, once its content came and while it
 * is expanded, its texts, pictures and videos; the viewer pages through its pictures and videos.
 */
public class ArticleAttachmentHolder {
    private final Article article;
    /**
     * Text, ImageAttachment and VideoAttachment objects in the content's order; each becomes one
     * row when expanded.
     */
    private final List<Object> parts = new ArrayList<>();
    /**
     * Only the images and videos, in the same order, so the viewer can page through them.
     */
    private final List<Attachment> attachments = new ArrayList<>();
    private ArticleContent content;
    private boolean expanded;

    public ArticleAttachmentHolder(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }

    /** Whether the signed-in player wrote the article. */
    public boolean isMine() {
        // False until content has arrived.
        return content != null && content.mine;
    }

    List<ArticleCommentsAdapter.ListItem> getItems() {
        List<ArticleCommentsAdapter.ListItem> items = new ArrayList<>();
        // Header at index 0 and footer right after it; setExpanded inserts at index 1, between
        // them.
        items.add(new ArticleCommentsAdapter.ListItem(ArticleCommentsAdapter.TYPE_HEADER, article));
        items.add(new ArticleCommentsAdapter.ListItem(ArticleCommentsAdapter.TYPE_FOOTER, article));
        return items;
    }

    boolean isLoaded() {
        return content != null;
    }

    boolean isExpanded() {
        return expanded;
    }

    /** Puts the content's rows after the header, or takes them out. */
    void setExpanded(List<ArticleCommentsAdapter.ListItem> items, boolean expanded) {
        // Returning on an unchanged state keeps repeated calls from adding the rows twice or
        // removing rows that aren't there.
        if (expanded == this.expanded) return;
        this.expanded = expanded;
        if (expanded) {
            List<ArticleCommentsAdapter.ListItem> rows = new ArrayList<>();
            for (Object part : parts) {
                // Any part that is neither Text nor ImageAttachment gets a video row.
                int type = part instanceof Text ? ArticleCommentsAdapter.TYPE_TEXT
                        : part instanceof ImageAttachment ? ArticleCommentsAdapter.TYPE_IMAGE : ArticleCommentsAdapter.TYPE_VIDEO_ITEM;
                rows.add(new ArticleCommentsAdapter.ListItem(type, part));
            }
            // Example: with header, footer and three parts, the list becomes header, three part
            // rows, footer.
            items.addAll(1, rows);
        } else {
            // Removes indexes 1 through parts.size(), the rows inserted above; with three parts,
            // indexes 1 to 3.
            items.subList(1, 1 + parts.size()).clear();
        }
    }

    void setContent(ArticleContent content) {
        this.content = content;
        // Clearing first makes a second setContent replace the earlier parts rather than add to
        // them.
        parts.clear();
        attachments.clear();
        for (ArticleContent.Part part : content.parts) {
            // Every type other than "image" and "video" is treated as text.
            if ("image".equals(part.type)) {
                ImageAttachment image = new ImageAttachment(Uri.parse(part.url), part.width, part.height, part.gif);
                parts.add(image);
                attachments.add(image);
            } else if ("video".equals(part.type)) {
                VideoAttachment video = new VideoAttachment(part.vid, part.logo);
                parts.add(video);
                attachments.add(video);
            } else {
                parts.add(new Text(part.text));
            }
        }
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
