package com.naver.plug.moot.model.Post;

import com.naver.plug.moot.model.comment.PhotoMetadata;

/** A post of the lounge as the lists show it. */
public class Post {
    long postNo;
    long boardNo;
    String title;
    String userName;
    long createdAt;
    int likeCount;
    int commentCount;

    public long getPostNo() {
        return postNo;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /** What a post holds beside its text. */
    public static class Content {
        /** A video of the post: a picked file (new, its URI) until SOS gives it an id and URL. */
        public static class Video {
            String videoId;
            String imageUrl;
            PhotoMetadata metadata;

            public Video(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public boolean isNew() {
                return videoId == null;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public void setMetadata(PhotoMetadata metadata) {
                this.metadata = metadata;
            }
        }
    }
}
