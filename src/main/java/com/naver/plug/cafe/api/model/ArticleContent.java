package com.naver.plug.cafe.api.model;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.core.api.Response;

import java.util.List;

/** An article with its content: its text and its pictures and videos, in order. */
public class ArticleContent extends Response {
    public Article article;
    public List<Part> parts;
    /** Whether the signed-in player wrote it (they may delete it). */
    public boolean mine;

    /** A text, a picture (its URL and size; a GIF plays on a tap) or a video (its id and thumbnail). */
    public static class Part {
        /**
         * The type decides which fields are filled: text for text, the URL, size and gif for a
         * picture, vid and logo for a video.
         */
        public String type;
        public String text;
        public String url;
        public int width;
        public int height;
        public boolean gif;
        public String vid;
        public String logo;
    }
}
