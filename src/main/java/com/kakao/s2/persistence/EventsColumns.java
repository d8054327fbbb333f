/*
 * Constant names for the events table and its columns. ALL_COLUMNS lists the six data columns in a
 * fixed order and leaves out the inherited BaseColumns id. The private constructor throws, so the
 * class is never instantiated.
 */
package com.kakao.s2.persistence;

import android.provider.BaseColumns;

final class EventsColumns implements BaseColumns {
    static final String TABLE_NAME = "events";
    static final String TIMESTAMP = "timestamp";
    static final String FROM = "from_field";
    static final String TO = "to_url";
    static final String ACTION = "action";
    static final String PROPS = "props";
    static final String ADID_ENABLED = "adid_enabled";

    static final String[] ALL_COLUMNS =
            {TIMESTAMP, FROM, TO, ACTION, PROPS, ADID_ENABLED};

    private EventsColumns() {
        throw new UnsupportedOperationException("This class can't be instantiated");
    }
}
