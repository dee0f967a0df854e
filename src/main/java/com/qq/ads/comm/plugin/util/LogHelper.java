/*
 * Provides one process-wide LogHelper through getInstance, and each of its methods passes its
 * arguments to a gdtadv call picked by an integer code. Instance methods pass this and the flag 0.
 * The static checkStatic, checkCallerStatic and getNamesArray pass the supplied instance and the
 * flag 1. The public fields hold string arrays, a JSON config, a listener list, a counter map and
 * an enabled switch. The two collections are concurrent types, so several threads can use them
 * without outside locking.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.AdRequestInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

public class LogHelper {
    /**
     * Computed once at class initialization from HexDecryptUtils.decrypt.
     */
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 156);

    public String[] classNames;
    public String[] methodNames;
    public String[] tags;
    public JSONObject config;
    public String[] names;
    public CopyOnWriteArrayList<String> listeners;
    public ConcurrentHashMap<String, Integer> counters;
    public boolean enabled;

    /**
     * Holder class: the singleton is built when InstanceHolder is first loaded, which happens on
     * the first getInstance call, and JVM class initialization runs that creation only once.
     */
    public static class InstanceHolder {
        public static LogHelper instance = new LogHelper();

        public static LogHelper getInstance(){
            return instance;
        }
    }

    public static LogHelper getInstance() {
        return InstanceHolder.getInstance();
    }


    /**
     * Construction runs init, so the gdtadv call with code 291 happens once per instance, the
     * singleton included.
     */
    public LogHelper() {
        init();
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    /**
     * Static twin of check: the same arguments, with the instance passed explicitly and the flag 1
     * instead of 0.
     */
    public static boolean checkStatic(LogHelper instance , StackTraceElement[] values, String target, int depth) {
       return gdtadv.getZresult(283, 1, instance, values, target, depth);
    }

    /**
     * Static twin of checkCaller, forwarding the same arguments with code 282 and the flag 1.
     */
    public static boolean checkCallerStatic (LogHelper instance ,int start, StackTraceElement[] values, String targetClassStr, String[] methods, int depth) {
        return gdtadv.getZresult(282, 1, instance, start, values, targetClassStr, methods, depth);
    }
    private boolean check(StackTraceElement[] values, String target, int depth) {
        return gdtadv.getZresult(284, 0, this, values, target, depth);
    }
    private boolean checkCaller(int start, StackTraceElement[] values, String targetClassStr,
                                String[] methods, int depth) {
        return gdtadv.getZresult(281, 0, this, start, values, targetClassStr, methods, depth);
    }

    private boolean appendStack(StackTraceElement[] values,
                                StringBuilder sb, boolean includeException, String target) {
        return gdtadv.getZresult(285, 0, this, values, sb, includeException, target);
    }

    public int getIndex(String tag) {
        return gdtadv.getIresult(293, 0, this, tag);
    }


    public void clear() {
        gdtadv.getVresult(294, 0, this);
    }

    private void reportTag(String tag) {
        gdtadv.getVresult(290, 0, this, tag);
    }

    private void reportException(final String tag) {
        gdtadv.getVresult(292, 0, this, tag);
    }

    private void reportWarning(String tag, String str) {
        gdtadv.getVresult(279, 0, this, tag, str);
    }

    private void reportWarningDetail(String methodLine, String stackTrace, String tag,
                                       int count) {
        gdtadv.getVresult(280, 0, this, methodLine, stackTrace, tag, count);
    }

    private void reportMessage(String tag, String message) {
        gdtadv.getVresult(287, 0, this, tag, message);
    }

    private void reportDetail(String tag, String counts, String tag1, int count) {
        gdtadv.getVresult(288, 0, this, tag, counts, tag1, count);
    }

    private void reportEvent(int actionId, String tag, String cn,
                             int totalCount, AdRequestInfo info) {
        gdtadv.getVresult(278, 0, this, actionId, tag, cn, totalCount, info);
    }

    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }

    /**
     * The gdtadv result is cast to String[], so a value of any other type throws
     * ClassCastException here.
     */
    public static String[] getNamesArray(LogHelper instance) {
        return (String[])gdtadv.getobjresult(286, 1, instance);
    }

    public void setCounter(String key, int counter) {
        gdtadv.getVresult(295, 0, this, key, counter);
    }

    public int getCountOf(String item) {
        return gdtadv.getIresult(297, 0, this, item);
    }

}
