package com.naver.plug.cafe.ui.write.model;

/** A part of an article beside its text: a picture or a video. */
public abstract class Attachment {
}
