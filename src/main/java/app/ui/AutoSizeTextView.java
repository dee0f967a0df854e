/*
 * Shrinks a TextView's font so the whole string's width fits within the view's width minus a
 * margin. onMeasure records the available width. onDraw measures the text at the maximum size,
 * scales the size down in proportion, clamps it between the minimum and maximum, and applies it
 * before drawing.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.device.info.DeviceInfo;
import app.util.AppLog;

@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {

    public float maxTextSize = 10.0f;

    public float minTextSize = 4.0f;

    public float margin = 6.0f;

    /**
     * Stays at zero until the first onMeasure, so drawing non-empty text before then drops the
     * size to minTextSize.
     */
    public int availableWidth; //用来描述可用的文本绘制宽度

    public final Paint measurePaint = new Paint(); //测量文本用，不改动控件自身的画笔

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public void setmMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    public void setmMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public float getmMargin() {
        return margin;
    }

    public void setmMargin(float margin) {
        this.margin = margin;
    }

    /**
     * Each constructor chains down and calls initAttributes again. Each call resets the defaults
     * before reading attributes, so the result is unchanged.
     */
    public AutoSizeTextView(Context context) {
        this(context,null);
        initAttributes(context,null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        initAttributes(context,attrs);
    }

    public AutoSizeTextView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs ,defStyle);
        initAttributes(context,attrs);
    }

    /**
     * The 8, 14 and 6 dp defaults replace the field initializers. Index 2 of the attribute array
     * feeds the minimum, index 1 the maximum and index 0 the margin.
     */
    public final void initAttributes(final Context context, AttributeSet attrs){
        minTextSize = DeviceInfo.dpToPx(context,8.0f);
        maxTextSize = DeviceInfo.dpToPx(context,14.0f);
        margin = DeviceInfo.dpToPx(context,6.0f);
        // 获取自定义属性值
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.lry, R.attr.qv7, R.attr.wyh });
            this.minTextSize = a.getDimension(2, this.minTextSize);
            this.maxTextSize = a.getDimension(1, this.maxTextSize);
            this.margin = a.getDimension(0, this.margin);
            a.recycle();
        }
    }

    /**
     * 获取指定画笔 p 绘制文本 s的宽度
     */
    public int measureTextWidth(Paint p, String s) {
        // Rounding each glyph up can overstate the width: two glyphs of 5.2 give 12, not 10.4.
        int width = 0;
        if (s != null && s.length() > 0) {
            int len = s.length();
            float[] widths = new float[len];
            p.getTextWidths(s, widths);
            for (int j = 0; j < len; j++) {
                width += (int)Math.ceil(widths[j]);//上取整
            }
        }
        return width;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = availableWidth;
        Paint paint = measurePaint;
        paint.set(getPaint());
        String oldText = getText().toString();
        float textSize = maxTextSize;//从最大字号开始，px单位
        paint.setTextSize(textSize);
        int textWidth = measureTextWidth(paint,oldText);
        if(textWidth > width){//文本宽度超出控件可用宽度，缩小到控件可用宽度
            // Scales linearly. For example, a 42 px maximum with 300 px of text and 200 px
            // available gives 42 × 200 / 300 = 28 px.
            textSize = width / ((float)textWidth / textSize);
        }
        if (textSize < minTextSize) {
            textSize = minTextSize;
        }
        if(textSize > maxTextSize){
            textSize = maxTextSize;
        }
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 216) + textSize);
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 50) + maxTextSize);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 可用宽度取决于父控件分配的宽度减去边距
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // The margin is subtracted once in total, so a 720 px spec with an 18 px margin leaves 702
        // px.
        availableWidth = (int)(width - margin);
    }

}
