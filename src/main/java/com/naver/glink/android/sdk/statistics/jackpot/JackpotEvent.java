package com.naver.glink.android.sdk.statistics.jackpot;

/** The statistics events of the plug screens ("jackpot"): a scene entered, a click, an occurrence. */
public final class JackpotEvent {
    private JackpotEvent() {
    }

    /**
     * Scene entries: the article lists by menu, other articles, and the profile screens.
     */
    public enum SCENE_ENTER {
        ARTICLE_LIST_ALL, ARTICLE_LIST_NOTICE, ARTICLE_LIST_EVENT, ARTICLE_LIST_TIP, ARTICLE_OTHERS, PROFILE_USER, PROFILE_LOGIN
    }

    public enum CLICK {
        ARTICLE_LIST_ALL_POST, ARTICLE_LIST_NOTICE_POST, ARTICLE_LIST_EVENT_POST, ARTICLE_LIST_TIP_POST, ARTICLE_OTHERS_POST, ARTICLE_DETAIL_DELETE_ARTICLE,
        ARTICLE_DETAIL_OPTIONS_MORE, ARTICLE_DETAIL_SHARE, ARTICLE_DETAIL_COMMENT_TRANSLATION
    }

    /**
     * Occurrences cover the list kinds only, with ARTICLE_LIST_OTHERS for the rest.
     */
    public enum OCCUR {
        ARTICLE_LIST_ALL, ARTICLE_LIST_NOTICE, ARTICLE_LIST_EVENT, ARTICLE_LIST_TIP, ARTICLE_LIST_OTHERS
    }
}
