/*
 * A blank view whose height equals the top system window inset, typically the status bar, and
 * whose width is whatever its parent offers. From Lollipop on, it asks to be laid out behind the
 * system bars, stores the top inset when insets arrive, and onMeasure reports that stored height.
 * Until insets are applied, or on older versions, the height stays 0.
 */
package com.abc.radio.utils;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

public class StatusBarView extends View {

    private int mStatusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mStatusBarHeight = insets.getSystemWindowInsetTop();
            // The insets are returned consumed, so the parent stops passing them to later
            // children.
            insets = insets.consumeSystemWindowInsets();
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The measure spec modes are ignored, so the parent's height limits have no effect.
        setMeasuredDimension(width, mStatusBarHeight);
    }
}
