// Stand-in for the Xiaomi ad SDK's event-recording FrameLayout: keeps where the last touch went down and up.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.analytics.ClickPosition;

public class EventRecordFrameLayout extends FrameLayout {
    public final ClickPosition position = new ClickPosition();

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        record(position, ev, this);
        return super.onInterceptTouchEvent(ev);
    }

    // Keeps where a touch on the view went down and up, and the view's size at the time.
    static void record(ClickPosition position, MotionEvent ev, View view) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            position.downX = (int) ev.getX();
            position.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            position.upX = (int) ev.getX();
            position.upY = (int) ev.getY();
            position.width = view.getWidth();
            position.height = view.getHeight();
        }
    }

    public ClickPosition getViewEventInfo() {
        return position;
    }
}
