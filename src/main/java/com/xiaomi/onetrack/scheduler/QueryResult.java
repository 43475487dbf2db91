/*
 * Carries a count, the rows and a last-page flag in final fields set once by the constructor. The
 * list is stored as given, with no copy made here.
 */
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.entry.EventRecord;

import java.util.List;

// One page of tracking-URL rows.
public class QueryResult {
    public final int count;
    public final List<EventRecord> records;
    public final boolean isLastPage;

    public QueryResult(int count, List<EventRecord> records, boolean isLastPage) {
        this.count = count;
        this.records = records;
        this.isLastPage = isLastPage;
    }
}
