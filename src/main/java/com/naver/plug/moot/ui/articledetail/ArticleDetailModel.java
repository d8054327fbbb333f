/*
 * Wraps the post from a post-detail answer, turns its body into the adapter's row list and keeps
 * an optional machine translation. setTranslation stores the translation. applyTranslation then
 * swaps the translated texts into the text rows and makes getSubject return the translated title.
 * setTranslation must come before applyTranslation with true, since both that call and getSubject
 * read the stored translation.
 */
package com.naver.plug.moot.ui.articledetail;

import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.moot.ui.write.model.MootSnippet;
import com.naver.plug.moot.ui.write.model.MootText;

import java.util.ArrayList;
import java.util.List;

/** A lounge post as its detail shows it: its rows, its board, its share link, and its translation once asked. */
public class ArticleDetailModel {
    private final Post post;
    private MootResponses.MootTranslatePost.Data translation;
    private boolean translated;

    public ArticleDetailModel(MootResponses.MootBoardPostResponse response) {
        post = response.data;
    }

    public Post getPost() {
        return post;
    }

    /** The header, the body's parts in order (a kind this SDK can't show: the not-supported row), and the footer. */
    List<ArticleDetailAdapter.ListItem> createItems() {
        List<ArticleDetailAdapter.ListItem> items = new ArrayList<>();
        items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_HEADER, null));
        // Rows follow the body's part order, between a header that is always first and a footer
        // that is always last. For example, 3 parts give 5 rows.
        for (Post.Part part : post.getContents()) {
            // The type must not be null, because a String switch on null throws
            // NullPointerException instead of reaching default.
            switch (part.getType()) {
                case "text":
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_TEXT, new MootText(part.getText())));
                    break;
                case "photo":
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE, new MootPhoto(part)));
                    break;
                case "giphy":
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE, new MootGiphy(part)));
                    break;
                case "meme":
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE, new MootMeme(part)));
                    break;
                // A video part must carry its video, since only that video's id and preview image
                // URL go into the row.
                case "video":
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_VIDEO_ATTACHMENT,
                            new VideoAttachment(part.getVideo().getVideoId(), part.getVideo().getImageUrl())));
                    break;
                case "snippet":
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_SNIPPET, new MootSnippet(part.getSnippet())));
                    break;
                case "poll":
                    // The poll row keeps the post number, which the vote row passes along when the
                    // player votes.
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_VOTE, new MootPoll(post.getPostNo(), part.getPoll())));
                    break;
                default:
                    // Any other type string still takes one row, so the list always has the number
                    // of parts plus two rows.
                    items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_NOT_SUPPORTED, null));
            }
        }
        items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_FOOTER, null));
        return items;
    }

    public boolean hasTranslation() {
        return translation != null;
    }

    public boolean isTranslated() {
        return translated;
    }

    public void setTranslation(MootResponses.MootTranslatePost translatePost) {
        translation = translatePost.data;
    }

    /** Shows the translated subject and texts (in the order of the texts), or the post as written. */
    public void applyTranslation(List<ArticleDetailAdapter.ListItem> items, boolean translated) {
        this.translated = translated;
        // text counts the text rows seen so far, so the nth MootText takes texts[n]. For example,
        // rows header, text, photo, text take texts[0] and texts[1], which means texts needs an
        // entry for every text row.
        int text = 0;
        for (ArticleDetailAdapter.ListItem item : items) {
            if (item.data instanceof MootText) ((MootText) item.data).setTranslation(translated ? translation.texts.get(text++) : null);
        }
    }

    public String getMenuName() {
        return post.getBoardName();
    }

    /**
     * The board number is narrowed from long to int, so only values within int range come back
     * unchanged.
     */
    public int getMenu() {
        return (int) post.getBoardNo();
    }

    public String getSubject() {
        return translated ? translation.title : post.getTitle();
    }

    public String getShareUrl() {
        return post.getShareUrl();
    }
}
