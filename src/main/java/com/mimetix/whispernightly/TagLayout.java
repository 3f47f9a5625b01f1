/*
 * Flow layout for tag views: children fill rows left to right and wrap when the next one would
 * overflow, with a gap of 8 * density pixels around them (8dp, since COMPLEX_UNIT_DIP is 1).
 * onMeasure must run before onLayout because it computes maxRowWidth, which onLayout uses to shift
 * every row by the same centering offset. The measured height adds up gaps and row heights, and
 * the width is the size from the parent's spec.
 */
package com.mimetix.whispernightly;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public class TagLayout extends ViewGroup {

    public TagLayout(Context context) {
        super(context);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Widest running row width from the last onMeasure, including the left padding and gaps.
     */
    private int maxRowWidth = 0;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are placed in this layout's own coordinates, so l and t are not added.
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        // Despite its name, this is the inner right edge: the view width minus the right padding.
        final int paddingRight = r - l - getPaddingRight();

        // Width of Current Row

        int width = paddingLeft + (paddingRight - paddingLeft - maxRowWidth) / 2;   // for center only
        int height = paddingTop + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);

        width += (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);

        final int count = getChildCount();
        for(int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();
            // Place the child
            if (width + childWidth + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density) <= paddingRight - paddingLeft) {
                child.layout(width, height, width + childWidth, height + childHeight);
                width += childWidth + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);

            }
            else {
                    // The new row starts lower by the gap plus the height of the child that wraps.
                    height += childHeight + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);
                width = paddingLeft + (paddingRight - paddingLeft - maxRowWidth) / 2 + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);

                child.layout(width, height, width + childWidth, height + childHeight);

                width += childWidth + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is used as the row width whatever the spec mode is.
        int line_width = MeasureSpec.getSize(widthMeasureSpec);
        maxRowWidth = 0;
        int height = getPaddingTop();
        int width = getPaddingLeft() + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);   // preserve one space
        height += (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);  // preserve spaces

        // Children are measured first so their sizes are known in the loop.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        final int count = getChildCount();
        for(int index = 0; index < count; index++) {
            final View child = getChildAt(index);

            final int childHeight = child.getMeasuredHeight();
            final int childWidth = child.getMeasuredWidth();

            // Same fit test as onLayout, but starting from the left padding. At density 2 (gap
            // 16), line width 400 and no padding, width starts at 16. A 150 child fits (182 ≤
            // 400), then a second fits (348), and a third needs 514, so it wraps and width resets
            // to 166.
            if(width + childWidth + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density) <= line_width - getPaddingLeft() - getPaddingRight()) {
                width += childWidth + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);  // append to line
            }
            else {
                height += (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density) + childHeight;  // preserve space between two tops
                width = getPaddingLeft() + childWidth + (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density);    // new line
            }
            // at last
            if(index == count - 1) {
                height += (int) (TypedValue.COMPLEX_UNIT_DIP * 8 * getResources().getDisplayMetrics().density) + childHeight;  // preserve space between two tops
            }
            // Updated after each child, so it ends as the largest width any row reached.
            maxRowWidth = width > maxRowWidth ? width : maxRowWidth;
        }
        setMeasuredDimension(
                resolveSizeAndState(line_width, widthMeasureSpec, MEASURED_STATE_MASK),
                resolveSizeAndState(height + getPaddingBottom(), heightMeasureSpec, MEASURED_STATE_MASK)
        );
    }

}
