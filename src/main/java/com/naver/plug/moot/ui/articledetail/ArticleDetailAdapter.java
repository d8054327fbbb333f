/*
 * Feeds a ListView with a post's detail rows: content rows built by ArticleDetailModel, then
 * comments, then one synthetic trailing row. setPost must run first, since it creates the model
 * and item list the other methods read. Comments arrive through appendComments, either page by
 * page under a comments header or all at once. Loaded and total counts drive the header's more
 * button. Post and comment translations are requested through the listener classes in this
 * package, which write back into this adapter's fields and notify it. The detail view is held
 * weakly and may be gone at any time.
 */
package com.naver.plug.moot.ui.articledetail;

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
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.ui.media.ImageMediaHolder;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.moot.api.request.BoardPostsRequest;
import com.naver.plug.moot.api.request.MootRequest;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.detail.view.CommentViewHolder;
import com.naver.plug.moot.ui.article.detail.view.DeletedCommentViewHolder;
import com.naver.plug.moot.ui.article.detail.view.DetailHeaderViewHolder;
import com.naver.plug.moot.ui.article.detail.view.FooterViewHolder;
import com.naver.plug.moot.ui.article.detail.view.PhotoViewHolder;
import com.naver.plug.moot.ui.article.detail.view.SnippetViewHolder;
import com.naver.plug.moot.ui.article.detail.view.VideoViewHolder;
import com.naver.plug.moot.ui.article.detail.view.VoteViewHolder;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.moot.ui.write.model.MootSnippet;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ArticleDetailAdapter extends BaseAdapter {

  /**
   * Per-comment translation toggle and cached text; TranslateTextListener fills it in once the
   * translated text arrives.
   */
  public static class CommentTranslationState {
    public boolean translated;
    public String translatedText;
  }

  /**
   * One row of the list: a view type, its data object and, for comments only, a
   * CommentTranslationState; type can change later when a comment is marked deleted.
   */
  public static class ListItem {
    public int type;
    public final Object data;
    final Object state;

    ListItem(int type, Object data) {
      this.type = type;
      this.data = data;
      this.state = null;
    }

    ListItem(Comment comment) {
      this.type = computeType(comment);
      this.data = comment;
      this.state = new CommentTranslationState();
    }

    ListItem(Comment comment, CommentTranslationState state) {
      this.type = computeType(comment);
      this.data = comment;
      // A null state is replaced by a fresh one, so comment rows built by these constructors carry
      // a non-null state.
      this.state = state != null ? state : new CommentTranslationState();
    }

    private int computeType(Comment comment) {
      // Any of the three deletion flags renders the comment with the deleted-comment layout.
      if (comment.isDeleted() || comment.isForcedDeletion() || comment.isUserDeletion()) {
        return VIEW_TYPE_DELETED_COMMENT;
      } else {
        return VIEW_TYPE_COMMENT;
      }
    }
  }

  /**
   * Values must stay below getViewTypeCount, which returns 15 to cover 0 through 14.
   */
  static final int VIEW_TYPE_HEADER = 0;
  static final int VIEW_TYPE_TEXT = 1;
  static final int VIEW_TYPE_IMAGE = 2;
  static final int VIEW_TYPE_VIDEO_ATTACHMENT = 3;
  static final int VIEW_TYPE_FOOTER = 4;
  private static final int VIEW_TYPE_COMMENTS_HEADER = 5;
  private static final int VIEW_TYPE_COMMENT = 6;
  private static final int VIEW_TYPE_DELETED_COMMENT = 7;
  private static final int VIEW_TYPE_COMMENT_PROFILE = 8;
  private static final int VIEW_TYPE_EMPTY_COMMENTS = 9;
  private static final int VIEW_TYPE_EMPTY_SPACE = 10;
  /**
   * Shares the value 3 with VIEW_TYPE_VIDEO_ATTACHMENT, so both select the same getView case.
   */
  public static final int VIEW_TYPE_VIDEO = 3;
  static final int VIEW_TYPE_VOTE = 11;
  static final int VIEW_TYPE_SNIPPET = 12;
  static final int VIEW_TYPE_NOT_SUPPORTED = 13;
  private static final int VIEW_TYPE_RESERVED = 14;

  final WeakReference<MootArticleDetailFragmentView> viewRef;
  private final Context context;
  private final boolean paginated;

  // common
  List<ListItem> items;
  /**
   * Created by setPost, which must run before translatePost or any row that binds the model.
   */
  ArticleDetailModel model;
  /**
   * Non-null while a post translation request is in flight; both translate-post listeners reset it
   * to null.
   */
  MootRequest<MootResponses.MootTranslatePost> translatePostRequest;
  private final boolean notPaginated;

  // paginated
  private int loadedCommentCount = -1;
  /**
   * -1 means the total is unknown; areAllCommentsLoaded then reads true, since loadedCommentCount
   * is 0 or more after setPost.
   */
  private int totalCommentCount = -1;

  private boolean liked;
  /**
   * -1 until setPost reads the post's like count.
   */
  private int likeCount = -1;

  public ArticleDetailAdapter(
      Context context,
      MootArticleDetailFragmentView view,
      boolean paginated) {
    this.context = context;
    this.viewRef = new WeakReference<>(view);
    this.paginated = paginated;
    this.notPaginated = !paginated;
  }

  /**
   * Replaces the model and every row, and resets the loaded comment count to 0 while leaving the
   * total untouched.
   */
  public void setPost(MootResponses.MootBoardPostResponse responseBody) {
    model = new ArticleDetailModel(responseBody);

    items = model.createItems();

    loadedCommentCount = 0;

    if (responseBody.data != null) {
      // liked is only updated when the response has viewer data; otherwise it keeps its previous
      // value.
      if (responseBody.data.getViewer() != null) {
        liked = responseBody.data.getViewer().getEmotion() == Post.Viewer.EMOTION.LIKE;
      }
      likeCount = responseBody.data.getLikeCount();
    }

    notifyDataSetChanged();
  }

  public ArticleDetailModel getModel() {
    return model;
  }

  public void translatePost(int postId) {
    // Ignores taps while a translation request is pending, so at most one request runs at a time.
    if (translatePostRequest != null) {
      return;
    }
    // Once a translation is cached, later taps only flip between original and translated text
    // without another request.
    if (model.hasTranslation()) {
      model.applyTranslation(items, !model.isTranslated());
      notifyDataSetChanged();
    } else {
      translatePostRequest = BoardPostsRequest.translatePost((long) postId, TranslatePostListener.create(this),
          TranslatePostErrorListener.create(this));
    }
  }

  public void translateComment(Comment comment) {
    int commentIndex = findCommentIndex(comment.getCommentNo());
    // Only live comment rows are searched, so deleted comments or unknown numbers return here
    // without a request.
    if (commentIndex == -1) {
      return;
    }

    CommentTranslationState state = (CommentTranslationState) getCommentState(commentIndex);
    // An empty cached text, including the empty string stored when the service returned no data,
    // triggers a fresh request; otherwise the tap toggles the display.
    if (TextUtils.isEmpty(state.translatedText)) {
      showLoading();

      JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_COMMENT_TRANSLATION, (int) comment.getPostNo(), (int) comment.getCommentNo());
      // The state object is captured by the listener and filled in when the response arrives.
      BoardPostsRequest.translateText(comment.getText(), TranslateTextListener.create(this, state),
          TranslateTextErrorListener.create(this));
    } else {
      state.translated = !state.translated;
      notifyDataSetChanged();
    }
  }

  private void showLoading() {
    MootArticleDetailFragmentView view = viewRef.get();
    if (view != null) {
      view.showProgress();
    }
  }

  final void hideLoading() {
    MootArticleDetailFragmentView view = viewRef.get();
    if (view != null) {
      view.hideProgress();
    }
  }

  public void setLiked(boolean liked) {
    this.liked = liked;
    // Liking always adds one, while unliking never goes below 0; from an unset count of -1 a like
    // yields 0.
    if (liked) {
      likeCount++;
    } else {
      if (likeCount > 0) {
        likeCount--;
      }
    }
    notifyDataSetChanged();
  }

  public boolean isLiked() {
    return liked;
  }

  public void appendComments(MootResponses.MootBoardPostCommentsResponse responseBody, int emotionCount) {
    // notifyDataSetChanged runs for both modes, even when a paged response is null.
    if (paginated) {
      appendPagedComments(responseBody, emotionCount);
    } else {
      appendAllComments(responseBody);
    }
    notifyDataSetChanged();
  }

  private void appendPagedComments(MootResponses.MootBoardPostCommentsResponse responseBody, int emotionCount) {
    // A null response changes nothing; otherwise responseBody.data must be non-null, since both
    // the list build and the count read it.
    if (responseBody == null) {
      return;
    }

    int commentsHeaderIndex = findCommentsHeaderIndex();
    // The first page adds the header and its comments at the end of the list; later pages go
    // directly under the header, above earlier pages. With the header at index 5 and two loaded
    // comments at 6 and 7, a new page of two takes 6 and 7 and pushes the older ones to 8 and 9.
    if (commentsHeaderIndex == -1) {
      items.add(new ListItem(VIEW_TYPE_COMMENTS_HEADER, null));
      items.addAll(toListItems(responseBody));
    } else {
      items.addAll(commentsHeaderIndex + 1, toListItems(responseBody));
    }

    // The total comes from the caller's emotionCount argument, not from the response.
    totalCommentCount = emotionCount;
    loadedCommentCount += responseBody.data.size();
  }

  private void appendAllComments(MootResponses.MootBoardPostCommentsResponse responseBody) {
    // All-at-once mode adds no comments header, and creates the list if setPost has not run.
    if (items == null) {
      items = new ArrayList<>();
    }

    items.addAll(toListItems(responseBody));
  }

  public void resetComments() {
    if (paginated) {
      // Cuts the list just before the comments header, dropping the header and every comment row;
      // the next page adds a new header.
      int commentsHeaderIndex = findCommentsHeaderIndex();
      if (commentsHeaderIndex != -1) {
        items = items.subList(0, commentsHeaderIndex);
      }
    } else {
      // Non-paged mode clears every row, not only comments.
      if (items != null && items.size() > 0) {
        items.clear();
      }
    }

    // Back to the unknown total, so the header reads as fully loaded until the next page arrives.
    totalCommentCount = -1;
    loadedCommentCount = 0;
  }

  /**
   * Wraps each comment in a ListItem with a fresh translation state.
   */
  private List<ListItem> toListItems(MootResponses.MootBoardPostCommentsResponse responseBody) {
    List<Comment> comments = responseBody.data;
    List<ListItem> listItems = new ArrayList<>();
    for (Comment comment : comments) {
      listItems.add(new ListItem(comment));
    }
    return listItems;
  }

  public void markCommentDeleted(Comment comment) {
    int index = findCommentIndex(comment.getCommentNo());
    if (index != -1) {
      // The row is changed in place rather than replaced, keeping its position and translation
      // state.
      ListItem deletedItem = items.get(index);
      deletedItem.type = VIEW_TYPE_DELETED_COMMENT;
      ((Comment) deletedItem.data).setUserDeletion(true);
    }
    // Counts drop even when the comment was not found, and never below 0.
    if (loadedCommentCount > 0) {
      loadedCommentCount--;
    }
    if (totalCommentCount > 0) {
      totalCommentCount--;
    }
    notifyDataSetChanged();
  }

  public void updateComment(Comment comment) {
    int index = findCommentIndex(comment.getCommentNo());
    if (index != -1) {
      // createCommentState returns null, so the new row gets a fresh state and any earlier
      // translation of this comment is dropped.
      CommentTranslationState state = createCommentState();
      items.remove(index);
      items.add(index, new ListItem(comment, state));
      notifyDataSetChanged();
    }
  }

  public void refresh() {
    notifyDataSetChanged();
  }

  final MootArticleDetailFragmentView getDetailView() {
    return viewRef.get();
  }

  private int findCommentsHeaderIndex() {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).type == VIEW_TYPE_COMMENTS_HEADER) {
        return i;
      }
    }
    return -1;
  }

  /**
   * True when the comment's row is the last entry of items; the synthetic trailing row does not
   * count.
   */
  private boolean isLastComment(long commentId) {
    return findCommentIndex(commentId) >= items.size() - 1;
  }

  private int findCommentIndex(long commentId) {
    for (int i = 0; i < items.size(); i++) {
      ListItem listItem = items.get(i);
      // VIEW_TYPE_DELETED_COMMENT rows are not matched, so deleted comments are never found by
      // number.
      if (listItem.type == VIEW_TYPE_COMMENT || listItem.type == VIEW_TYPE_COMMENT_PROFILE) {
        if (commentId == ((Comment) listItem.data).getCommentNo()) {
          return i;
        }
      }
    }
    return -1;
  }

  private boolean areAllCommentsLoaded() {
    // With 20 loaded and 35 in total this is false, and remainingCommentCount gives 15 for the
    // more button.
    return loadedCommentCount >= totalCommentCount;
  }

  private int remainingCommentCount() {
    return totalCommentCount - loadedCommentCount;
  }

  public void toggleVote(
      VoteViewHolder.VoteListener voteListener,
      boolean selected,
      long postId,
      Post.Content.Poll poll,
      Post.Content.Poll.Subject subject) {

    // The poll's own vote state is toggled, and the subject count moves by one to match selected,
    // before the listener is told.
    poll.toggleMyVote(subject.getSubjectNo());
    if (selected) {
      subject.setVoteCount(subject.getVoteCount() + 1);
    } else {
      subject.setVoteCount(subject.getVoteCount() - 1);
    }

    // getDetailView may return null if the view has been collected.
    voteListener.onVote(getDetailView(), postId, poll, subject);
  }

  private boolean showsEmptyComments() {
    // The empty notice needs a known total, zero loaded comments and a comments header in the
    // list.
    return loadedCommentCount == 0 && totalCommentCount != -1 && findCommentsHeaderIndex() != -1;
  }

  // The extra last row is either the empty-comments notice or plain spacing.
  private ListItem getListItem(int position) {
    // Position items.size() is the extra row counted by getCount; with 10 items, position 10
    // yields a new ListItem with null data. The empty-comments type is used only in paged mode.
    if (items.size() == position) {
      int viewType = showsEmptyComments() && paginated
          ? VIEW_TYPE_EMPTY_COMMENTS
          : VIEW_TYPE_EMPTY_SPACE;
      return new ListItem(viewType, null);
    }
    return items.get(position);
  }

  @Override
  public int getItemViewType(int position) {
    return getListItem(position).type;
  }

  @Override
  public int getViewTypeCount() {
    return 15;
  }

  @Override
  public int getCount() {
    // One more than items for the trailing row; 0 before any items exist, so no trailing row is
    // shown then.
    return items == null ? 0 : (items.size() + 1);
  }

  @Override
  public Object getItem(int position) {
    return getListItem(position).data;
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so they change whenever rows are inserted above.
    return position;
  }

  /**
   * Null for non-comment rows; callers cast it to CommentTranslationState.
   */
  private Object getCommentState(int position) {
    return getListItem(position).state;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
    // Each case inflates its layout only when convertView is null and caches its view holder in
    // the view tag; ListView recycles views by getItemViewType, so a recycled view already has
    // this case's layout.
    int type = getItemViewType(i);
    switch (type) {
      case VIEW_TYPE_HEADER: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_header, viewGroup, false);
        }
        DetailHeaderViewHolder holder = (DetailHeaderViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new DetailHeaderViewHolder(convertView);
          convertView.setTag(holder);
        }
        holder.bind(getDetailView(), model);
        return convertView;
      }
      case VIEW_TYPE_TEXT: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_text, viewGroup, false);
        }
        MootText mootText = (MootText) getItem(i);

        TextView textView = (TextView) convertView.findViewById(R.id.text);
        textView.setText(mootText.getStyledCharSequence());

        return convertView;
      }

      case VIEW_TYPE_VOTE: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_vote, viewGroup, false);
        }

        MootPoll poll = (MootPoll) getItem(i);

        VoteViewHolder holder = (VoteViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new VoteViewHolder(convertView);
          convertView.setTag(holder);
        }
        holder.bind(getDetailView(), poll, getDetailView());
        return convertView;
      }

      case VIEW_TYPE_NOT_SUPPORTED: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_not_support_moot, viewGroup, false);
        }
        // A new click listener is set on each bind, replacing any from a recycled view.
        convertView.setOnClickListener(NotSupportedClickListener.create(this));
        return convertView;
      }

      case VIEW_TYPE_SNIPPET: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_snippet_small, viewGroup, false);
        }
        MootSnippet snippet = (MootSnippet) getItem(i);

        SnippetViewHolder holder = (SnippetViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new SnippetViewHolder(convertView);
          convertView.setTag(holder);
        }
        holder.bind(snippet.getSnippet(), getDetailView());
        return convertView;
      }

      case VIEW_TYPE_IMAGE: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_image_moot,
              viewGroup, false);
        }
        PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new PhotoViewHolder(convertView);
          convertView.setTag(holder);
        }

        Object item = getItem(i);
        // Any item that is neither a photo nor a Giphy counts as a meme.
        boolean isMeme = !(item instanceof MootPhoto || item instanceof MootGiphy);
        Post.Content.Photo photo = null;

        if (item instanceof MootPhoto) {
          photo = ((MootPhoto) getItem(i)).photoObject.getContent();
        } else if (item instanceof MootGiphy) {
          photo = ((MootGiphy) getItem(i)).giphyContent.getContent();
        } else if (item instanceof MootMeme) {
          photo = ((MootMeme) getItem(i)).memeContent.getContent();
        }


        // The holder is only bound when one of the three known item classes yielded a photo.
        if (photo != null) {
          holder.bind(getDetailView(), photo, model, isMeme);
        }
        return convertView;
      }
      case VIEW_TYPE_VIDEO_ATTACHMENT: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_video_moot, viewGroup, false);
        }
        VideoAttachment item = (VideoAttachment) getItem(i);
        VideoViewHolder holder = (VideoViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new VideoViewHolder(convertView);
          convertView.setTag(holder);
        }
        holder.bind(getDetailView(), item, model);
        return convertView;
      }
      case VIEW_TYPE_FOOTER: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_contents_footer, viewGroup, false);
        }
        FooterViewHolder holder = (FooterViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new FooterViewHolder(convertView);
          convertView.setTag(holder);
        }

        // Like state and count come from this adapter, which setLiked updates, rather than from
        // the model.
        holder.bind(getDetailView(), model, liked, likeCount, null);
        return convertView;
      }
      case VIEW_TYPE_COMMENTS_HEADER: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comments_header, viewGroup, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.comments_text);
        // The title shows only in paged mode; the more button shows while comments remain, with
        // the remaining count in its text.
        title.setVisibility(paginated ? View.VISIBLE : View.GONE);

        TextView more = (TextView) convertView.findViewById(R.id.comments_more);
        more.setVisibility(areAllCommentsLoaded() ? View.GONE : View.VISIBLE);
        more.setText(SdkConfig.getString(R.string.comments_more_view,
            new Object[]{remainingCommentCount()}));
        more.setOnClickListener(CommentsMoreClickListener.create(this));

        View dividerView = convertView.findViewById(R.id.comments_header_divider);
        // The divider appears only once paging has loaded every comment.
        dividerView.setVisibility(paginated && areAllCommentsLoaded() ? View.VISIBLE : View.GONE);
        return convertView;
      }
      case VIEW_TYPE_COMMENT:
      case VIEW_TYPE_COMMENT_PROFILE: {
        if (convertView == null) {
          // Visibility, background and profile sizes are set only at inflation; recycled views
          // keep them because ListView reuses a view only for the same type.
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment_moot, viewGroup, false);
          convertView.findViewById(R.id.etc_items).setVisibility(View.VISIBLE);
          convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));

          if (type == VIEW_TYPE_COMMENT_PROFILE) {
            // Profile rows get a 30 dp square profile image and, outside paged mode, divider
            // margins of 48 and 12 dp.
            DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image), DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));
            DisplayUtils.setSize(convertView.findViewById(R.id.writer_profile_image_stroke), DisplayUtils.dpToPx(30.0F), DisplayUtils.dpToPx(30.0F));

            if (notPaginated) {
              DisplayUtils.setMargins(convertView.findViewById(R.id.comment_divider), DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(12.0F), -1, -1);
            }
          }
        }
        CommentViewHolder holder = (CommentViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new CommentViewHolder(convertView);
          convertView.setTag(holder);
        }

        Comment comment = (Comment) getItem(i);
        boolean isLast = isLastComment(comment.getCommentNo());
        CommentTranslationState state = (CommentTranslationState) getCommentState(i);
        holder.bind(getDetailView(), comment, isLast, paginated, state);

        return convertView;
      }
      case VIEW_TYPE_DELETED_COMMENT: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_comment_deleted_moot, viewGroup, false);
          convertView.setBackgroundColor(ContextCompat.getColor(context, R.color.white1));
        }
        DeletedCommentViewHolder holder = (DeletedCommentViewHolder) convertView.getTag();
        if (holder == null) {
          holder = new DeletedCommentViewHolder(convertView);
          convertView.setTag(holder);
        }

        Comment comment = (Comment) getItem(i);
        boolean isLast = isLastComment(comment.getCommentNo());
        holder.bind(getDetailView(), comment, isLast);
        return convertView;
      }
      case VIEW_TYPE_EMPTY_SPACE: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_empty_space, viewGroup, false);
        }
        return convertView;
      }
      case VIEW_TYPE_EMPTY_COMMENTS: {
        if (convertView == null) {
          convertView = LayoutInflater.from(context).inflate(R.layout.item_article_empty_comments, viewGroup, false);
        }
        return convertView;
      }
      default:
        // Types without a case, such as VIEW_TYPE_RESERVED, throw.
        throw new IllegalStateException("지원하지 않는 view type 입니다.");
    }
  }

  public void refreshVisibleImages(ViewGroup listView, int firstVisibleItem, int lastVisibleItem) {
    if (listView == null) {
      return;
    }
    int childIndex = 0;
    // Positions and children are walked in step: with first 4 and last 6, positions 4, 5 and 6 map
    // to children 0, 1 and 2. Only holders of ImageAttachment rows are reset, and the walk stops
    // at the first missing child.
    for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
      if (getItem(i) instanceof ImageAttachment) {
        View childAt = listView.getChildAt(childIndex);
        if (childAt == null) {
          return;
        }
        ImageMediaHolder holder = (ImageMediaHolder) childAt.getTag();
        if (holder != null) {
          holder.reset();
        }
      }
      childIndex++;
    }
  }

  /**
   * Returns null, which the ListItem constructor turns into a new state.
   */
  private CommentTranslationState createCommentState() {
    return null;
  }
}
