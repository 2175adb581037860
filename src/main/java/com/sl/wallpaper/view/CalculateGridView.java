/*
 * A GridView that measures its height as large as its content needs, so all rows are laid out
 * instead of scrolling inside the grid.
 */
package com.sl.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CalculateGridView extends GridView {

    public CalculateGridView(Context context) {
        super(context);
    }

    public CalculateGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalculateGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec can carry, and
        // AT_MOST with that bound lets GridView grow to fit every row.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
