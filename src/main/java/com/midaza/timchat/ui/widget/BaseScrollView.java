/*
 * A ScrollView that takes vertical drags away from its children once they pass the touch slop, and
 * reports the scroll offset to one listener. The listener hears the offset on every touch event
 * and, after the finger lifts, from a handler that polls getScrollY every 5 ms until two reads
 * match, which covers a fling that is still moving.
 */
package com.midaza.timchat.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class BaseScrollView extends ScrollView {
    private int downX;
    private int downY;
    /**
     * Set in every constructor; the chained constructors set it more than once with the same
     * value.
     */
    private int touchSlop;
    private int lastScrollY;
    
    public BaseScrollView(Context context) {
        this(context, null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public BaseScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Only vertical distance is compared; with a slop of 8 px, moving 10 px up or down
                // from the down point intercepts, and the child gets a cancel event.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // lastScrollY is stored here so the polling after release has a starting point to compare
        // against.
        if (scrollListener != null) {
            lastScrollY = getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts the polling loop that keeps reporting while the view still moves after
                // release.
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);// 松开手指5ms后执行，这时手指已离开屏幕
                break;
        }
        
        return super.onTouchEvent(ev);
    }

    private OnScrollListener scrollListener;
    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Only one listener is kept; passing null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener s) {
        this.scrollListener = s;
    }

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            // 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
            if (scrollListener != null) {
                scrollListener.onScroll(scrollY);
            }
            
        }
    };
    

}
