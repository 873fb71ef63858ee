package com.tencent.qcloud.tim.uikit.component.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.Nullable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Loads on request, shared while running, and merged by ListDataSource. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataSourceTest {
    /** A source that ends only when the test says so. */
    static class Manual<T> extends DataSource<T> {
        int loads;

        @Override
        protected void onSubscription() {
            loads++;
        }
    }

    static class Recorder<T> implements DataLoadCallback<T> {
        final List<T> loaded = new ArrayList<>();
        int failedCode;
        String failedMsg;

        @Override
        public void onDataLoaded(T data) {
            loaded.add(data);
        }

        @Override
        public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
            failedCode = code;
            failedMsg = msg;
        }
    }

    @Test
    public void aSubscribeDuringALoadHearsThatLoad() {
        Manual<String> source = new Manual<>();
        Recorder<String> first = new Recorder<>();
        Recorder<String> second = new Recorder<>();
        source.subscribe(first);
        assertTrue(source.getStatus().getLoading());
        source.subscribe(second);
        assertEquals(1, source.loads);

        source.setResult("done");
        assertFalse(source.getStatus().getLoading());
        assertEquals(Arrays.asList("done"), first.loaded);
        assertEquals(Arrays.asList("done"), second.loaded);
        assertEquals("done", source.getResult());

        source.subscribe(first);
        assertEquals(2, source.loads);
    }

    @Test
    public void aResultFromAnotherThreadArrivesOnTheMainThread() throws Exception {
        Manual<String> source = new Manual<>();
        List<Boolean> onMain = new ArrayList<>();
        source.subscribe(new DataLoadCallback<String>() {
            @Override
            public void onDataLoaded(String data) {
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }

            @Override
            public void onLoadFailed(int code, @Nullable String msg, @Nullable Exception e) {
            }
        });
        Thread t = new Thread(() -> source.setResult("x"));
        t.start();
        t.join();
        assertTrue(onMain.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true), onMain);
    }

    @Test
    public void aListSourceGivesTheResultsInOrderOnceAllHaveLoaded() {
        Manual<Boolean> friendship = new Manual<>();
        Manual<String> profile = new Manual<>();
        ListDataSource<Object> both = new ListDataSource<>(friendship, profile);
        Recorder<List<Object>> recorder = new Recorder<>();
        both.subscribe(recorder);
        assertEquals(1, friendship.loads);
        assertEquals(1, profile.loads);

        profile.setResult("profile");
        assertTrue(recorder.loaded.isEmpty());
        friendship.setResult(true);
        assertEquals(1, recorder.loaded.size());
        assertEquals(Arrays.asList(true, "profile"), recorder.loaded.get(0));
    }

    @Test
    public void theFirstFailureOfAListSourceIsItsFailure() {
        Manual<Boolean> a = new Manual<>();
        Manual<String> b = new Manual<>();
        ListDataSource<Object> both = new ListDataSource<Object>(a, b) {
            @Override
            protected void onDataSourceFinished() {
                throw new AssertionError("not all loaded");
            }
        };
        Recorder<List<Object>> recorder = new Recorder<>();
        both.subscribe(recorder);
        b.setFailure(6017, "no such user");
        a.setResult(false);
        assertEquals(6017, recorder.failedCode);
        assertEquals("no such user", recorder.failedMsg);
        assertTrue(recorder.loaded.isEmpty());
        assertNull(both.getResult());
    }

    @Test
    public void aLoadThatThrowsFails() {
        DataSource<String> broken = new DataSource<String>() {
            @Override
            protected void onSubscription() {
                throw new IllegalStateException("broken");
            }
        };
        Recorder<String> recorder = new Recorder<>();
        broken.subscribe(recorder);
        assertEquals(-1, recorder.failedCode);
        assertEquals("broken", recorder.failedMsg);
        assertFalse(broken.getStatus().getLoading());
    }
}
