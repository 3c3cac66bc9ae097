package cn.brivenix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * SKELETON (to be written by issue 5).
 */
public class SliderRuler extends View {
    public SliderRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(int max, Drawable high, Drawable shortMark, Drawable highlight, float a, int b, int c, int d) {
    }

    public void setSliderChangedListener(OnSliderChangedListener listener) {
    }

    public interface OnSliderChangedListener {
        void onSliderChanged(int min, int max);
    }
}
