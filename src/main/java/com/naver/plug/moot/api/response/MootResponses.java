package com.naver.plug.moot.api.response;

import com.naver.plug.core.api.Response;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.model.lounge.Board;

import java.util.List;

/** The lounge API's answers. */
public final class MootResponses {
    private MootResponses() {
    }

    /** A page of posts and where the next page starts. */
    public static class MootBoardPostsResponse extends Response {
        public List<Post> data;
        /**
         * Gson leaves this null when the answer has no paging.
         */
        public Paging paging;
    }

    /** A post with its body. */
    public static class MootBoardPostResponse {
        public Post data;
    }

    /** A page of a post's comments. */
    public static class MootBoardPostCommentsResponse {
        public List<Comment> data;
    }

    /** A post's machine translation: its subject and its texts, in order. */
    public static class MootTranslatePost {
        public Data data;

        public static class Data {
            public String title;
            public List<String> texts;
        }
    }

    /** A text's machine translation. */
    public static class MootTranslateText {
        public String data;
    }

    /** A lounge member's profile: name, level and title, picture, and the counts of their lists. */
    public static class MootLoungeUserResponse {
        public Data data;

        /**
         * Fields the answer lacks keep Java defaults: null, 0 or false.
         */
        public static class Data {
            public String currentUserName;
            public boolean displayLevel;
            public int level;
            public String userTitle;
            public String currentImageUrl;
            public int postCount;
            public int commentPostCount;
            public int likePostCount;
            public long userNo;
        }
    }

    /**
     * The boards of the lounge.
     */
    public static class MootBoardsResponse {
        public List<Board> data;
    }

    /** A picture (postImage) or a video (postVideo) of a post, as the lounge's media viewer pages through them. */
    public static class MootMediaResponse {
        /**
         * Either postImage or postVideo may be null. Gson leaves absent objects null.
         */
        public static class Data {
            public PostImage postImage;
            public PostVideo postVideo;
        }

        public static class PostImage {
            public Content content;
        }

        public static class PostVideo {
            public Content content;
        }

        public static class Content {
            public String imageUrl;
            public String videoId;
        }
    }

    /** The key that lets the player's device ask for a video's files. */
    public static class MootVideoPlayKey {
        public Data data;

        public static class Data {
            /**
             * Gson fills this package-private field by reflection. Outside code reads it only
             * through getKey.
             */
            String key;

            public String getKey() {
                return key;
            }
        }
    }

    /** Where the signed-in member's videos go up: the SOS service (version) and the upload key (token). */
    public static class MootVideoToken {
        public Data data;

        public static class Data {
            /**
             * Like key above, Gson fills these by reflection, and only the getters expose them.
             */
            String version;
            String token;

            public String getVersion() {
                return version;
            }

            public String getToken() {
                return token;
            }
        }
    }
}
