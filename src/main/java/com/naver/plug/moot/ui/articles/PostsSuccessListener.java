/*
 * Success callback for board post requests; it puts the returned page into the adapter and then
 * reports the result through notifyResult.
 */
package com.naver.plug.moot.ui.articles;

import com.android.volley.Response;
import com.naver.plug.moot.api.response.MootResponses;

final class PostsSuccessListener implements Response.Listener {
    private final MootArticlesAdapter adapter;

    private PostsSuccessListener(MootArticlesAdapter adapter) {
        this.adapter = adapter;
    }

    public static Response.Listener create(MootArticlesAdapter adapter) {
        return new PostsSuccessListener(adapter);
    }

    @Override
    public void onResponse(Object response) {
        MootResponses.MootBoardPostsResponse o = (MootResponses.MootBoardPostsResponse) response;
        if (adapter.needsReload) {
            // The list is cleared only for the first response after a reload, so later pages are
            // appended.
            adapter.clear();
        }
        // The server's paging replaces the adapter's, so the next request asks for the page after
        // this one.
        adapter.paging = o.paging;
        adapter.needsReload = false;
        adapter.lastPageReached = !o.paging.hasNextPage();
        // Rows are added before notifyResult, so the outside listener sees the updated list.
        adapter.addAll(adapter.toItems(o));
        adapter.notifyResult(o, null);
    }
}
