// Stand-in for the Xiaomi ad SDK's event-recording RelativeLayout: keeps where the last touch went down and up.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.ad.analytics.ClickPosition;

public class EventRecordRelativeLayout extends RelativeLayout {
    public final ClickPosition position = new ClickPosition();

    public EventRecordRelativeLayout(Context context) {
        super(context);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        EventRecordFrameLayout.record(position, ev, this);
        return super.onInterceptTouchEvent(ev);
    }

    public ClickPosition getViewEventInfo() {
        return position;
    }
}
