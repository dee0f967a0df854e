package com.ixvitra;

import com.torletor.login.SocialLoginManager;

import java.util.HashMap;

public final class SocialSdk {
    public static native void NmvffXWJPuNm(int social, int value);

    public static native void IjkJP(int social, HashMap<String, String> params);

    public static native void NDSSqbfJ(HashMap<String, String> params);

    public static native void KpkyRUJBU(int social, HashMap<String, String> params);

    public static native void WuKBCgGzQiSgQNoQvPcG(HashMap<String, String> params);

    public static native void upDXEjZnhXJ(HashMap<String, String> params);

    public static native void hmNCYx(int social, HashMap<String, String> params);

    public static native void smJWeAWMuTfjyZqPeOO(int social, HashMap<String, String> params);

    public static void placeholder() {}

    /**
     * 登陆
     *
     * @param social 渠道平台
     */
    public static void login2(final int social) {
        SocialLoginManager.getInstance().login(social);
    }

    public static void loginWithType(final int social, final int type) {
        SocialLoginManager.getInstance().login(social,type);
    }

    /**
     * 登出
     *
     * @param social 渠道平台
     */
    public static void logout2(final int social) {
        SocialLoginManager.getInstance().logout(social);
    }

    /**
     * 拉起小程序
     *
     * @param social 渠道平台
     * @param ghId   小程序id
     * @param path   小程序路径
     */
    public static void launchMiniProgram2(final int social, final String ghId, final String path) {
        SocialLoginManager.getInstance().launchMiniProgram(social, ghId, path);
    }

    /**
     * 拉起其他平台应用
     *
     * @param social      渠道平台
     * @param packageName 应用包名
     * @param scheme      url
     */
    public static void launchPage2(final int social, final String packageName, final String scheme) {
        SocialLoginManager.getInstance().launchPage(social, packageName, scheme);
    }

    /**
     * 询问是否支持该平台
     *
     * @param social 渠道平台
     * @return boolean
     */
    public static boolean isSocialAgentSupported(final int social) {
        return SocialLoginManager.getInstance().isSupportSocialAgent(social);
    }

    /**
     * 询问该平台是否支持邀请功能
     *
     * @param params 参数
     * @return boolean
     */
    public static boolean isInviteEnabled(HashMap<String, String> params) {
        return SocialLoginManager.getInstance().inviteEnable(params);
    }

    /**
     * 获取该平台登陆之后，返回等登陆信息
     *
     * @param social 渠道平台
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getLoginResult2(final int social) {
        return SocialLoginManager.getInstance().getLoginResult(social);
    }

    /**
     * 获取该平台用户信息
     *
     * @param social 渠道平台
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getUserInfo2(final int social) {
        return SocialLoginManager.getInstance().getUserInfo(social);
    }

    /**
     * 询问该平台是否登陆
     *
     * @param social 渠道平台
     * @return boolean
     */
    public static boolean isLogined2(final int social) {
        return SocialLoginManager.getInstance().isLogined(social);
    }

    /**
     * 打开该平台应用
     *
     * @param social 渠道平台
     */
    public static void openApplication2(final int social) {
        SocialLoginManager.getInstance().openApplication(social);
    }

    /**
     * 设置用户信息
     *
     * @param social 渠道平台
     * @param param  参数
     */
    public static void setUserInfo2(final int social, HashMap<String, String> param) {
        SocialLoginManager.getInstance().setUserInfo(social, param);
    }

    /**
     * 更新用户信息
     *
     * @param social 渠道平台
     * @param score  分数
     */
    public static void updateUserInfo(final int social, final int score) {
        SocialLoginManager.getInstance().updateUserInfo(social, score);
    }

    /**
     * 询问是否初始化
     *
     * @param social 渠道平台
     * @return boolean
     */
    public static boolean isInited2(final int social) {
        return SocialLoginManager.getInstance().isInited(social);
    }

    /**
     * 分享给该平台
     *
     * @param params 参数
     */
    public static void share2(HashMap<String, String> params) {
        SocialLoginManager.getInstance().share(params);
    }

    /**
     * 邀请该平台
     *
     * @param params 参数
     */
    public static void invite2(HashMap<String, String> params) {
        SocialLoginManager.getInstance().invite(params);
    }

    /**
     * 索要或者帮助
     *
     * @param social    渠道平台
     * @param ids       索要或者帮助给ta的人
     * @param title     标题
     * @param desc      简述
     * @param invite_id 唯一id
     */
    public static void askPeopleForSomething2(final int social, final String[] ids, final String title, final String desc, final int invite_id) {
        SocialLoginManager.getInstance().askPeopleForSomething(social, ids, title, desc, invite_id);
    }
}
