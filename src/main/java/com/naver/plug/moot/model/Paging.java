package com.naver.plug.moot.model;

import java.util.HashMap;
import java.util.Map;

/** Where the next page of a lounge list starts: the parameters the server gave for it, none on the last page. */
public class Paging {
    /**
     * This instance is shared, so reset, initNext or putCustomParams on it change it for every
     * holder.
     */
    public static final Paging FIRST_PAGE = new Paging();
    private static final int PAGE_SIZE = 30;

    Map<String, String> next;

    public void reset() {
        next = null;
    }

    /** Asks for the first page. */
    public void initNext() {
        next = new HashMap<>();
        // Values are strings because they go out as query parameters. Pages count from 1, e.g.
        // page=1, size=30.
        next.put("page", "1");
        next.put("size", String.valueOf(PAGE_SIZE));
    }

    /** Adds a parameter to the next page's (over one of that name only with `overwrite`). */
    public void putCustomParams(boolean overwrite, String name, String value) {
        // Needs initNext, or a map from the server, first. With next null this throws
        // NullPointerException.
        if (overwrite || !next.containsKey(name)) next.put(name, value);
    }

    public Map<String, String> getNextPageParams() {
        return next;
    }

    public boolean hasNextPage() {
        return next != null;
    }
}
