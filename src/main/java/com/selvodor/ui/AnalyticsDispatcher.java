/*
 * Fans analytics and lifecycle calls out to a list of AnalyticsTracker plugins, and forwards some
 * events to TrackingSdk as well. The plugin list is filled only in applicationAttachBaseContext,
 * which reads XML entries through ResourceLoader, takes a class name from each entry, and keeps
 * every class that can be loaded, implements AnalyticsTracker and can be instantiated. Every other
 * public method walks that list in registration order, so any call made before
 * applicationAttachBaseContext reaches no plugin. sendToSdk probes TrackingSdk once and caches the
 * result in sdkStatus, and init runs its body once per instance, guarded by the initialized flag.
 */
package com.selvodor.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.analytics.TrackingSdk;
import app.crypto.strings.AnalyticsTracker;
import app.messaging.base.Singleton;
import app.share.settings.ShareSettings;
import app.util.KvStore;
import app.util.LaunchTimeTracker;
import app.util.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class AnalyticsDispatcher extends Singleton {
   /**
    * Filled by registerPlugin and read by every forwarding method; each call to loadPlugins
    * appends to it, and nothing removes entries.
    */
   private final List<AnalyticsTracker> plugins = new ArrayList<>();
   /**
    * Tri-state cache for whether TrackingSdk can be reached, set by the first sendToSdk call.
    */
   private int sdkStatus = -1;
   private boolean initialized = false;

   // Reads the plugin class names from the XML entries and registers each distinct one.
   private void loadPlugins(Context context) {
      // Collects names for this call only, so duplicates are filtered within one load but not
      // against plugins registered by an earlier load.
      List classNames = new ArrayList();

      try {
         // A null or empty result skips parsing entirely and leaves the plugin list unchanged.
         List entries = ResourceLoader.loadEntries(context, ShareSettings.shared().getText(
                 HexDecryptUtils.decrypt(new byte[]{}, 124)));
         if (entries != null && entries.size() != 0) {
            Iterator entryIterator = entries.iterator();

            // The outer loop runs exactly once, because the break follows the inner loop that
            // drains the iterator.
            while(true) {
               while(entryIterator.hasNext()) {
                  String entry = (String)entryIterator.next();
                  // Each entry is parsed as a whole XML document from its bytes in the platform
                  // default charset; a malformed entry throws SAXException, which ends the loop,
                  // so later entries are not read.
                  Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(entry.getBytes())).getDocumentElement();
                  if (root != null) {
                     // Only the first element with that tag is used; an entry without one yields
                     // null and is skipped.
                     Element classElement = (Element) root.getElementsByTagName(
                             HexDecryptUtils.decrypt(new byte[]{}, 128)).item(0);
                     // For example, two entries naming the same class produce one name here and
                     // therefore one plugin.
                     if (classElement != null && !classNames.contains(classElement.getTextContent())) {
                        classNames.add(classElement.getTextContent());
                     }
                  }
               }

               break;
            }
         }
      } catch (IOException e) {
         e.printStackTrace();
      } catch (ParserConfigurationException e) {
         e.printStackTrace();
      } catch (SAXException e) {
         e.printStackTrace();
      }

      // Registration runs after the catch blocks, so names collected before a parse or read
      // failure are still registered.
      Iterator nameIterator = classNames.iterator();

      while(nameIterator.hasNext()) {
         this.registerPlugin((String)nameIterator.next(), context);
      }

   }

   /**
    * Loads the class with this class's own class loader and keeps it only if it is an
    * AnalyticsTracker; a null name is ignored.
    */
   private void registerPlugin(String className, Context context) {
      if (className != null) {
         ClassLoader classLoader = this.getClass().getClassLoader();

         try {
            Class pluginClass = classLoader.loadClass(className);
            if (AnalyticsTracker.class.isAssignableFrom(pluginClass)) {
               // newInstance needs an accessible no-argument constructor; any exception from
               // loading or constructing is swallowed, so that class simply gets no plugin.
               AnalyticsTracker plugin = (AnalyticsTracker)pluginClass.newInstance();
               this.plugins.add(plugin);
            }
         } catch (Exception e) {
            // classes that cannot be loaded or instantiated are skipped
         }

      }
   }

   public static AnalyticsDispatcher getInstance() {
      // The cast relies on Singleton.getInstance returning the instance registered for the class
      // it is given.
      return (AnalyticsDispatcher) Singleton.getInstance(AnalyticsDispatcher.class);
   }

   public void sendToSdk(String eventName, HashMap<String, String> params) {
      // -1: not checked yet, 0: SDK unavailable, 1: SDK available
      if (this.sdkStatus == -1) {
         // The status is set to 0 before the probe, so if getInstance throws, the status stays 0
         // and the probe is never retried.
         this.sdkStatus = 0;

         try {
            TrackingSdk.getInstance();
            this.sdkStatus = 1;
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      if (this.sdkStatus == 1) {
         // Callers pass null params for events that carry no parameters.
         TrackingSdk.getInstance().keyBehaviorEvent(eventName, params);
      }

   }

   /**
    * No forwarding loop catches exceptions, so a plugin that throws stops the call for the plugins
    * after it and the exception reaches the caller.
    */
   public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onActivityResult(activity, requestCode, resultCode, data);
      }

   }

   public void activityOnCreate(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onCreate(activity);
      }

   }

   public void activityOnDestroy(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onDestroy(activity);
      }

   }

   public void activityOnPause(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onPause(activity);
      }

   }

   public void activityOnResume(Activity activity) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onResume(activity);
      }

   }

   /**
    * This is where plugins are loaded, from the application object, so it must run before the
    * other methods forward anything; calling it twice registers the same classes twice.
    */
   public void applicationAttachBaseContext(Application application, Context context) {
      this.loadPlugins(application);
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.applicationAttachBaseContext(application);
      }

   }

   /**
    * Forwarded only to the plugins; nothing is sent to TrackingSdk here.
    */
   public void applicationOnCreate(Application application) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.applicationOnCreate(application);
      }

   }

   public void bonus(double amount, int source) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.bonus(amount, source);
      }

   }

   public void bonus(String item, int count, double price, int source) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.bonus(item, count, price, source);
      }

   }

   public void buy(String item, int count, double price) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.buy(item, count, price);
      }

   }

   public void event(Context context, String eventName) {
      // Names that start with the prefix are rerouted with timing parameters through the
      // three-argument overload, which reaches both the plugins and TrackingSdk; other names go to
      // plugins as a bare event and to the SDK with null params.
      if (!TextUtils.isEmpty(eventName) && eventName.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 137))) {
         HashMap params = new HashMap();
         // Seconds since the session started, read from LaunchTimeTracker at the moment of the
         // event.
         int elapsed = LaunchTimeTracker.obtain().getSecondsSinceSessionStart();
         // values above 40 are capped and flagged
         if (elapsed > 40) {
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), "" + 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 33));
         } else {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 86), "" + elapsed);
         }

         // The raw value is always added under its own key, so with 55 seconds the capped key
         // holds "40", the flag is set, and this key holds "55"; with 12 seconds both keys hold
         // "12".
         params.put(HexDecryptUtils.decrypt(new byte[]{}, 70), "" + elapsed);
         this.event(context, eventName, params);
      } else {
         Iterator iterator = this.plugins.iterator();

         while(iterator.hasNext()) {
            AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
            tracker.event(context, eventName);
         }

         this.sendToSdk(eventName, (HashMap)null);
      }

   }

   public void event(Context context, String eventName, String label) {
      // A null label falls back to the two-argument form, so prefixed names still get timing
      // parameters.
      if (label == null) {
         this.event(context, eventName);
      } else {
         Iterator iterator = this.plugins.iterator();

         while(iterator.hasNext()) {
            AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
            tracker.event(context, eventName, label);
         }

         // The SDK receives a one-entry map whose key is the event name itself and whose value is
         // the label.
         HashMap params = new HashMap(1);
         params.put(eventName, label);
         this.sendToSdk(eventName, params);
      }

   }

   public void event(Context context, String eventName, HashMap<String, String> params) {
      try {
         // A null map becomes an empty one, and the caller's map is copied so it is never modified
         // here.
         HashMap paramsCopy = params == null ? new HashMap() : new HashMap(params);
         Iterator iterator = this.plugins.iterator();

         while(iterator.hasNext()) {
            AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
            // Each plugin gets its own copy, so entries one plugin adds or removes do not reach
            // another plugin or the SDK.
            tracker.event(context, eventName, new HashMap<>(paramsCopy));
         }

         this.sendToSdk(eventName, new HashMap<>(paramsCopy));
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Unlike event, this passes the caller's map itself to every plugin and sends nothing to
    * TrackingSdk.
    */
   public void eventValue(Context context, String eventName, HashMap<String, String> params, int value) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.eventValue(context, eventName, params, value);
      }

   }

   public void failLevel(String level, String reason) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.failLevel(level, reason);
      }

      // The SDK event name is a fixed prefix followed by the level text, while the plugins get
      // level and reason unchanged.
      this.sendToSdk(HexDecryptUtils.decrypt(new byte[]{}, 156) + level, (HashMap)null);
   }

   public void finishLevel(String level, String reason) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.finishLevel(level, reason);
      }

      // Same pattern as failLevel, but with its own prefix; the reason is not sent to the SDK.
      this.sendToSdk(Base64DecryptUtils.decrypt(new byte[]{}, 10) + level, (HashMap)null);
   }

   public void init(Context context) {
      // The flag is set before the plugins run, so a plugin that throws still leaves the
      // dispatcher marked as initialized.
      if (!this.initialized) {
         this.initialized = true;
         Iterator iterator = this.plugins.iterator();

         while(iterator.hasNext()) {
            AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
            tracker.init(context);
         }

         // The first-run event fires only while the stored value is still 0; the value is written
         // as 1 before the event is sent, so it fires once for as long as KvStore keeps that
         // value.
         if (KvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 40), 0) == 0) {
            KvStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 40), 1);
            this.event(context, HexDecryptUtils.decrypt(new byte[]{}, 95));
         }

         // Sent on every init that passes the guard, unlike the first-run event above.
         this.event(context, Base64DecryptUtils.decrypt(new byte[]{}, 170));
      }

   }

   public void limitedEvent(Context context, String eventName, HashMap<String, String> params) {
      // The caller's map is modified in place; a null map is replaced by a fresh one that only the
      // plugins see.
      if (params == null) {
         params = new HashMap();
      }

      String first = az.WPHEctMQBEYgc();
      // These four puts overwrite any caller entries with the same keys.
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 38), first);
      String second = "" + az.iPOSub();
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 242), second);
      String third = "" + az.vQIz();
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), third);
      String fourth = "" + az.jhrenDeUVV();
      params.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), fourth);
      // Only the plugins receive this event, and all of them share the same map; nothing goes to
      // TrackingSdk.
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.event(context, eventName, params);
      }

   }

   /**
    * Page start and end are forwarded to the plugins only and are not paired or checked here.
    */
   public void onPageEnd(String page) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onPageEnd(page);
      }

   }

   public void onPageStart(String page) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.onPageStart(page);
      }

   }

   /**
    * Payment calls are forwarded to the plugins only; no SDK event is built for them.
    */
   public void pay(double money, double coin, int source) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.pay(money, coin, source);
      }

   }

   public void pay(double money, String item, int count, double price, int source) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.pay(money, item, count, price, source);
      }

   }

   /**
    * Sign-in, sign-off and account calls pass their arguments through to every plugin without
    * validation.
    */
   public void profileSignIn(String userId) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.profileSignIn(userId);
      }

   }

   public void profileSignIn(String provider, String userId) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.profileSignIn(provider, userId);
      }

   }

   public void profileSignOff() {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.profileSignOff();
      }

   }

   public void setAccountId(String accountId) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.setAccountId(accountId);
      }

   }

   /**
    * The event list is passed as is, so every plugin sees the same list object.
    */
   public void setFirstLaunchEvent(Context context, List<String> events) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.setFirstLaunchEvent(context, events);
      }

   }

   /**
    * The GL10 handle is handed to every plugin as is and is not kept here.
    */
   public void setOpenGLContext(GL10 gl) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.setOpenGLContext(gl);
      }

   }

   public void setPlayerLevel(int level) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.setPlayerLevel(level);
      }

      // The SDK event name is the prefix joined to the decimal level, for example the prefix
      // followed by "7" for level 7.
      this.sendToSdk(Base64DecryptUtils.decrypt(new byte[]{}, 147) + level, (HashMap)null);
   }

   public void startLevel(String level) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.startLevel(level);
      }

      // Same prefix-plus-level naming as the other level methods, here without a reason argument.
      this.sendToSdk(HexDecryptUtils.decrypt(new byte[]{}, 60) + level, (HashMap)null);
   }

   /**
    * The same map is shared by all plugins, and it is not copied or sent to TrackingSdk.
    */
   public void trackCommonParameter(Map<String, ?> parameters) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.trackCommonParameter(parameters);
      }

   }

   public void trackCustomParameter(String parameter) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.trackCustomParameter(parameter);
      }

   }

   /**
    * Like buy, this forwards item, count and price to the plugins only.
    */
   public void use(String item, int count, double price) {
      Iterator iterator = this.plugins.iterator();

      while(iterator.hasNext()) {
         AnalyticsTracker tracker = (AnalyticsTracker)iterator.next();
         tracker.use(item, count, price);
      }

   }
}
