// Stand-in for com.commit451.foregroundviews.ForegroundRelativeLayout: a RelativeLayout whose android:foreground is drawn
// (by the platform's View foreground, API 23 and later).
package com.commit451.foregroundviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ForegroundRelativeLayout extends RelativeLayout {
    public ForegroundRelativeLayout(Context context) {
        super(context);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
