package com.naver.plug.cafe.ui.article;

import com.naver.plug.cafe.ui.write.model.Attachment;

import java.util.ArrayList;
import java.util.List;

/** An article's pictures and videos in its detail screen, as its content gives them; the viewer pages through them. */
public class ArticleAttachmentHolder {
    private final List<Attachment> attachments = new ArrayList<>();

    public List<Attachment> getAttachments() {
        return attachments;
    }
}
