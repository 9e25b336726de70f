package net.talralio.ghealthh2.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import android.support.v7.widget.RecyclerView;

public class DynamicHeightLInearLayoutManager extends LinearLayoutManager {

    /**
     * Horizontal, with no reverse layout; only subclasses or this package can call this
     * constructor.
     */
    protected DynamicHeightLInearLayoutManager() {
        super(null, HORIZONTAL, false);
    }

    /** The RecyclerView this manager is attached to. */
    public RecyclerView recyclerView;

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0, height = 0;
        // Each item is measured unconstrained: the row is their widths added up, as tall as the
        // tallest.
        if (this.recyclerView != null && this.recyclerView.getAdapter() != null){
            for (int i = 0; i < state.getItemCount(); i++) {
                View child = recycler.getViewForPosition(i);
                child.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                width += child.getMeasuredWidth();
                height = Math.max(height, child.getMeasuredHeight());
                recycler.recycleView(child);
            }
        }

        // An EXACTLY spec gives its size; AT_MOST and UNSPECIFIED take the items' size.
        width = widthMode != View.MeasureSpec.EXACTLY ? width : widthSize;
        height = heightMode != View.MeasureSpec.EXACTLY ? height : heightSize;

        // sets the measured size of the attached RecyclerView
        setMeasuredDimension(width, height);
    }


}
