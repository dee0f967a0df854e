/*
 * Callback contract through which a template page reports clicks, named view actions, tracking
 * events, ad closing and video playback state changes to its host.
 */
package app.ad.template.view;

import android.view.View;

/**
 * 模板页面交互响应回调
 */
public interface TemplateActionListener {

    /**
     * 视图点击行为
     */
    void onViewClick(View view);

    /**
     * 视图事件行为
     */
    void onViewAction(View view, String action);

    /**
     * 视图事件上报
     */
    void onViewTrack(View view, String event);

    /**
     * 广告关闭行为
     */
    void onAdClose();

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoEnd();
}
