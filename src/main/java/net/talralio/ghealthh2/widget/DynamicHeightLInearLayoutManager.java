package net.talralio.ghealthh2.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import b.b.i.g.h1;

public class DynamicHeightLInearLayoutManager extends LinearLayoutManager {

    /**
     * Orientation 0 with no reverse layout; only subclasses or this package can call this
     * constructor.
     */
    protected DynamicHeightLInearLayoutManager() {
        super(0, false);
    }

    @Override
    public void T(h1.q recycler, h1.u state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0, height = 0;
        // measuring while an adapter is attached is not supported
        if (this.b_4 != null && this.b_4.getAdapter() != null){
            throw new NullPointerException();
        }

        // Only an EXACTLY spec gives a size; AT_MOST and UNSPECIFIED leave that side 0.
        width = widthMode != View.MeasureSpec.EXACTLY ? width : widthSize;
        height = heightMode != View.MeasureSpec.EXACTLY ? height : heightSize;

        // sets the measured size of the attached RecyclerView
        h1.c(this.b_4, width, height);
    }


}
