/*
 * Shows a dialog-style activity that is full width, wraps its height and sits centred in its
 * window. It closes only when the view with id bzx is clicked. Back presses do nothing, and touch
 * events that reach the activity are not consumed.
 */
package com.dialog;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jh.kxts.mi.R;

import app.config3.SplashConfig;

public class DialogActivity extends FragmentActivity implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bzx) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        setRequestedOrientation(SplashConfig.getInstance().getScreenOrientation());
        SplashConfig.getInstance().initActivity(this);
        super.onCreate(bundle);
        setContentView(R.layout.tm);
        findViewById(R.id.bzx).setOnClickListener(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the width and wraps its
        // content height. Gravity 17 is Gravity.CENTER.
        getWindow().setLayout(-1, -2);
        getWindow().setGravity(17);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onBackPressed() {
    }
}
