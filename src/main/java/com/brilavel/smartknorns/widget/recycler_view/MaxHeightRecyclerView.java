/*
 * Replaces the parent's height limit with a fixed cap in onMeasure.
 */
package com.brilavel.smartknorns.widget.recycler_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A list that grows with its rows up to 300 dp, then scrolls. */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 300 dp in pixels, so 900 at density 3; AT_MOST lets a short list stay short, and the
        // parent's own height spec is ignored.
        int max = (int) (300 * getResources().getDisplayMetrics().density);
        super.onMeasure(widthSpec, View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST));
    }
}
