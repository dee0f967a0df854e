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
    public void onMeasure(int i, int i2) {
        int i3 = this.screenOrientation;
        if (i3 == 0) {
            float f = this.ratio;
            if (f != 0.0f) {
                i = View.MeasureSpec.makeMeasureSpec((int) (f * ((float) View.MeasureSpec.getSize(i2))), 1073741824);
            }
        } else if (i3 == 1) {
            float f2 = this.ratio;
            if (f2 != 0.0f) {
                i2 = View.MeasureSpec.makeMeasureSpec((int) (((float) View.MeasureSpec.getSize(i)) / f2), 1073741824);
            }
        }
        super.onMeasure(i, i2);
    }

    public RatioFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public RatioFrameLayout(Context context) {
        super(context);
    }

    public RatioFrameLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, new int[]{R.attr.not, R.attr.d55});
        this.ratio = obtainStyledAttributes.getFloat(0, 0.0f);
        this.screenOrientation = obtainStyledAttributes.getInt(1, 0);
        obtainStyledAttributes.recycle();
    }

    public void setRatio(float f) {
        this.ratio = f;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setScreenOrientation(int i) {
        this.screenOrientation = i;
    }
}
