/*
 * Shows a splash-screen skip button whose text counts down once per second and calls back when the
 * count runs out. jad_an(int, listener) or setTotalCount stores the start count and callback and
 * wires clicks. jad_bo() then starts the loop by posting the runnable jad_fs, which reposts itself
 * every second. The count holds still while the window lacks focus, through the jad_er flag.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jh.kxts.mi.R;

import java.util.Locale;

/**
 * 开屏-跳过按钮
 */
public class JadRectangleSkipView extends FrameLayout {

    public TextView jad_dq;
    public int jad_bo;
    public boolean jad_er = true;
    public jad_cp jad_cp;

    /**
     * The value is shown before it is lowered, so a start of 5 shows 5, 4, 3, 2, 1, 0, and the end
     * callback fires on the same tick that shows 0, about five seconds after starting.
     */
    public Runnable jad_fs = new Runnable() {
        @Override
        public void run() {
            if (jad_dq == null) {
                return;
            }

            jad_dq.setText(String.format(Locale.getDefault(), "%d", jad_bo));

            // Without window focus the number is shown but not lowered, so the loop keeps
            // reposting while the timer stands still.
            if (jad_er) {
                jad_bo--;
            }

            // Once the count drops below zero the runnable stops reposting itself, which ends the
            // loop.
            if (jad_bo < 0) {
                if (jad_cp != null) {
                    jad_cp.jad_an(JadRectangleSkipView.this);
                }
            } else {
                postDelayed(jad_fs, 1000L);
            }
        }
    };

    public JadRectangleSkipView(Context context) {
        super(context);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        jad_an(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        jad_an(context);
    }

    // 初始化设置
    private void jad_an(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.nhz, null);
        jad_dq = view.findViewById(R.id.tv_count);
        addView(view);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus changes are the only thing that pauses or resumes the countdown.
        jad_er = hasWindowFocus;
    }

    public void jad_an(int totalCount, final jad_cp listener) {
        this.jad_bo = totalCount;
        this.jad_cp = listener;
        // Clicks go to the listener's onClick, separate from the end-of-count callback, and a
        // click does not stop the countdown.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jad_cp != null) {
                    jad_cp.onClick(v);
                }
            }
        });
    }

    /**
     * 5秒倒计时
     * @param skipListener 跳过回调
     */
    public void setTotalCount(jad_cp skipListener) {
        jad_an(5, skipListener);
    }

    /**
     * 每秒减数，默认的时间间隔为1秒
     */
    public void jad_bo() {
        // Counts outside 1 to 30, such as 0 or 60, are reset to 5 before the first tick.
        if (jad_bo < 1 || jad_bo > 30) {
            jad_bo = 5;
        }
        post(jad_fs);
    }

    public boolean jad_an() {
        return jad_er;
    }

    /**
     * jad_an is called once when the count runs out, and onClick on each tap of the view.
     */
    public interface jad_cp {
        void jad_an(View view);

        void onClick(View view);
    }

}
