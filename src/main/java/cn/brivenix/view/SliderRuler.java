/*
 * Draws one tick per whole value from min to max, offset so the current value sits under the
 * centre mark, and turns horizontal drags into value changes. Until init sets the drawables,
 * onDraw draws nothing and touches are refused. value stays clamped to [min, max] at every change.
 */
package cn.brivenix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler under a fixed centre mark (the highlight drawable). Dragging moves the ruler;
 * the whole value under the mark, kept within [min, max], is reported to the listener.
 */
public class SliderRuler extends View {
    private int max, min, value, group;
    private float spacing;
    private Drawable high, shortMark, highlight;
    /**
     * The touch start is recorded, so each move is measured from it rather than from the previous
     * move, and rounding never builds up.
     */
    private float downX;
    private int downValue;
    private OnSliderChangedListener listener;

    public SliderRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * spacing: px between ticks; group: short ticks between two high ticks; start: the value first
     * under the mark. The value is not reported until the user drags.
     */
    public void init(int max, Drawable high, Drawable shortMark, Drawable highlight, float spacing, int group, int min, int start) {
        this.max = max;
        this.min = min;
        this.high = high;
        this.shortMark = shortMark;
        this.highlight = highlight;
        this.spacing = spacing;
        this.group = group;
        value = clamp(start);
        invalidate();
    }

    public void setSliderChangedListener(OnSliderChangedListener listener) {
        this.listener = listener;
    }

    private int clamp(int v) {
        return Math.max(min, Math.min(max, v));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (high == null) {
            return;
        }
        float center = getWidth() / 2f;
        // Ticks lie spacing px apart around the current value: with spacing 20 and value 10, value
        // 12 is drawn 40 px right of centre.
        for (int v = min; v <= max; v++) {
            float x = center + (v - value) * spacing;
            // Ticks more than one spacing beyond either edge are skipped; the extra spacing keeps
            // partly visible drawables.
            if (x < -spacing || x > getWidth() + spacing) {
                continue;
            }
            // Every (group + 1)-th value gets a high tick: with group 4, the values 0, 5 and 10
            // are high.
            drawAt(canvas, v % (group + 1) == 0 ? high : shortMark, x);
        }
        drawAt(canvas, highlight, center);
    }

    private void drawAt(Canvas canvas, Drawable d, float x) {
        int left = Math.round(x - d.getIntrinsicWidth() / 2f);
        d.setBounds(left, 0, left + d.getIntrinsicWidth(), d.getIntrinsicHeight());
        d.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (high == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downValue = value;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A drag to the left brings the larger values under the mark.
                int v = clamp(downValue + Math.round((downX - event.getX()) / spacing));
                // Example: with spacing 20 and a touch down at value 10, a finger moved 45 px left
                // gives round(2.25) = 2, so the value becomes 12. The listener hears only real
                // changes.
                if (v != value) {
                    value = v;
                    invalidate();
                    if (listener != null) {
                        // The listener receives the new value first and max second.
                        listener.onSliderChanged(value, max);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSliderChangedListener {
        void onSliderChanged(int min, int max);
    }
}
