package com.tencent.qcloud.tim.uikit.component.source;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Loads several sources together: its result is the list of their results, in the order given
 * (null for a source whose result is null), once all of them have loaded. The first failure is
 * its failure. A subclass may merge the results in onDataSourceFinished before calling super.
 */
public class ListDataSource<T> extends DataSource<List<T>> {
    private final List<DataSource<?>> sources;
    private int pending;
    private boolean failed;

    public ListDataSource(DataSource<?>... sources) {
        // A fixed copy, so the order of results always matches the order given.
        this.sources = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(sources)));
    }

    @Override
    protected void onSubscription() {
        synchronized (this) {
            // Reset on each load, because the same list source can be subscribed again.
            pending = sources.size();
            failed = false;
        }
        // With no sources the result is an empty list at once.
        if (sources.isEmpty()) {
            onDataSourceFinished();
            return;
        }
        for (DataSource<?> source : sources) {
            // A source already loading for someone else is not started again; this one just waits
            // for it.
            subscribeTo(source);
        }
    }

    private <R> void subscribeTo(DataSource<R> source) {
        source.subscribe(new DataLoadCallback<R>() {
            @Override
            public void onDataLoaded(R data) {
                boolean done;
                synchronized (ListDataSource.this) {
                    // After a failure, later loads are ignored. Only the load that brings pending
                    // to 0 finishes.
                    done = !failed && --pending == 0;
                }
                if (done) {
                    onDataSourceFinished();
                }
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
                synchronized (ListDataSource.this) {
                    // Only the first failure is reported; the rest are dropped.
                    if (failed) {
                        return;
                    }
                    failed = true;
                }
                setFailure(code, msg, e);
            }
        });
    }

    /**
     * Every source has loaded: collects their results as this source's result.
     */
    @SuppressWarnings("unchecked")
    protected void onDataSourceFinished() {
        List<T> results = new ArrayList<>(sources.size());
        for (DataSource<?> source : sources) {
            // Reads each source's latest result, which is null if that source's result is null.
            results.add((T) source.getResult());
        }
        setResult(results);
    }
}
