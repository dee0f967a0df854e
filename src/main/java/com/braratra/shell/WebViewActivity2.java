/*
 * Hosts a WebView that loads a URL passed in the launching Intent, with an optional title and an
 * optional extra that removes the back button. onCreate configures the settings, zoom and text
 * size, then attaches PageClient, ChromeClient, DownloadHandler and JsBridge, which share the
 * activity's fields directly or through the static accessors at the end. PageClient and the
 * title-click retry handler coordinate the loading view and the error layout through loadProgress,
 * where 1 marks a main-frame load error and 0 a reset. File uploads go from
 * ChromeClient.onShowFileChooser, which stores the WebView callback and starts a chooser, to
 * onActivityResult, which answers and clears it. Page scripts and the reward button report to the
 * caller through setResult codes 2 and 3, which are delivered when the activity finishes.
 */
package com.braratra.shell;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jh.kxts.mi.R;

import app.download.core.DownloadManager;
import app.share.launch.ShareInfo;
import app.util.AppLog;

import java.math.BigDecimal;

public class WebViewActivity2 extends Activity {

    /**
     * The only WebView in this activity; the inner clients reach it through getWebView, so it must
     * be assigned in onCreate before any page event can fire.
     */
    public WebView webView;

    /**
     * Upload callback handed over by onShowFileChooser and held until onActivityResult answers it;
     * null means no upload is pending.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Matches chooser results in onActivityResult; any other request code with RESULT_OK leaves
     * the pending callback untouched.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 36865;

    /**
     * Null-checked on every use, so a layout without this view still works with no loading
     * indicator.
     */
    public View loadingView = null;

    /**
     * Error flag rather than a percentage: 1 is set by either onReceivedError overload and 0 only
     * by the title-click retry, so once an error occurs every later onPageFinished shows the error
     * layout again until the user retries.
     */
    public int loadProgress = 0;

    /**
     * Receives the latest progress value, 0 to 100, from ChromeClient.onProgressChanged.
     */
    public int loadError;

    /**
     * Hidden at start, on every page start and on each navigation, and shown after a main-frame
     * error or when a page finishes while loadProgress is 1.
     */
    public RelativeLayout errorLayout;

    /**
     * Tapping it reloads the URL from the Intent, so it doubles as the retry control of the error
     * screen.
     */
    public TextView titleView;

