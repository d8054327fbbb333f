/*
 * Runnable that calls ArticleSearchView.refresh on its search view, so a refresh can be handed to
 * any code that takes a Runnable.
 */
package com.naver.plug.ui.search.article;

final class RefreshRunnable implements Runnable {
    private final ArticleSearchView outer;

    private RefreshRunnable(ArticleSearchView outer) {
        this.outer = outer;
    }

    public static Runnable create(ArticleSearchView outer) {
        return new RefreshRunnable(outer);
    }

    @Override
    public void run() {
        ArticleSearchView.refresh(outer);
    }
}
