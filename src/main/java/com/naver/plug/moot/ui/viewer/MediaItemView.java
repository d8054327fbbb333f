package com.naver.plug.moot.ui.viewer;

import android.content.Context;
import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

/**
 * One page of the media viewer.
 */
public interface MediaItemView {

    /**
     * 표시할 View 얻기
     *
     * @return view
     */
    View getView();

    /**
     * 아이템 정보 설정
     *
     * @param data    미디어 정보
     * @param visible View 가 보이고 있는 상태인지 여부
     */
    void bind(Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean visible);

    /**
     * 리소스 반환
     */
    void release();

    /**
     * Called when the page should stop playing; a page with nothing to play may do nothing.
     */
    void pause();
}