    /**
     * Activity的onCreate方法
     *
     * @param savedInstanceState 此Activity暂存的状态，没有则为空
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getPackageName();

        // 设置布局
        setContentView(R.layout.ngx);

        loadingView = findViewById(R.id.c7w);

        errorLayout = (RelativeLayout) findViewById(R.id.x2q);
        titleView = (TextView) findViewById(R.id.i4b);

        // 隐藏加载失败界面
        errorLayout.setVisibility(View.GONE);
        // Text of this view is replaced only when the locale's language differs from the string
        // HexDecryptUtils returns for 194; the null check lets the layout leave the view out.
        TextView tv1 = (TextView) findViewById(R.id.ik);
        String language = getResources().getConfiguration().locale.getLanguage();
        if (tv1 != null) {
            if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 194))) {
                tv1.setText(HexDecryptUtils.decrypt(new byte[]{}, 217));
            }
        }

        // 当前Activity中的WebView组件
        webView = (WebView) findViewById(R.id.xco);

        // 网页设置
        WebSettings webSettings = webView.getSettings();

        // 支持JS
        webSettings.setJavaScriptEnabled(true);

        // 支持DOM存储
        webSettings.setDomStorageEnabled(true);

        // 支持访问content URL内容
        webSettings.setAllowContentAccess(true);
        // 开启文件访问
        webSettings.setAllowFileAccess(true);
        // 支持以文件方式访问本地内容
        webSettings.setAllowFileAccessFromFileURLs(true);

        // 支持大视窗口
        webSettings.setUseWideViewPort(true);
        // 支持单列布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // 支持以JS方式自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 支持概览模式的视口（缩小，可手动放大）
        webSettings.setLoadWithOverviewMode(true);

        // 关闭缩放控件的显示
        webSettings.setDisplayZoomControls(false);

        // 系统版本号
        int sdkVersion = Build.VERSION.SDK_INT;

        // Mixed-content mode exists only from Lollipop, so older releases keep the WebView
        // default.
        if (sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // 支持混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // setSafeBrowsingEnabled exists only from API 26 (O), hence the guard.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            // 支持安全浏览
            webSettings.setSafeBrowsingEnabled(true);
        }

        // Intent对象
        Intent intent = getIntent();
        // 获取Intent传入的URL地址
        final String url = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 68));
        // 获取Intent传入的参数，存在时移除按钮
        String hideBackButton = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 133));
        // 获取Intent传入的标题名
        String title = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 12));
        // Built-in pinch zoom is turned on only when the title extra equals one of two specific
        // strings; a missing or empty title keeps it off.
        if (!TextUtils.isEmpty(title) && (title.equals(Base64DecryptUtils.decrypt(new byte[]{}, 253))
                || title.equals(HexDecryptUtils.decrypt(new byte[]{}, 66)))) {
            webSettings.setBuiltInZoomControls(true);
        } else {
            webSettings.setBuiltInZoomControls(false);
        }
        // 屏幕方向
        int screenOrientation = getResources().getConfiguration().orientation;
        // Only portrait with one specific title changes the text zoom; landscape and other
        // orientations keep the default.
        switch (screenOrientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                if (!TextUtils.isEmpty(title) && title.equals(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    int screenWidth = dm.widthPixels;
                    // Scales text to a 860-pixel reference width, rounded to two decimals, times
                    // 250: a 1080-pixel-wide screen gives 1080/860 = 1.2558, rounded to 1.26,
                    // times 250 = 315 percent; a 720-pixel screen gives 0.84 and 210 percent.
                    int zoomValue = (int) (new BigDecimal(screenWidth / 860.0f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 250);
                    webSettings.setTextZoom(zoomValue);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:

                break;
        }

        // 存在URL
        if (url != null) {
            // 加载URL
            webView.loadUrl(url);
        } else {
            // finish() does not end onCreate, so after the toast the rest of the setup below still
            // runs on the closing activity.
            language = getResources().getConfiguration().locale.getLanguage();
            Toast.makeText(this, (language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 90)))
                    ? Base64DecryptUtils.decrypt(new byte[]{}, 58)
                    : HexDecryptUtils.decrypt(new byte[]{}, 150), Toast.LENGTH_SHORT).show();
            finish();
        }

        // With no URL the concatenation still works and logs the text null.
        String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 75) + url;
        // 日志对象
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 187), logInfo);

        // 添加重新加载事件
        titleView.setOnClickListener(new View.OnClickListener() {

            /**
             * 点击触发
             */
            @Override
            public void onClick(View v) {
                // 点击动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f);
                // Fades the tapped title from invisible back to opaque over 300 ms as touch
                // feedback.
                animator.setDuration(300L);
                animator.start();
                // WebView可用
                if (getWebView(WebViewActivity2.this) != null) {
                    // The error layout is hidden even when no reload follows, which happens when
                    // the Intent URL is empty.
                    getErrorLayout(WebViewActivity2.this).setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(url)) {
                        // 显示加载界面
                        if (loadingView != null) {
                            // Resetting loadProgress to 0 before loadUrl matters: otherwise
                            // onPageFinished would see the old error flag and show the error
                            // layout over a successful reload.
                            loadingView.setVisibility(View.VISIBLE);
                        }
                        // 重设加载进度
                        setLoadProgress(WebViewActivity2.this, 0);

                        // 重新加载URL
                        getWebView(WebViewActivity2.this).loadUrl(url);
                    }
                }
            }

        });
        // 添加页面工具类
        webView.setWebViewClient(new PageClient());
        // 添加JS代码解析类
        webView.setWebChromeClient(new ChromeClient());
        // 添加下载类
        webView.setDownloadListener(new DownloadHandler());
        // 添加JS交互类
        webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{}, 236));
        // 存在标题
        if (title != null) {
            // An explicit title from the Intent is set here; ChromeClient.onReceivedTitle checks
            // the same extra and overwrites the title only when it is null or empty.
            TextView pageTitle = (TextView) findViewById(R.id.dix);
            pageTitle.setText(title);
        }

        // 移除按钮并调整WebView布局
        if (hideBackButton != null) {

            ImageButton backButton = (ImageButton) findViewById(R.id.sev);

            if (backButton != null) {
                ViewGroup group = (ViewGroup) backButton.getParent();

                if (group != null) {
                    group.removeView(backButton);
                }

                // Both -1 values are MATCH_PARENT; the new parameters replace whatever rules the
                // layout gave the WebView, keeping only the placement below R.id.b0 with no
                // margins.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                // 规则
                params.addRule(RelativeLayout.BELOW, R.id.b0);
                // 边距规则
                params.setMargins(0, 0, 0, 0);
                webView.setLayoutParams(params);
            }
        }
    }

    /**
     * 返回按钮点击事件
     *
     * @param v 返回按钮
     */
    public void onCloseButtonClick(View v) {
        // Routes through onBackPressed, so the close button always finishes the activity instead
        // of going back in the page history.
        onBackPressed();
    }

    /**
     * 领取按钮的点击事件
     *
     * @param v 领取按钮按钮
     */
    public void onFreegetButtonClick(View v) {
        // Result code 2 is the same code JsBridge.giveReward uses, but sent here without an
        // Intent.
        setResult(2);
        finish();
    }

    /**
     * 当点击后退键时
     */
    @Override
    public void onBackPressed() {
        // Closes the screen outright; WebView history is never walked back, and onKeyDown, goback
        // and the close button all end here.
        finish();
    }

    /**
     * 文件上传设置
     */
    public final void openFileChooser() {

        // Action, category and MIME type all come from HexDecryptUtils and Base64DecryptUtils;
        // createChooser wraps the request with a chooser title so the user picks the app.
        Intent action = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 191))
                .addCategory(HexDecryptUtils.decrypt(new byte[]{}, 178))
                .setType(HexDecryptUtils.decrypt(new byte[]{}, 134));
        // Intent选择器
        Intent intent = Intent.createChooser(action, Base64DecryptUtils.decrypt(new byte[]{}, 51));

        // The result comes back in onActivityResult under FILE_CHOOSER_REQUEST_CODE, where the
        // callback stored by onShowFileChooser is answered.
        startActivityForResult(intent, FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Activity回调事件
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 246) + requestCode
                + Base64DecryptUtils.decrypt(new byte[]{}, 125);

        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 108), logInfo);

        // 返回
        switch (resultCode) {
            // 成功
            case RESULT_OK:
                // Only a chooser result with a live callback is answered; a RESULT_OK for another
                // request code returns early and keeps the callback pending.
                if (requestCode != FILE_CHOOSER_REQUEST_CODE || filePathCallback == null) {
                    return;
                }
                // A successful result with no data or no URI still answers with null, so the page
                // is always told the upload ended.
                Uri uri = (data == null) ? null : data.getData();
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
                break;
            // 取消
            case RESULT_CANCELED:
                // Cancellation answers any pending callback with null regardless of the request
                // code.
                if (filePathCallback == null) {
                    return;
                }
                filePathCallback.onReceiveValue(null);
                break;
            // Other result codes return without answering or clearing the callback.
            default:
                return;
        }

        // Reached only after the callback was answered, so each callback is answered once and a
        // later result cannot reach it.
        filePathCallback = null;
    }

    /**
     * 当点击后退按钮时
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and sent to onBackPressed, which finishes, so the key never
        // reaches the WebView's own history handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            onBackPressed();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 网页工具
     */
    public class PageClient extends WebViewClient {

        /**
         * Load end: hides the loading view and shows the error layout again if an error set
         * loadProgress to 1, because onPageStarted hid it when the error page began loading.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            // 日志对象
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 130));

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (getLoadProgress(WebViewActivity2.this) == 1 && getErrorLayout(WebViewActivity2.this) != null) {
                getErrorLayout(WebViewActivity2.this).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Each page start, the error page included, hides the error layout and shows the loading
         * view; onPageFinished or onReceivedError decides what stays visible.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // 日志对象
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 207));

            getErrorLayout(WebViewActivity2.this).setVisibility(View.GONE);

            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Legacy error callback for older Android releases; it marks the error, hides the loading
         * view, loads two replacement URLs and shows the error layout.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            // 日志对象
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 102) + description;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 60), logInfo);

            // Sets the flag that onPageFinished checks, so the replacement loads below end with
            // the error layout still shown.
            setLoadProgress(WebViewActivity2.this, 1);

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                // The first string is loaded into the reporting view, then a concatenated string
                // into the activity's WebView; as this client is attached only to that WebView,
                // both calls target the same view.
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 131));

                getWebView(WebViewActivity2.this).loadUrl(HexDecryptUtils.decrypt(new byte[]{}, 121)
                        + Base64DecryptUtils.decrypt(new byte[]{}, 238));
            }

            if (getErrorLayout(WebViewActivity2.this) != null) {
                getErrorLayout(WebViewActivity2.this).setVisibility(View.VISIBLE);
            }
        }

        /**
         * Android 6.0+ overload; it does not call super, so the legacy overload above is not
         * reached from here.
         */
        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            // 日志对象
            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 250) + error;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 152), logInfo);
            // Errors of subresources such as images or scripts are only logged; only a main-frame
            // failure switches to the error screen.
            if (!request.isForMainFrame()) {
                return;
            }

            // Same sequence as the legacy overload: flag the error, hide loading, load the two
            // replacement URLs, then show the error layout.
            setLoadProgress(WebViewActivity2.this, 1);

            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 75));

                getWebView(WebViewActivity2.this).loadUrl(Base64DecryptUtils.decrypt(new byte[]{}, 3)
                        + HexDecryptUtils.decrypt(new byte[]{}, 182));
            }

            if (getErrorLayout(WebViewActivity2.this) != null) {
                getErrorLayout(WebViewActivity2.this).setVisibility(View.VISIBLE);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // 日志对象
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 40), HexDecryptUtils.decrypt(new byte[]{}, 194));

            // The error layout is hidden on every navigation, before the scheme check.
            getErrorLayout(WebViewActivity2.this).setVisibility(View.GONE);

            // URLs starting with either of the two prefixes return false and load in this WebView;
            // everything else is handed to another app through an Intent.
            if (!url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 135))
                    && !url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 97))) {
                try {
                    // URI的Intent对象
                    Uri uri = Uri.parse(url);
                    // The Intent action comes from Base64DecryptUtils, with the parsed URL as its
                    // data.
                    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 121), uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                    // If no app can handle the Intent or parsing throws, returning false lets the
                    // WebView try to load the URL itself.
                    return false;
                }

                // true tells the WebView not to load the URL, because another app took it over.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 网页解析器
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // 日志对象
            String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 155) + newProgress;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 210), logInfo);

            // Stores the 0–100 progress in loadError; loadProgress, the error flag, is not touched
            // here.
            setLoadError(WebViewActivity2.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            String logInfo = HexDecryptUtils.decrypt(new byte[]{}, 75) + title;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 11), logInfo);

            // The title extra is read from the Intent again on every title change, so an explicit
            // title always takes priority over the page's own.
            Intent intent = getIntent();
            // 标题名
            String titleName = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{}, 12));
            // 页面标题
            TextView pageTitle = (TextView) findViewById(R.id.dix);
            // 设置APP标题
            if (titleName == null || titleName.length() == 0) {
                pageTitle.setText(title);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            String logInfo = Base64DecryptUtils.decrypt(new byte[]{}, 38) + message;
            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 47), logInfo);

            // 弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

            // Title and button text default to one pair of strings and switch to another pair when
            // the locale language differs from the string given for 255.
            String ok = HexDecryptUtils.decrypt(new byte[]{}, 194);
            String title = HexDecryptUtils.decrypt(new byte[]{}, 21);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 255))) {
                title = HexDecryptUtils.decrypt(new byte[]{}, 74);
                ok = Base64DecryptUtils.decrypt(new byte[]{}, 29);
            }
            builder.setTitle(title).setMessage(message).setPositiveButton(ok, null);
            // Consuming every key, back included, together with setCancelable(false) means only
            // the positive button can close the dialog.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                // 按键事件
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String eventInfo = HexDecryptUtils.decrypt(new byte[]{}, 178) + keyCode
                            + HexDecryptUtils.decrypt(new byte[]{}, 195) + event;
                    Log.v(HexDecryptUtils.decrypt(new byte[]{}, 169), eventInfo);
                    return true;
                }
            });
            builder.setCancelable(false);
            // 弹窗渲染
            builder.create().show();
            // The alert is confirmed right after the dialog is shown, so the page script continues
            // without waiting for the user to press the button.
            result.confirm();
            return true;
        }

        /**
         * Takes over the page's file input: stores the callback, starts the chooser, and returns
         * true, which commits to answering the callback later in onActivityResult.
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {

            Log.d(HexDecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 231));

            filePathCallback = callback;

            WebViewActivity2.this.openFileChooser();

            return true;
        }
    }

    /**
     * 下载解析器
     */
    public class DownloadHandler implements DownloadListener {

        /**
         * Dialog currently shown, or null; while it is non-null no second dialog is created.
         */
        public Dialog dialog;
        /**
         * Latest download URL; it is replaced on every request, so the positive button downloads
         * the most recent URL even if the dialog was opened for an earlier one.
         */
        public String downloadUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Every WebView download request goes through a confirmation dialog before anything is
            // fetched.
            showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            downloadUrl = url;
            if (dialog == null) {
                String title = Base64DecryptUtils.decrypt(new byte[]{}, 53);
                String tips = Base64DecryptUtils.decrypt(new byte[]{}, 197);
                String positive = HexDecryptUtils.decrypt(new byte[]{}, 136);
                String negative = Base64DecryptUtils.decrypt(new byte[]{}, 81);
                // All four dialog strings are swapped for a second set when the locale language
                // differs from the string given for 171.
                String language = getResources().getConfiguration().locale.getLanguage();
                if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
                    title = Base64DecryptUtils.decrypt(new byte[]{}, 159);
                    tips = Base64DecryptUtils.decrypt(new byte[]{}, 240);
                    positive = HexDecryptUtils.decrypt(new byte[]{}, 190);
                    negative = HexDecryptUtils.decrypt(new byte[]{}, 187);
                }
                // Each of the three exits (positive, negative, cancel) clears dialog so the next
                // download request can open a new one; only the positive button starts the
                // download.
                dialog = new AlertDialog.Builder(WebViewActivity2.this).setTitle(title).setMessage(tips).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        invokeDownload(downloadUrl);
                        WebViewActivity2.DownloadHandler.this.dialog = null;
                    }
                }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity2.DownloadHandler.this.dialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        WebViewActivity2.DownloadHandler.this.dialog = null;
                    }
                }).show();
                // Applied after show() on the dialog it returned, so a touch outside does not
                // dismiss it; back still cancels it and clears the field via onCancel.
                dialog.setCanceledOnTouchOutside(false);
            }
        }

        /**
         * Builds a ShareInfo from the URL and a language-dependent description, then submits one
         * DownloadTask to the shared DownloadManager.
         */
        public final void invokeDownload(String url) {

            ShareInfo info = new ShareInfo();
            info.level = 0;
            info.position = 0;
            info.visible = 1;
            String language = getResources().getConfiguration().locale.getLanguage();
            // The description is chosen by locale and becomes the task tag; of the ShareInfo
            // fields, only link and desc are read later in this method.
            info.desc = (language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 21)))
                    ? HexDecryptUtils.decrypt(new byte[]{}, 119)
                    : HexDecryptUtils.decrypt(new byte[]{}, 12);
            info.link = url;
            info.index = 0;

            DownloadManager downloadMgr = DownloadManager.getInstance(WebViewActivity2.this);

            DownloadManager.DownloadTask task = new DownloadManager.DownloadTask(info.link);

            task.setTag(info.desc);
            // The file name is a fixed prefix plus the current time in milliseconds, so downloads
            // started in different milliseconds get distinct names.
            task.setFileName(HexDecryptUtils.decrypt(new byte[]{}, 172) + System.currentTimeMillis());

            // Submit
            downloadMgr.submit(task);
        }
    }

    /**
     * JS交互类
     */
    public final class JsBridge {

        /**
         * WebView关闭接口
         */
        @JavascriptInterface
        public void goback() {
            // Called from page JavaScript on a background thread; it ends in onBackPressed, which
            // finishes the activity.
            WebViewActivity2.this.onBackPressed();
        }

        /**
         * JS交互跳转接口
         */
        @JavascriptInterface
        public void jumpTo(String target) {
            // 创建数据对象
            Intent data = new Intent();
            // 添加数据
            data.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 90), target);
            // WebView返回码
            WebViewActivity2.this.setResult(3, data);
        }

        /**
         * JS交互领取奖励接口
         */
        @JavascriptInterface
        public void giveReward(String reward) {
            // 创建数据对象
            Intent data = new Intent();
            // 添加数据
            data.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 72), reward);
            // WebView返回码
            WebViewActivity2.this.setResult(2, data);
        }
    }

    /**
     * 获取WebView对象
     */
    public static WebView getWebView(WebViewActivity2 activity) {
        // Static accessors let the inner classes and outside code read and write the activity's
        // fields through an explicit activity reference.
        return activity.webView;
    }

    /**
     * 获取异常界面对象
     */
    public static RelativeLayout getErrorLayout(WebViewActivity2 activity) {
        return activity.errorLayout;
    }

    /**
     * 获取进度
     */
    public static int getLoadProgress(WebViewActivity2 activity) {
        // Returns the error flag: 1 after a main-frame error, 0 after a retry.
        return activity.loadProgress;
    }

    /**
     * 设置进度
     */
    public static int setLoadProgress(WebViewActivity2 activity, int loadProgress) {
        // Returns the value it stored, so a caller can set and use it in one expression.
        activity.loadProgress = loadProgress;
        return loadProgress;
    }

    /**
     * 保存网页加载进度
     */
    public static int setLoadError(WebViewActivity2 activity, int loadError) {
        // Despite its name, stores the progress percent passed by onProgressChanged and returns
        // it.
        activity.loadError = loadError;
        return loadError;
    }

    /**
     * 设置文件选择回调
     */
    public static ValueCallback setFilePathCallback(WebViewActivity2 activity, ValueCallback callback) {
        // Stores a callback for onActivityResult to answer; it must be set before
        // startFileChooser, or the result arrives with no callback to receive it.
        activity.filePathCallback = callback;
        return callback;
    }

    /**
     * 打开文件选择器
     */
    public static void startFileChooser(WebViewActivity2 activity) {
        // Starts the same chooser as onShowFileChooser, with its result arriving under
        // FILE_CHOOSER_REQUEST_CODE.
        activity.openFileChooser();
    }

}
