/*
 * A background worker that, when run, posts a task through HandlerUtils to show a modal dialog
 * over the host's current activity. It returns success right away, without waiting for the dialog.
 * The dialog fills 80% of the screen width, cannot be dismissed by back or an outside touch, and
 * its image view ends the process when tapped.
 */
package app.exitdialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.startup2.AdSdkHost;
import app.util.AppLog;
import app.util.HandlerUtils;

public class ExitDialogWorker extends Worker {

    public ExitDialogWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        Base64DecryptUtils.decrypt(new byte[]{}, 162);
    }

    @NonNull
    @Override
    public Result doWork() {
        AppLog.debugTagged(HexDecryptUtils.decrypt(new byte[]{}, 49),
                HexDecryptUtils.decrypt(new byte[]{}, 186));
        HandlerUtils.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void run() {
                showDialog(AdSdkHost.getHost().getActivity());
            }
        });
        // Success is reported as soon as the task is posted, even if the activity check later
        // skips the dialog.
        return Result.success();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public final void showDialog(Context cx) {
        // The dialog is owned by getCurrentActivity(), while the layout and strings come from the
        // context passed in, which is getActivity(). isDestroyed needs API 17, hence the
        // RequiresApi annotation.
        final Activity activity = AdSdkHost.getHost().getCurrentActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Dialog dialog = new Dialog(activity, R.style.wiz);
            View view = LayoutInflater.from(cx).inflate(R.layout.u_k, null);
            TextView title = view.findViewById(R.id.qo7);
            title.setText(cx.getString(R.string.nwb));
            View img = view.findViewById(R.id.hc0);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f, 300);
                    animator.start();
                    // The process exits right after the fade-in animation starts.
                    System.exit(0);
                }
            });

            dialog.setContentView(view);
            // With both cancel paths off, tapping the image is the only way out of this dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            // The window size is set after show(). For example, a 1080 px wide screen gives a
            // width of 864 px with a height that wraps the content.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            int width = cx.getResources().getDisplayMetrics().widthPixels;
            params.width = (int) (width * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(params);
        }
    }
}
