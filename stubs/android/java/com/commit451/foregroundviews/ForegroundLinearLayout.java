// Stand-in for com.commit451.foregroundviews.ForegroundLinearLayout: a LinearLayout whose android:foreground is drawn
// (by the platform's View foreground, API 23 and later).
package com.commit451.foregroundviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ForegroundLinearLayout extends LinearLayout {
    public ForegroundLinearLayout(Context context) {
        super(context);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ForegroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
