/*
 * Stands in for the game's native library (the host of com.alvanex.LogBridge, com.event.bridge.EventBridge,
 * com.config.NativeConfig, com.ixvitra.SocialSdk, com.evtelin.AnalyticsFacade): built with gcc into
 * target/native/libgamehost.so and loaded as System.loadLibrary("gamehost"). Each bridge call is answered through
 * the bridge's own Java callback: LogBridge.dispatchLog(record, level, line), EventBridge.dispatchEvent(cmd, name,
 * args); a config lookup answers empty; the social and analytics natives take the call and answer nothing.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define LEVEL_INFO 2

static void utf(JNIEnv *env, jstring s, char *out, size_t n) {
    out[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    snprintf(out, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static void log_answer(JNIEnv *env, jclass cls, const char *record, jint line) {
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "dispatchLog", "(Ljava/lang/String;II)V");
    if (m == NULL) return;
    jstring r = (*env)->NewStringUTF(env, record);
    (*env)->CallStaticVoidMethod(env, cls, m, r, (jint) LEVEL_INFO, line);
    (*env)->DeleteLocalRef(env, r);
}

static void event_answer(JNIEnv *env, jclass cls, jint cmd, const char *name, const char *args) {
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "dispatchEvent", "(ILjava/lang/String;Ljava/lang/String;)V");
    if (m == NULL) return;
    jstring n = (*env)->NewStringUTF(env, name);
    jstring a = (*env)->NewStringUTF(env, args);
    (*env)->CallStaticVoidMethod(env, cls, m, cmd, n, a);
    (*env)->DeleteLocalRef(env, n);
    (*env)->DeleteLocalRef(env, a);
}

/* com.alvanex.LogBridge */
JNIEXPORT void JNICALL Java_com_alvanex_LogBridge_jwqNUM(JNIEnv *env, jclass cls, jint a, jint b) {
    char r[64];
    snprintf(r, sizeof r, "jwqNUM|%d|%d", (int) a, (int) b);
    log_answer(env, cls, r, 0);
}

JNIEXPORT void JNICALL Java_com_alvanex_LogBridge_XPBQiCujAPlHULvc(JNIEnv *env, jclass cls, jint a) {
    char r[64];
    snprintf(r, sizeof r, "XPBQiCujAPlHULvc|%d", (int) a);
    log_answer(env, cls, r, 0);
}

JNIEXPORT void JNICALL Java_com_alvanex_LogBridge_WdAOcsTXPTwnjvLB(JNIEnv *env, jclass cls, jstring a, jstring b) {
    char sa[256], sb[512], r[800];
    utf(env, a, sa, sizeof sa);
    utf(env, b, sb, sizeof sb);
    snprintf(r, sizeof r, "WdAOcsTXPTwnjvLB|%s|%s", sa, sb);
    log_answer(env, cls, r, 0);
}

JNIEXPORT void JNICALL Java_com_alvanex_LogBridge_eMLHliIhD(JNIEnv *env, jclass cls, jint a, jstring b, jstring c,
                                                             jfloat d, jint e) {
    char sb[256], sc[256], r[640];
    utf(env, b, sb, sizeof sb);
    utf(env, c, sc, sizeof sc);
    snprintf(r, sizeof r, "eMLHliIhD|%d|%s|%s|%g|%d", (int) a, sb, sc, (double) d, (int) e);
    log_answer(env, cls, r, 0);
}

JNIEXPORT void JNICALL Java_com_alvanex_LogBridge_tDmzELrzmksQJyruYk(JNIEnv *env, jclass cls) {
    log_answer(env, cls, "tDmzELrzmksQJyruYk", 0);
}

/* com.event.bridge.EventBridge: the cmd is the call's first int, else 0 */
#define EV_S(NAME) \
JNIEXPORT void JNICALL Java_com_event_bridge_EventBridge_##NAME(JNIEnv *env, jclass cls, jstring a) { \
    char sa[512]; utf(env, a, sa, sizeof sa); event_answer(env, cls, 0, #NAME, sa); }
#define EV_II(NAME) \
JNIEXPORT void JNICALL Java_com_event_bridge_EventBridge_##NAME(JNIEnv *env, jclass cls, jint a, jint b) { \
    char r[32]; snprintf(r, sizeof r, "%d", (int) b); event_answer(env, cls, a, #NAME, r); }
#define EV_SSS(NAME) \
JNIEXPORT void JNICALL Java_com_event_bridge_EventBridge_##NAME(JNIEnv *env, jclass cls, jstring a, jstring b, \
                                                                 jstring c) { \
    char sa[256], sb[256], sc[256], r[800]; utf(env, a, sa, sizeof sa); utf(env, b, sb, sizeof sb); \
    utf(env, c, sc, sizeof sc); snprintf(r, sizeof r, "%s|%s|%s", sa, sb, sc); event_answer(env, cls, 0, #NAME, r); }

EV_S(HnyNOxt)
EV_S(NOzNedfAEz)
EV_S(sJdw)
EV_S(gameStart)
EV_S(receiveAward)
EV_S(withDraw)
EV_II(NOdDOrrt)
EV_II(nUPuws)
EV_II(ticketReport)
EV_II(withDrawList)
EV_SSS(VOjzfo)
EV_SSS(wsgkYxu)
EV_SSS(bindWx)
EV_SSS(login)

JNIEXPORT void JNICALL Java_com_event_bridge_EventBridge_pzjgYoLxPYk(JNIEnv *env, jclass cls, jint a) {
    event_answer(env, cls, a, "pzjgYoLxPYk", "");
}

/* com.config.NativeConfig: no native config is shipped */
JNIEXPORT jstring JNICALL Java_com_config_NativeConfig_PtfQFeSXCAgQO(JNIEnv *env, jclass cls, jstring key) {
    return (*env)->NewStringUTF(env, "");
}

/* com.evtelin.AnalyticsFacade, com.ixvitra.SocialSdk: taken, nothing to answer */
JNIEXPORT void JNICALL Java_com_evtelin_AnalyticsFacade_jZgmZZekiGeNNsrS(JNIEnv *env, jclass cls) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_NmvffXWJPuNm(JNIEnv *env, jclass cls, jint a, jint b) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_IjkJP(JNIEnv *env, jclass cls, jint a, jobject m) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_NDSSqbfJ(JNIEnv *env, jclass cls, jobject m) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_KpkyRUJBU(JNIEnv *env, jclass cls, jint a, jobject m) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_WuKBCgGzQiSgQNoQvPcG(JNIEnv *env, jclass cls, jobject m) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_upDXEjZnhXJ(JNIEnv *env, jclass cls, jobject m) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_hmNCYx(JNIEnv *env, jclass cls, jint a, jobject m) { }
JNIEXPORT void JNICALL Java_com_ixvitra_SocialSdk_smJWeAWMuTfjyZqPeOO(JNIEnv *env, jclass cls, jint a, jobject m) { }
