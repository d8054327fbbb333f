/*
 * Mirrors the answer for a video's files. videos wraps a list of Info, and each Info pairs an
 * encoding option with its source and whether it is the default. The option gives the encoding's
 * name and whether encoding is complete. The fields are only read through getters, and any of them
 * stays null or false when the answer lacks it.
 */
package com.naver.plug.moot.model.video;

import com.naver.plug.core.api.Response;

import java.util.List;

/** A lounge video's files: one per encoding option, with whether that encoding is complete and where it plays. */
public class VideoUrl extends Response {
    Video videos;

    public Video getVideos() {
        return videos;
    }

    public static class Video {
        List<Info> list;

        public List<Info> getList() {
            return list;
        }

        public static class Info {
            EncodingOption encodingOption;
            String source;
            boolean isDefault;

            public EncodingOption getEncodingOption() {
                return encodingOption;
            }

            public String getSource() {
                return source;
            }

            public boolean isDefault() {
                return isDefault;
            }
        }

        public static class EncodingOption {
            String name;
            boolean isEncodingComplete;

            public String getName() {
                return name;
            }

            public boolean isEncodingComplete() {
                return isEncodingComplete;
            }
        }
    }
}
