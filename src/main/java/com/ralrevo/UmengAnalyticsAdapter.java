/*
 * Umeng listener for the analytics layer: isReady starts Umeng analytics, the two pay callbacks
 * forward to UMGameAgent, and onEventDetailed forwards events to MobclickAgent. onEventDetailed
 * maps certain event names to Umeng names, copies the parameters, turns some values into integers
 * and adds tracking values from az. It then builds Umeng parameters and sends the event either
 * under its own name or under names built from the mapping and fields in the data. The lifecycle
 * and property callbacks do nothing.
 */
package com.ralrevo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.analytics.AnalyticsListener;
import stats.umeng.UmengAnalytics;
import app.util.AppLog;

import java.util.HashMap;

public class UmengAnalyticsAdapter extends AnalyticsListener {
   private static final String tag = null;

   @Override
   public boolean isReady(Context ctx) {

      // Runs initAnalytics on every call and always reports ready.
      AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 62));
      UmengAnalytics.initAnalytics(ctx);
      return true;
   }

   @Override
   public void onLocation(double cash, String pointType, int number, double platecoin, int ver) {

      // Arguments go to UMGameAgent.pay in the order they arrive.
      UMGameAgent.pay(cash, pointType, number, platecoin, ver);
   }

   @Override
   public void onGeoPoint(double cash, double coin, int source) {

      // Forwards to the three-argument pay overload in the same order.
      UMGameAgent.pay(cash, coin, source);
   }

   @Override
   public void onEventDetailed(Context ctx, String eventName, HashMap<String, String> data) {

      AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 177) + eventName);

      // Some events are mapped to a Umeng event name; the rest are forwarded as they are
      String umEvent = "";
      // Values are typed as Object so that parsed integers keep their Integer type.
      HashMap<String, Object> tempMap = new HashMap<String, Object>();

      // The first name that matches sets umEvent; a name that matches none leaves it empty, which
      // later chooses the plain forward at the end.
      if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 220))) {
         umEvent = HexDecryptUtils.decrypt(new byte[]{}, 223);

      } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 16))) {
         umEvent = Base64DecryptUtils.decrypt(new byte[]{}, 251);

      } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 7))) {
         umEvent = HexDecryptUtils.decrypt(new byte[]{}, 36);

      } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 80))) {
         umEvent = HexDecryptUtils.decrypt(new byte[]{}, 209);

      } else if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
         umEvent = Base64DecryptUtils.decrypt(new byte[]{}, 163);

      } else if (eventName.equals(Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
         umEvent = Base64DecryptUtils.decrypt(new byte[]{}, 68);
      }

      // data must not be null, because a null map throws NullPointerException here and nothing
      // catches it.
      for (String key : data.keySet()) {
         String value = data.get(key);

         // This one key is left out of the parameters.
         if (HexDecryptUtils.decrypt(new byte[]{}, 247).equals(key)) {
            continue;
         }

         // Values of matching keys are sent as integers when they parse as one
         if (key.contains(Base64DecryptUtils.decrypt(new byte[]{}, 92)) && !TextUtils.isEmpty(value)) {
            try {
               // "42" becomes Integer 42, but "12.5" or a value outside the int range throws
               // NumberFormatException, so the String is kept instead.
               tempMap.put(key, Integer.valueOf(value));
            } catch (Exception e) {
               tempMap.put(key, value);
            }

         } else {

            tempMap.put(key, value);
         }
      }

      // These three az values are always added; the next two are added only when non-empty, and
      // each getter is called twice.
      tempMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), az.bsEyGk());
      tempMap.put(HexDecryptUtils.decrypt(new byte[]{}, 34), az.GdDLLixOUbONgpqN());
      tempMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), az.HYoIYIHWYFEbR());
      if (!TextUtils.isEmpty(az.ViJcXCKKUDgrKQDiH())) {
         tempMap.put(HexDecryptUtils.decrypt(new byte[]{}, 32), az.ViJcXCKKUDgrKQDiH());
      }
      if (!TextUtils.isEmpty(az.OYbkmf())) {
         tempMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 208), az.OYbkmf());
      }

      AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 245) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 157) + umEvent + Base64DecryptUtils.decrypt(new byte[]{}, 40) + tempMap.toString());
      HashMap umap = UmengAnalytics.buildEventParams(tempMap);

      // A mapped name is sent only under composite names and never under its own name.
      if (umEvent.length() > 0) {
         // For three source names an extra event is sent first, named from a prefix, one data
         // field, a separator and umEvent; a missing field is joined in as "null".
         if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 6)) ||
                 eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 65)) ||
                 eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 1))) {
            MobclickAgent.onEventObject(ctx, Base64DecryptUtils.decrypt(new byte[]{}, 220) + (String) data.get(HexDecryptUtils.decrypt(new byte[]{}, 17)) + Base64DecryptUtils.decrypt(new byte[]{}, 89) + umEvent, umap);
         }

         String qudaono = (String) data.get(Base64DecryptUtils.decrypt(new byte[]{}, 41));

         // If umEvent contains this marker, the data field is replaced by a fixed constant in the
         // name.
         if (umEvent.contains(HexDecryptUtils.decrypt(new byte[]{}, 142))) {
            qudaono = HexDecryptUtils.decrypt(new byte[]{}, 62);
         }

         // Every mapped event is sent here, so the three names above produce two events each.
         MobclickAgent.onEventObject(ctx, HexDecryptUtils.decrypt(new byte[]{}, 218) + (String) data.get(Base64DecryptUtils.decrypt(new byte[]{}, 246)) + HexDecryptUtils.decrypt(new byte[]{}, 43) + qudaono + Base64DecryptUtils.decrypt(new byte[]{}, 161) + umEvent, umap);

      } else {

         // Unmapped names keep their original name and carry the same parameters.
         MobclickAgent.onEventObject(ctx, eventName, umap);
      }
   }

   @Override
   public void onStart(Context ctx, String apiKey) {

   }

   @Override
   public void onActivityCreate(Activity activity) {

   }

   @Override
   public void onActivityResume(Activity activity) {

   }

   @Override
   public void onActivityResult(Activity activity, int srccode, int reqcode, Intent intent) {

   }

   @Override
   public void onActivityStop(Activity activity) {

   }

   @Override
   public void onActivityDestroy(Activity activity) {

   }

   @Override
   public void onPropertySet(Context ctx, String key, String value) {

   }
}
