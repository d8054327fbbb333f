package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

import java.util.Map;

/** A post to write on a board, by a member, with its videos keyed by the picked file's URI (uploaded: their ids and URLs). */
public class VideoStepData extends StepBaseData {
    public final int boardId;
    public final String subject;
    public final String text;
    private final String userId;
    /**
     * Kept as passed, not copied. Ids and URLs set on its Video entries show to whoever holds the
     * map.
     */
    private final Map<String, Post.Content.Video> videos;

    public VideoStepData(String userId, int boardId, String subject, String text, Map<String, Post.Content.Video> videos) {
        this.userId = userId;
        this.boardId = boardId;
        this.subject = subject;
        this.text = text;
        this.videos = videos;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Post.Content.Video> getVideos() {
        return videos;
    }
}
