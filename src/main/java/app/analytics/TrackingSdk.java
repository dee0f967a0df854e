/*
 * Sends app lifecycle callbacks, events, properties and purchase or location data to a list of
 * AnalyticsListener plugins, and also passes events to StatsManager and EventCache. When
 * applicationOnCreate runs, parseConfig reads plugin class names from XML entries that
 * ResourceLoader loads from a path stored in ShareSettings. Classes named in the delayed list load
 * right away, while init loads the other list once and then starts StatsManager. A loaded class
 * becomes a listener if its isReady check passes, or it runs once as an AppInitializer. The plugin
 * lists are static and start empty, so init finds plugins only if applicationOnCreate has already
 * run.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.evtelin.AnalyticsFacade;

import app.config3.SplashConfig;
import app.messaging.base.Singleton;
import app.share.settings.ShareSettings;
import app.util.AppLog;
import app.util.KvStore;
import app.util.ResourceLoader;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class TrackingSdk extends Singleton {
    /**
     * Static, so both lists outlive any single instance. parseConfig clears and refills them, and
     * neither list holds duplicates.
     */
    private static final List<String> pluginClasses = new ArrayList<String>();
    /**
     * Loaded inside applicationOnCreate, unlike pluginClasses, which wait for init.
     */
    private static final List<String> delayedPluginClasses = new ArrayList<String>();
    /**
     * Holds only listeners whose isReady returned true. Every callback method walks this list in
     * load order.
     */
    private final List<AnalyticsListener> listeners = new ArrayList<AnalyticsListener>();
    /**
     * Returned by getActiveFlag only when reading the configured flag throws; it changes only
     * through setActiveFlag.
     */
    private int activeFlag = 0;
    private boolean initialized = false;
    private Application application = null;

    /**
     * Passes the activity result unchanged to each registered listener.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onActivityCreate(activity);
        }

        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 76));
        StatsManager.getManager().destroyTrackers();
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onActivityDestroy(activity);
        }

        StatsManager.getManager().onPageShown(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onActivityStop(activity);
        }
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 119));
        StatsManager.getManager().resumeTrackers();

    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onActivityResume(activity);
        }
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 11), HexDecryptUtils.decrypt(new byte[]{}, 51));
        StatsManager.getManager().pauseTrackers();
    }

    /**
     * Only stores the application here; plugin config is parsed later, in applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 191));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        // parseConfig must run first because it fills the delayed list read by the loop below.
        // With a null application, both lists stay empty and nothing loads.
        parseConfig();
        for (String pluginClass : delayedPluginClasses) {
            loadPlugin(pluginClass);
        }

        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 237) + delayedPluginClasses.size() + HexDecryptUtils.decrypt(new byte[]{}, 33) + pluginClasses.size());
    }

    /**
     * Sets a key/value property on each listener. Unlike the map overload, this never reaches
     * StatsManager or EventCache.
     */
    public void event(String key, String value) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onPropertySet(getApplication(), key, value);
        }
    }

    public void event(String eventName, HashMap<String, String> properties) {
        // A null map becomes an empty one, so listeners, StatsManager and EventCache never receive
        // null.
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        AppLog.debugMessage(Base64DecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 2) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 185) + properties.toString());
        HashMap<String, String> safeProperties = new HashMap<String, String>();
        // If a listener throws, the listeners after it are skipped, but keyBehaviorEvent and
        // saveEvent still run after the catch. Example: with three listeners, where the second
        // throws, the third gets nothing while StatsManager and EventCache still get the event.
        try {
            if (properties.size() > 0) {
                safeProperties.putAll(properties);
            }
            for (AnalyticsListener listener : this.listeners) {
                // each listener gets its own copy of the properties
                listener.onEventDetailed(getApplication(), eventName, new HashMap<String, String>(safeProperties));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(eventName, safeProperties);
        EventCache.getInstance().saveEvent(eventName, safeProperties);
    }

    /**
     * Prefers a numeric value from SplashConfig and records it with StatsManager. An empty value
     * falls back to the KvStore int (default 0) without saving it. A non-numeric value makes
     * parseInt throw, which returns the in-memory flag instead. Example: config "abc" after
     * setActiveFlag(3) returns 3.
     */
    public int getActiveFlag() {
        try {
            String selectedFlag = SplashConfig.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 116));
            if (!TextUtils.isEmpty(selectedFlag)) {
                int flag = Integer.parseInt(selectedFlag);
                StatsManager.getManager().saveVersion(flag);
                return flag;
            } else {
                return KvStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 16), 0);
            }
        } catch (Throwable error) {
            error.printStackTrace();
            AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 232) + error);
            return this.activeFlag;
        }
    }

    public Application getApplication() {
        return this.application;
    }

    public void init() {
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 71));
        // The guard makes every call after the first a no-op, so AnalyticsFacade, the plugins and
        // StatsManager start only once. The log line above still runs on every call.
        if (initialized) {
            return;
        }
        initialized = true;
        AnalyticsFacade.initialize();

        // Plugins load before StatsManager.init, so their listeners already exist when it starts.
        loadPlugins();
        StatsManager.getManager().init();
    }

    public boolean isQueryEventTrigger(String name) {
        return EventCache.getInstance().isEventTriggered(name);
    }

    public void keyBehaviorEvent(String eventName, HashMap<String, String> properties) {
        // A null map becomes empty, so StatsManager.event always receives a map.
        if (properties == null) {
            properties = new HashMap<String, String>();
        }
        AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 73) + eventName + Base64DecryptUtils.decrypt(new byte[]{}, 167) + properties);
        StatsManager.getManager().event(eventName, properties);
    }

    /**
     * This three-argument overload, (double, double, int), forwards a geo point to each listener
     * through onGeoPoint.
     */
    public void pay(double latitude, double longitude, int accuracy) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onGeoPoint(latitude, longitude, accuracy);
        }
    }

    /**
     * This five-argument overload forwards the order data to each listener through onLocation.
     */
    public void pay(double orderId, String itemId, int purchaseType, double orderAmount, int isVerified) {
        for (AnalyticsListener listener : this.listeners) {
            listener.onLocation(orderId, itemId, purchaseType, orderAmount, isVerified);
        }
    }

    public int queryAdTypeDisPlayCount(String adType) {
        // Returns 0 when no count is stored for the ad type.
        int count = EventCache.getInstance().getStoredCount(adType);
        return count;
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        int count = EventCache.getInstance().getStoredInt(adType);
        return count;
    }

    public long queryEventTriggerNewTime(String eventName) {
        // Returns -1 when no value is stored for the event.
        return EventCache.getInstance().getStoredLong(eventName);
    }

    public void registerMonitorEvent(ArrayList<String> eventNames) {
        EventCache.getInstance().registerMonitorEvents(eventNames);
    }

    /**
     * The flag is also saved through StatsManager.saveVersion, the same call getActiveFlag makes
     * for a configured value.
     */
    public void setActiveFlag(int flag) {
        this.activeFlag = flag;
        StatsManager.getManager().saveVersion(this.activeFlag);
    }

    public void setAppointEventListener(EventCache.EventListener listener) {
        EventCache.getInstance().registerListener(listener);
    }

    private void loadPlugins() {
        // loadPlugin catches failures for each class, so one bad name does not stop the rest from
        // loading.
        for (String className : pluginClasses) {
            loadPlugin(className);
        }
    }

    // Instantiates the named class as a listener or an initializer, depending on its type.
    private boolean loadPlugin(String className) {
        // Returns true when the class matched either type, even if a listener was dropped because
        // isReady was false. Returns false for null, unknown classes, other types or failed
        // construction.
        if (className == null) {
            return false;
        }
        AppLog.debugTagged(Base64DecryptUtils.decrypt(new byte[]{}, 137), className);
        try {
            Class<?> clazz = Class.forName(className);
            // The listener check comes first, so a class implementing both types is only added as
            // a listener and its initApp never runs.
            if (AnalyticsListener.class.isAssignableFrom(clazz)) {
                AnalyticsListener listener = (AnalyticsListener) clazz.newInstance();
                if (listener.isReady(this.application)) {
                    this.listeners.add(listener);
                }
                return true;
            } else if (AppInitializer.class.isAssignableFrom(clazz)) {
                ((AppInitializer) clazz.newInstance()).initApp(this.application);
                return true;
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
        return false;
    }

    private void parseConfig() {
        // Both lists are cleared before the null check, so a call without an application keeps no
        // plugins from an earlier parse.
        pluginClasses.clear();
        delayedPluginClasses.clear();
        if (this.application == null) {
            return;
        }

        String path = null;
        List<String> configs = null;
        try {
            path = ShareSettings.shared().getText(HexDecryptUtils.decrypt(new byte[]{}, 111));
        } catch (Throwable error) {
            error.printStackTrace();
            return;
        }

        try {
            AppLog.debugMessage(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 180) + path);
            configs = ResourceLoader.loadEntries(this.application, path);
        } catch (Throwable error) {
            error.printStackTrace();
            return;
        }

        // One catch covers the whole loop, so parsing stops at the first bad entry but keeps names
        // already added. Example: for entries A, then a malformed B, then C, only A's names are
        // kept.
        try {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 122) + configs.size());

            for (int index = 0; index < configs.size(); ++index) {
                String payload = configs.get(index);
                // getBytes uses the platform default charset.
                ByteArrayInputStream stream = new ByteArrayInputStream(payload.getBytes());
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream).getDocumentElement();

                if (root != null) {
                    Element element;
                    // Only the first matching element is read from each entry. item(0) is null
                    // when the tag is absent, and the null check skips it.
                    element = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 149)).item(0);
                    // Text content is compared exactly, so a class named in two entries is kept
                    // once.
                    if (element != null && !pluginClasses.contains(element.getTextContent())) {
                        pluginClasses.add(element.getTextContent());
                    }

                    element = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 215)).item(0);
                    if (element != null && !delayedPluginClasses.contains(element.getTextContent())) {
                        delayedPluginClasses.add(element.getTextContent());
                    }
                }
            }
        } catch (Exception error) {
            error.printStackTrace();
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }

    public static TrackingSdk getInstance() {
        // Delegates to Singleton's per-class lookup and casts the result back to this type.
        return (TrackingSdk) Singleton.getInstance(TrackingSdk.class);
    }

}
