/*
 * Backs a ListView that shows an article and its comments as one list of ListItem rows, each
 * tagged with a view type. One extra trailing row is added after them: either an empty-comments
 * notice or blank space. setArticle fills the article rows from an ArticleAttachmentHolder.
 * Comment pages then arrive through appendCommentPage and are placed after a comments header row,
 * whose more button asks the fragment view for further pages. In paged mode each top-level comment
 * is followed by its replies, while in flat mode the page list is used as is and earlier pages are
 * fetched. Each comment row keeps a CommentState, which is carried over on updates as long as the
 * comment text is unchanged.
 */
package com.naver.plug.cafe.ui.article;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkConfig;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.api.model.ArticleContent;
import com.naver.plug.cafe.api.requests.DetailRequests;
import com.naver.plug.cafe.api.requests.ReactionRequest;
import com.naver.plug.cafe.api.requests.comment.CommentResponse;
import com.naver.plug.cafe.api.requests.comment.model.Comment;
import com.naver.plug.cafe.api.requests.comment.model.CommentCount;
import com.naver.plug.cafe.api.requests.comment.model.CommentList;
import com.naver.plug.cafe.ui.article.media.ArticleFooterHolder;
import com.naver.plug.cafe.ui.article.media.ArticleHeaderHolder;
import com.naver.plug.cafe.ui.article.media.CommentHolder;
import com.naver.plug.cafe.ui.media.ImageMediaHolder;
import com.naver.plug.cafe.ui.media.VideoMediaHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArticleCommentsAdapter extends BaseAdapter {
    /**
     * Same value as TYPE_VIDEO_ITEM (both 3); getView dispatches video rows on this constant.
     */
    public static final int TYPE_VIDEO = 3;
    // Constant for item viewType
    static final int TYPE_HEADER = 0;
    static final int TYPE_TEXT = 1;
    static final int TYPE_IMAGE = 2;
    static final int TYPE_VIDEO_ITEM = 3;
    static final int TYPE_FOOTER = 4;
    // Constant for comment item viewType
    private static final int TYPE_COMMENTS_HEADER = 5;
    private static final int TYPE_COMMENT = 6;
    private static final int TYPE_REPLY = 7;
    /**
     * The last two types are not stored as article or comment rows; getItemAt builds them on the
     * fly for the extra trailing position.
     */
    private static final int TYPE_EMPTY_COMMENTS = 8;
    private static final int TYPE_EMPTY_SPACE = 9;
    private final Context context;
    /**
     * Package-visible so CommentsMoreClickListener can choose between a next-page and a
     * previous-page request; flat is always the negation of this.
     */
    final boolean paged;
    private final boolean flat;
    /**
     * Held weakly, so getFragmentView can return null once the view is gone, and every caller must
     * check for that.
     */
    private final WeakReference<ArticleDetailFragmentView> viewRef;
    /**
     * Sum of the raw commentList sizes of all appended pages; reset by setArticle and
     * initWithComment, and read by getRemainingCount.
     */
    private int loadedCount;
    private List<ListItem> items;
    /**
     * Null until a page or a count arrives; in flat mode a null here makes appendCommentPage
     * rebuild items from scratch.
     */
    private CommentCount commentCount;
    /**
     * Non-null while article content is being fetched; it blocks overlapping loadComments calls.
     */
    private Request<ArticleContent> loadRequest;
    private ArticleAttachmentHolder commentTree;
    private String cafeType;
    private boolean reacted;
    /**
     * Stays -1 until setReaction supplies a real count; it is passed to the footer as is.
     */
    private int reactionCount = -1;

    /**
     * The last page received; isAllLoaded, getRemainingCount and the more-button listener read its
     * counts and page model.
     */
    CommentList commentResponse;

    public ArticleCommentsAdapter(Context context, ArticleDetailFragmentView fragmentView, boolean paged) {
        this.context = context;
        viewRef = new WeakReference<>(fragmentView);
        this.paged = paged;
        // Fixed at construction; the two modes never switch at runtime.
        flat = !paged;
    }

    /**
     * Replaces every row with the article's rows and resets the comment counters, so any comments
     * appended earlier are dropped. cafeInfoResponse is dereferenced and must not be null.
     */
    public void setArticle(Article article, Responses.CafeInfoResponse cafeInfoResponse) {
        commentTree = new ArticleAttachmentHolder(article);
        items = commentTree.getItems();
        commentCount = null;
        loadedCount = 0;
        notifyDataSetChanged();

        cafeType = cafeInfoResponse.cafeType;
    }

    /**
     * Requires setArticle to have run, since commentTree is used directly. While a fetch is in
     * flight, calls are ignored. Once content is loaded, each call only flips the expanded state
     * with no new request, so a second tap collapses what the first one expanded.
     */
    public void loadComments(Context context, int pageNo) {
        if (loadRequest != null) {
            return;
        }

        if (commentTree.isLoaded()) {
            commentTree.setExpanded(items, !commentTree.isExpanded());
            notifyDataSetChanged();
            return;
        }

        // First load: fetch page pageNo and expand on success.
        loadRequest = DetailRequests.getArticleContent(pageNo);
        loadRequest.execute(context, new RequestListener() {
            @Override
            public void onFinally(Response response, PlugError error) {
                onLoadFinished((ArticleContent) response, error);
            }

            @Override
            public void onSuccess(Response response) {
                onLoadSuccess((ArticleContent) response);
            }

            public void onLoadSuccess(ArticleContent response) {
                commentTree.setContent(response);
                commentTree.setExpanded(items, true);
                notifyDataSetChanged();
            }

            public void onLoadFinished(ArticleContent response, PlugError error) {
                // Cleared on every completion, success or failure, so a failed load can be retried
                // by calling again.
                loadRequest = null;
            }
        });
    }

    /**
     * Comment numbers not in the list are ignored. If the row has no cached content and the
     * comment has a content key, the full text is fetched once. Otherwise the loaded flag is just
     * flipped, which toggles the expanded display.
     */
    public void expandComment(Context context, final Comment comment) {
        int index = indexOfComment(comment.commentNo);
        if (index == -1) {
            return;
        }

        final CommentState state = (CommentState) getItemState(index);
        if (TextUtils.isEmpty(state.content) && !TextUtils.isEmpty(comment.getContentKey())) {
            DetailRequests.getCommentContent(comment.getContentKey())
                    .execute(context, new RequestListener() {
                        @Override
                        public void onSuccess(Response response) {
                            onExpanded((Responses.CommentContentResponse) response);
                        }

                        public void onExpanded(Responses.CommentContentResponse response) {
                            // Set to true rather than toggled, so a fetch always ends expanded.
                            state.loaded = true;

                            List<String> beforeAttachments = comment.getPrefixes();
                            // A null result becomes empty text; with no prefix, state.content
                            // stays empty and the next call fetches again. Example: prefixes ["P
                            // "] and result "hi" give "P hi".
                            String content = response.result == null ? "" : response.result;
                            state.content = beforeAttachments.isEmpty()
                                    ? content : beforeAttachments.get(0) + content;
                            notifyDataSetChanged();
                        }

                    });
        } else {
            state.loaded = !state.loaded;
            notifyDataSetChanged();
        }
    }

    /**
     * Only seeds a list that does not exist yet, with one row for the given comment (or no rows if
     * it is null). Existing rows are kept, while the counters are reset either way.
     */
    public void initWithComment(Comment comment) {
        commentCount = null;
        loadedCount = 0;
        if (items == null) {
            items = new ArrayList<>();
            if (comment != null) {
                items.add(new ListItem(comment));
            }
        }
    }

    /**
     * Stored values are shown by the footer row on the next bind.
     */
    public void setReaction(ReactionRequest.ReactionResponse reactionResponse) {
        this.reactionCount = reactionResponse.count;
        this.reacted = reactionResponse.isReacted;
        notifyDataSetChanged();
    }

    /**
     * Null pages are ignored. In flat mode the first page (commentCount still null) rebuilds items
     * from scratch, starting with the page's parent comment when there is one.
     */
    public void appendCommentPage(CommentList response) {
        if (response == null) {
            return;
        }

        this.commentResponse = response;

        if (flat && commentCount == null) {
            items = new ArrayList<>();
            if (response.parent != null) {
                items.add(new ListItem(response.parent));
            }
        }
        commentCount = response.count;
        // Counts the raw commentList, regardless of which comments buildItems later picks out.
        loadedCount += response.commentList.size();

        // Because each new page goes directly below the header, rows from later pages sit above
        // rows from earlier ones.
        int index = indexOfCommentsHeader();
        if (index == -1) {
            // 1페이지 - 아직 load more가 없음
            items.add(new ListItem(TYPE_COMMENTS_HEADER, null));
            items.addAll(buildItems(response));
        } else {
            // n페이지 - load more 위치 다음에 추가하면 됨
            items.addAll(index + 1, buildItems(response));
        }

        // In flat mode an all-loaded header would show nothing (its text, more button and divider
        // are all hidden), so the header row is removed.
        if (flat && isAllLoaded()) {
            int headerIndex = indexOfCommentsHeader();
            if (headerIndex != -1) {
                items.remove(headerIndex);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Paged mode takes the top-level comments and puts each one's replies right after it. For
     * example, A with replies a1, a2 and then B yields A, a1, a2, B. Flat mode copies the page
     * list in its given order.
     */
    private List<ListItem> buildItems(CommentList response) {
        List<Comment> commentList = paged ? response.getTopLevelComments() : response.commentList;
        List<ListItem> items = new ArrayList<>();
        for (Comment comment : commentList) {
            items.add(new ListItem(comment));

            if (paged) {
                for (Comment reply : comment.getReplies()) {
                    items.add(new ListItem(reply));
                }
            }
        }
        return items;
    }

    /**
     * The new comment goes at the very end of items, even after rows from other pages; items must
     * already exist.
     */
    public void addComment(CommentResponse createResponse) {
        commentCount = createResponse.result.count;
        items.add(new ListItem(createResponse.result.comment));
        notifyDataSetChanged();
    }

    /**
     * Comments not in the list are ignored without a refresh. The old row is removed, then put
     * back in the same spot if the comment is flagged removed and either it still has replies
     * (paged) or the adapter is flat. The new row gets a fresh CommentState.
     */
    public void removeComment(CommentResponse deleteResponse) {
        commentCount = deleteResponse.result.count;
        Comment comment = deleteResponse.result.comment;

        int index = indexOfComment(comment.commentNo);
        if (index != -1) {
            items.remove(index);
            if (comment.isRemoved() && ((paged && comment.replyCount > 0) || flat)) {
                items.add(index, new ListItem(comment));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * findCommentState runs before the remove because it reads the old row. The state is kept only
     * if the comment text is unchanged.
     */
    public void updateComment(Comment comment) {
        int index = indexOfComment(comment.commentNo);
        if (index != -1) {
            CommentState state = findCommentState(comment);
            items.remove(index);
            items.add(index, new ListItem(comment, state));
            notifyDataSetChanged();
        }
    }

    /**
     * With no replies list this is a plain updateComment. Otherwise the comment and the run of
     * TYPE_REPLY rows after it are swapped for the fresh comment and replies. A deleted comment
     * with no replies is dropped completely, because newItems stays empty.
     */
    public void applyDetail(ArticleDetailFragmentImpl.CommentDetail commentDetail) {
        commentCount = commentDetail.count;
        if (commentDetail.replies == null) {
            updateComment(commentDetail.comment);
        } else {
            List<ListItem> newItems = new ArrayList<>();
            if (!commentDetail.comment.deleted || !commentDetail.replies.isEmpty()) {
                newItems.add(new ListItem(commentDetail.comment, findCommentState(commentDetail.comment)));

                for (Comment comment : commentDetail.replies) {
                    newItems.add(new ListItem(comment, findCommentState(comment)));
                }
            }

            // If the comment is not listed, this returns early without a refresh, though
            // commentCount has already been updated.
            int index = indexOfComment(commentDetail.comment.commentNo);
            if (index == -1) {
                return;
            }

            // Example: rows [C5, R1, R2, C6] with index 0 stop at 3, so the range 0..2 is
            // replaced.
            int nextPosition = index + 1;
            while (nextPosition < items.size() && items.get(nextPosition).viewType == TYPE_REPLY) {
                nextPosition++;
            }
            // The copy keeps the removed range apart from the list being changed. ListItem does
            // not override equals, so rows are matched by identity.
            items.removeAll(new ArrayList<>(items.subList(index, nextPosition)));
            items.addAll(index, newItems);
        }
        notifyDataSetChanged();
    }

    final ArticleDetailFragmentView getFragmentView() {
        return viewRef.get();
    }

    /**
     * Linear scan; -1 means no header yet, which appendCommentPage treats as the first page.
     */
    private int indexOfCommentsHeader() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).viewType == TYPE_COMMENTS_HEADER) {
                return i;
            }
        }
        return -1;
    }

    public Comment getComment(int commentNo) {
        int index = indexOfComment(commentNo);
        // The cast holds because indexOfComment only matches comment and reply rows.
        return index == -1 ? null : (Comment) items.get(index).item;
    }

    /**
     * Returns the comment row immediately after the given comment, whether it is a reply or
     * top-level. It returns null when the comment is missing, is the last row, or is followed by
     * another row type.
     */
    private Comment findReplyOf(int commentNo) {
        int index = indexOfComment(commentNo);
        if (index == -1 || index >= items.size() - 1) {
            return null;
        }

        ListItem next = items.get(index + 1);
        if (next.viewType != TYPE_COMMENT && next.viewType != TYPE_REPLY) {
            return null;
        }
        return (Comment) next.item;
    }

    /**
     * Only comment and reply rows are checked, and the first match wins if a number appears more
     * than once.
     */
    private int indexOfComment(int commentNo) {
        for (int i = 0; i < items.size(); i++) {
            ListItem listItem = items.get(i);
            if (listItem.viewType == TYPE_COMMENT || listItem.viewType == TYPE_REPLY) {
                Comment comment = (Comment) listItem.item;
                if (commentNo == comment.commentNo) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A null return makes the ListItem constructor create a fresh state. That happens when the
     * comment is not listed or its text differs from the listed copy; otherwise the listed row's
     * state object is reused.
     */
    private CommentState findCommentState(Comment comment) {
        Comment found = getComment(comment.commentNo);

        if (found == null) {
            return null;
        }

        // 내용이 수정됨- 이전 상태 초기화
        if (!TextUtils.equals(comment.getContent(), found.getContent())) {
            return null;
        }

        return (CommentState) getItemState(indexOfComment(comment.commentNo));
    }

    /**
     * Only in flat mode with all pages loaded; it collects up to three reply-type rows in list
     * order and returns null otherwise.
     */
    public List<Comment> getTopComments() {
        if (flat && isAllLoaded()) {
            List<Comment> comments = new ArrayList<>();
            for (ListItem item : items) {
                if (item.viewType == TYPE_REPLY) {
                    comments.add((Comment) item.item);
                }
                if (comments.size() >= 3) {
                    break;
                }
            }
            return comments;
        }

        return null;
    }

    /**
     * False before any page arrives. Paged mode is done when getRemainingCount is zero or less.
     * Flat mode is done when there is no page model or prevPage is 0.
     */
    private boolean isAllLoaded() {
        if (commentResponse == null) {
            return false;
        }
        return paged ? getRemainingCount() <= 0 :
                (commentResponse.pageModel == null || commentResponse.pageModel.prevPage == 0);
    }

    private int getRemainingCount() {
        // Paged example: exposeCount 45 with 40 loaded gives min(5, 20) = 5, and 45 loaded gives
        // 0. Flat mode always reports 20.
        return paged ? Math.min(commentResponse.count.exposeCount - loadedCount, 20) : 20;
    }

    /**
     * True only once counts have arrived and zero comments are exposed.
     */
    private boolean hasNoExposure() {
        return commentCount != null && commentCount.exposeCount == 0;
    }

    /**
     * Position items.size() is the extra row from getCount, rebuilt on each call with no item or
     * state. It shows empty comments only in paged mode with zero exposure.
     */
    private ListItem getItemAt(int position) {
        if (items.size() == position) {
            int viewType = hasNoExposure() && paged ? TYPE_EMPTY_COMMENTS : TYPE_EMPTY_SPACE;
            return new ListItem(viewType, null);
        }
        return items.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).viewType;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every view type below this count; the types run from 0 to 9.
        return 10;
    }

    @Override
    public int getCount() {
        // One more than items for the trailing row; zero before any rows exist.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position).item;
    }

    /**
     * The trailing row and non-comment rows give null.
     */
    private Object getItemState(int position) {
        return getItemAt(position).state;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are inserted or removed.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only passes a recycled convertView of the same view type, so each case inflates
        // its own layout only when none is given and caches its holder in the view tag.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_header, parent, false);
                }
                ArticleHeaderHolder headerHolder = (ArticleHeaderHolder) convertView.getTag();
                if (headerHolder == null) {
                    headerHolder = new ArticleHeaderHolder(convertView);
                    convertView.setTag(headerHolder);
                }
                headerHolder.bind(getFragmentView(), commentTree);
                return convertView;

            case TYPE_TEXT:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_text, parent, false);
                }

                Text text = (Text) getItem(position);
                ((TextView) convertView.findViewById(R.id.text)).setText(text.getText());
                return convertView;

            case TYPE_IMAGE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_image, parent, false);
                }

                ImageMediaHolder imageHolder = (ImageMediaHolder) convertView.getTag();
                if (imageHolder == null) {
                    imageHolder = new ImageMediaHolder(convertView);
                    convertView.setTag(imageHolder);
                }
                imageHolder.bind(getFragmentView(), (ImageAttachment) getItem(position), commentTree);
                return convertView;

            // TYPE_VIDEO equals TYPE_VIDEO_ITEM, so video rows land here.
            case TYPE_VIDEO:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_video, parent, false);
                }

                VideoAttachment videoAttachment = (VideoAttachment) getItem(position);
                VideoMediaHolder videoHolder = (VideoMediaHolder) convertView.getTag();
                if (videoHolder == null) {
                    videoHolder = new VideoMediaHolder(convertView);
                    convertView.setTag(videoHolder);
                }
                videoHolder.bind(getFragmentView(), videoAttachment, commentTree);
                return convertView;

            case TYPE_FOOTER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_contents_footer, parent, false);
                }

                ArticleFooterHolder footerHolder = (ArticleFooterHolder) convertView.getTag();
                if (footerHolder == null) {
                    footerHolder = new ArticleFooterHolder(convertView);
                    convertView.setTag(footerHolder);
                }
                footerHolder.bind(getFragmentView(), commentTree, commentCount, reacted, reactionCount, cafeType);
                return convertView;

            case TYPE_COMMENTS_HEADER:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comments_header, parent, false);
                }

                // The count text appears only in paged mode. The more button hides once everything
                // is loaded, and its label shows getRemainingCount. The divider appears only in
                // paged mode after all pages have loaded.
                convertView.findViewById(R.id.comments_text).setVisibility(paged ? View.VISIBLE : View.GONE);
                TextView moreView = (TextView) convertView.findViewById(R.id.comments_more);
                moreView.setVisibility(isAllLoaded() ? View.GONE : View.VISIBLE);
                moreView.setText(SdkConfig.getString(R.string.comments_more_view, getRemainingCount()));
                moreView.setOnClickListener(CommentsMoreClickListener.create(this));
                convertView.findViewById(R.id.comments_header_divider).setVisibility((paged && isAllLoaded()) ? View.VISIBLE : View.GONE);
                return convertView;

            case TYPE_COMMENT:
            case TYPE_REPLY:
                if (convertView == null) {
                    // Background, avatar size and divider margin are set only when the view is
                    // inflated. Comment and reply rows are separate view types, so a recycled view
                    // already carries the styling of its own type.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment, parent, false);
                    convertView.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(ContextCompat.getColor(context,
                            flat && viewType == TYPE_COMMENT ? R.color.white1 : R.color.white2));

                    if (viewType == TYPE_REPLY) {
                        DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image), DisplayUtils.dpToPx(30.0f), DisplayUtils.dpToPx(30.0f));
                        DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image_stroke), DisplayUtils.dpToPx(30.0f), DisplayUtils.dpToPx(30.0f));

                        if (flat) {
                            DisplayUtils.setMargins(convertView.findViewById(R.id.comment_divider), DisplayUtils.dpToPx(48.0f), DisplayUtils.dpToPx(12.0f),
                                    -1, -1);
                        }
                    }
                }

                CommentHolder commentHolder = (CommentHolder) convertView.getTag();
                if (commentHolder == null) {
                    commentHolder = new CommentHolder(convertView);
                    convertView.setTag(commentHolder);
                }

                // The row's comment is read fresh on every bind, along with the next comment row
                // and its state.
                Comment comment = (Comment) getItem(position);

                Comment reply = findReplyOf(comment.commentNo);

                CommentState state = findCommentState(comment);
                commentHolder.bind(getFragmentView(), comment, reply, paged, state);
                return convertView;

            case TYPE_EMPTY_COMMENTS:
                return convertView == null
                        ? LayoutInflater.from(context).inflate(R.layout.item_article_empty_comments, parent, false)
                        : convertView;

            case TYPE_EMPTY_SPACE:
                return convertView == null
                        ? LayoutInflater.from(context).inflate(R.layout.item_empty_space, parent, false)
                        : convertView;

            default:
                // Reached only by a view type outside the ten handled above.
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }
    }

    /**
     * Pairs adapter positions startIndex..lastIndex with child views from index 0 upward, so
     * startIndex must be the first visible position. For example, startIndex 5 maps position 5 to
     * child 0. The child counter advances for every position, not just image rows.
     */
    public void releaseImages(ViewGroup parent, int startIndex, int lastIndex) {
        if (parent == null) {
            return;
        }

        int i = 0;
        for (int index = startIndex; index <= lastIndex; index++) {
            if (getItem(index) instanceof ImageAttachment) {
                View view = parent.getChildAt(i);
                if (view == null) {
                    //현재 화면 밖에 있음
                    return;
                }

                ImageMediaHolder imageHolder = (ImageMediaHolder) view.getTag();
                if (imageHolder != null) {
                    imageHolder.reset();
                }
            }
            i++;
        }
    }

    /**
     * Mutable per-row state. loaded drives the expanded display and is set or toggled by
     * expandComment; content holds the fetched full text.
     */
    public static class CommentState {
        public boolean loaded;
        public String content;
    }

    /**
     * An immutable row. Header-like rows carry no item or state, while comment rows always get a
     * non-null CommentState.
     */
    static class ListItem {
        final int viewType;
        final Object item;
        final Object state;

        ListItem(int viewType, Object item) {
            this.viewType = viewType;
            this.item = item;
            this.state = null;
        }

        ListItem(Comment comment) {
            // Reply or top-level type is decided by the comment itself.
            this.viewType = comment.isReply() ? TYPE_REPLY : TYPE_COMMENT;
            this.item = comment;
            this.state = new CommentState();
        }

        ListItem(Comment comment, CommentState state) {
            this.viewType = comment.isReply() ? TYPE_REPLY : TYPE_COMMENT;
            this.item = comment;
            // A null state is replaced with a fresh one, so comment rows never hold null state.
            this.state = state == null ? new CommentState() : state;
        }
    }
}
