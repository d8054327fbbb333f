package com.naver.plug.moot.model.Post;

import com.naver.plug.moot.model.comment.PhotoMetadata;

import java.util.ArrayList;
import java.util.List;

/** A post of the lounge as the lists show it; its detail adds its board's name, its body's parts, the viewer and its share link. */
public class Post {
    /**
     * Gson fills these. The fields a list answer lacks (board name, parts, viewer, share link)
     * stay null there.
     */
    long postNo;
    long boardNo;
    String boardName;
    List<Part> contents;
    Viewer viewer;
    String shareUrl;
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

    public long getBoardNo() {
        return boardNo;
    }

    public String getBoardName() {
        return boardName;
    }

    public List<Part> getContents() {
        return contents;
    }

    public Viewer getViewer() {
        return viewer;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /** The signed-in player's mark on the post. */
    public static class Viewer {
        /**
         * Gson reads a name other than LIKE as null, the same as no mark at all.
         */
        public enum EMOTION { LIKE }

        EMOTION emotion;

        public EMOTION getEmotion() {
            return emotion;
        }
    }

    /** A part of the post's body, in order, by its type: text, photo (giphy, meme: other pictures), video, snippet or poll. */
    public static class Part {
        String type;
        String text;
        /**
         * Named content so Gson maps the JSON key "content" onto it. It holds a photo.
         */
        Content.Photo content;
        Content.Video video;
        Content.Snippet snippet;
        Content.Poll poll;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public Content.Photo getContent() {
            return content;
        }

        public Content.Video getVideo() {
            return video;
        }

        public Content.Snippet getSnippet() {
            return snippet;
        }

        public Content.Poll getPoll() {
            return poll;
        }
    }

    /** What a post holds beside its text. */
    public static class Content {
        /** A picture of the post. */
        public static class Photo {
            String imageUrl;

            public String getImageUrl() {
                return imageUrl;
            }
        }

        /** A link's preview: the page's address, picture, title, description and site. */
        public static class Snippet {
            String url;
            String image;
            String title;
            String description;
            String domain;

            public String getUrl() {
                return url;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getDomain() {
                return domain;
            }
        }

        /** A vote: its question, its choices with their counts, and the choices the signed-in player voted for. */
        public static class Poll {
            String title;
            List<Subject> subjects;
            List<Long> myVotes;

            public String getTitle() {
                return title;
            }

            public List<Subject> getSubjects() {
                return subjects;
            }

            public boolean isMyVote(long subjectNo) {
                // contains boxes subjectNo to Long, so values are compared, not references.
                return myVotes != null && myVotes.contains(subjectNo);
            }

            /** The player's vote for that choice is taken back, or given. */
            public void toggleMyVote(long subjectNo) {
                if (myVotes == null) myVotes = new ArrayList<>();
                // subjectNo is a long, so remove(Object) is chosen. A long never narrows to the
                // index overload remove(int). It returns whether the vote was there, and only then
                // is nothing added. The choices' counts are not touched here; setVoteCount changes
                // them separately.
                if (!myVotes.remove(subjectNo)) myVotes.add(subjectNo);
            }

            /** A choice of the vote. */
            public static class Subject {
                long subjectNo;
                String text;
                int voteCount;

                public long getSubjectNo() {
                    return subjectNo;
                }

                public String getText() {
                    return text;
                }

                public int getVoteCount() {
                    return voteCount;
                }

                /**
                 * Set by the caller alongside toggleMyVote, which does not change counts.
                 */
                public void setVoteCount(int voteCount) {
                    this.voteCount = voteCount;
                }
            }
        }

        /** A video of the post: a picked file (new, its URI) until SOS gives it an id and URL. */
        public static class Video {
            String videoId;
            String imageUrl;
            PhotoMetadata metadata;

            /**
             * A picked video: videoId is null, so isNew is true until setVideoId.
             */
            public Video(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public String getVideoId() {
                return videoId;
            }

            public boolean isNew() {
                // A null id means not uploaded yet. setVideoId(null) makes the video new again.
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
