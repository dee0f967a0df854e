/*
 * A FrameLayout that derives one side from the other using a width-to-height ratio before
 * measuring normally. In orientation 0 the width becomes ratio times the given height; in
 * orientation 1 the height becomes the given width divided by ratio.
 */
package com.priledor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jh.kxts.mi.R;

public class RatioFrameLayout extends FrameLayout {
    private float ratio = 0.0f;
    private int screenOrientation = -1;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero ratio, or any orientation other than 0 or 1, leaves both specs unchanged. For
        // example, orientation 1 with ratio 1.5 and a 300 px width gives an exact 200 px height.
        if (this.screenOrientation == 0) {
            if (this.ratio != 0.0f) {
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (this.ratio * View.MeasureSpec.getSize(heightMeasureSpec)), View.MeasureSpec.EXACTLY);
            }
        } else if (this.screenOrientation == 1) {
            if (this.ratio != 0.0f) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (View.MeasureSpec.getSize(widthMeasureSpec) / this.ratio), View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RatioFrameLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.not, R.attr.d55});
        this.ratio = obtainStyledAttributes.getFloat(0, 0.0f);
        // Without this attribute, the XML path defaults to orientation 0. The one-argument and
        // three-argument constructors keep the field's -1, which disables the ratio until
        // setScreenOrientation is called.
        this.screenOrientation = obtainStyledAttributes.getInt(1, 0);
        obtainStyledAttributes.recycle();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setScreenOrientation(int i) {
        this.screenOrientation = i;
    }
}
