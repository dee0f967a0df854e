/*
 * Holds one shared manager that finds social agent plugins, sends login, share, invite and
 * user-info requests to the agent whose getAgentType matches the requested type, and passes
 * Activity lifecycle events on to every loaded agent. init runs once: loadPluginConfigs collects
 * class names from XML entries, loadAgent creates each SocialAgent, and an agent joins the agents
 * list only when its init callback runs, so getAgent returns null for it until then. Many request
 * methods post their work through HandlerUtils and pass results to callbacks or to SocialSdk;
 * others call agents directly on the caller's thread. A separate wxAppid value is passed to
 * callbacks waiting in wxConfigCallbacks once setWxAppid supplies it.
 */
package com.torletor.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.plugin.agent.SocialAgent;

import app.share.settings.ShareSettings;
import app.util.AppLog;
import app.util.HandlerUtils;
import app.util.ResourceLoader;
import app.startup2.AdSdkHost;
import app.pay.bridge.StringCallback;
import app.pay.bridge.ParamsCallback;
import app.pay.bridge.PayParams;
import com.ixvitra.SocialSdk;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class SocialLoginManager {
    /**
     * Created lazily by getInstance; the task classes and the posted runnables all find agents
     * through this instance, not through the manager that created them.
     */
    private static SocialLoginManager instance = null;
    /**
     * Callbacks waiting for wxAppid; created on the first registerWxConfigCallback call and
     * emptied by flushWxConfigCallbacks.
     */
    private CopyOnWriteArrayList<StringCallback> wxConfigCallbacks;
    /**
     * Holds the agents whose init has called back, in the order they called back; getAgent returns
     * the first match, so if two agents share a type the earlier one wins.
     */
    private List<SocialAgent> agents = new ArrayList();
    /**
     * Set to true before any discovery work starts, so init does its loading at most once even if
     * a step fails part way.
     */
    private boolean inited = false;
    /**
     * Type that getDefaultAgent uses: 0 until init runs, then 1 unless the asset names one of the
     * other types 2 to 4.
     */
    private int defaultAgentType = 0;
    /**
     * Volatile, so registerWxConfigCallback on one thread sees an appid that setWxAppid stored on
     * another.
     */
    private volatile String wxAppid;
    /**
     * Class names gathered by loadPluginConfigs and read by init; the list is static and cleared
     * at the start of each load.
     */
    private static final List<String> pluginClassNames = new ArrayList<String>() {
    };

    /**
     * Static accessor that the init callback in loadAgent uses to reach the list; it returns the
     * live list that getAgent scans.
     */
    public static List getAgents(SocialLoginManager manager) {
        return manager.agents;
    }

    /**
     * Passes wxAppid to each waiting callback and then removes it. The CopyOnWriteArrayList
     * iterator walks a snapshot, so removing entries inside the loop does not change what is
     * visited. If nothing is waiting, it only logs.
     */
    private void flushWxConfigCallbacks() {
        synchronized (SocialLoginManager.class) {
            if (this.wxConfigCallbacks != null) {
                if (this.wxConfigCallbacks.size() != 0) {
                    for (StringCallback stringCallback : this.wxConfigCallbacks) {
                        stringCallback.accept(this.wxAppid);
                        this.wxConfigCallbacks.remove(stringCallback);
                    }
                    return;
                }
            }
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 7));
        }
    }

    // Reads the plugin XML entries and collects the agent class names they declare.
    private void loadPluginConfigs(Context context) {
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 45));
        // A null context returns before the clear below, so the names from an earlier load are
        // kept.
        if (context == null) {
            return;
        }
        // Clearing first means a second load replaces the names rather than adding to them.
        pluginClassNames.clear();
        try {
            // The asset name comes from ShareSettings; each entry that ResourceLoader returns is
            // treated as one XML document string.
            String assetName = ShareSettings.shared().getText(Base64DecryptUtils.decrypt(new byte[]{}, 2));
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 85) + assetName);
            List entries = ResourceLoader.loadEntries(context, assetName);
            AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 98) + entries);
            // No entries means no plugin names, so init then loads no agents at all.
            if (entries == null || entries.size() == 0) {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 226), HexDecryptUtils.decrypt(new byte[]{}, 100));
                return;
            }
            Iterator iterator = entries.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                // The entry's bytes are parsed in the platform default charset. A malformed entry
                // throws SAXException, which ends the whole loop, so the entries after it are not
                // read either.
                Element documentElement = DocumentBuilderFactory.newInstance()
                        .newDocumentBuilder()
                        .parse(new ByteArrayInputStream(entry.getBytes()))
                        .getDocumentElement();
                if (documentElement == null) {
                    continue;
                }
                AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 46));
                // Only the text of the first matching element in each entry is taken; an entry
                // without that element adds nothing.
                Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 181)).item(0);
                if (element != null) {
                    pluginClassNames.add(element.getTextContent());
                    AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 44) + element.getTextContent());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // Any other throwable is logged and rethrown to init. The checked parse failures above
            // are only printed, and the names gathered before the failure are kept.
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 155));
            throw t;
        }
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 62), HexDecryptUtils.decrypt(new byte[]{}, 150));
    }

    /**
     * Loads className with this class's loader and, if the class implements SocialAgent, creates
     * it through its no-argument constructor and starts its init. The agent is added to agents
     * only when init calls back, so getAgent cannot find an agent that never calls back. Load and
     * instantiation failures are swallowed below.
     */
    private void loadAgent(final String className) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 148) + className;
        AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 53), message);
        if (className != null) {
            try {
                Class<?> loadClass = getClass().getClassLoader().loadClass(className);
                // A class that does not implement SocialAgent is ignored and nothing is logged for
                // it.
                if (SocialAgent.class.isAssignableFrom(loadClass)) {
                    final SocialAgent agent = (SocialAgent) loadClass.newInstance();
                    AppLog.debug(HexDecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 249));
                    agent.init(AdSdkHost.getInstance().getContext(), new Runnable() {
                        @Override
                        public void run() {
                            String loadedMessage = Base64DecryptUtils.decrypt(new byte[]{}, 182) + className;
                            AppLog.debug(Base64DecryptUtils.decrypt(new byte[]{}, 30), loadedMessage);
                            // The add happens here, after the agent reports it is ready, and not
                            // right after it is constructed.
                            SocialLoginManager.getAgents(SocialLoginManager.this).add(agent);
                        }
                    });
                }
            } catch (Exception e) {
                // Classes that cannot be loaded are skipped.
            }
        }
    }

    /**
     * Creates the manager on the first call and returns that same instance on every later call.
     */
    public static SocialLoginManager getInstance() {
        if (instance == null) {
            instance = new SocialLoginManager();
        }
        return instance;
    }

    /**
     * Runs plugin discovery and then the default-type lookup. activityOnCreate calls this, so the
     * work happens when the first Activity is created. Every agent lookup goes through the agents
     * list, so requests made before this find nothing.
     */
    public void init() {
        synchronized (this) {
            if (!this.inited) {
                this.inited = true;
                loadPluginConfigs(AdSdkHost.getInstance().getContext());
                for (String className : pluginClassNames) {
                    loadAgent(className);
                }
                // Set to 1 before the asset is read, so a missing asset, a missing element or text
                // that matches nothing leaves type 1.
                this.defaultAgentType = 1;
                // The default agent type is read from an XML asset.
                try {
                    InputStream stream = AdSdkHost.getInstance().getContext().getAssets()
                            .open(HexDecryptUtils.decrypt(new byte[]{}, 137));
                    Element documentElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream)
                            .getDocumentElement();
                    if (documentElement != null) {
                        Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 146)).item(0);
                        if (element != null) {
                            String textContent = element.getTextContent();
                            // The element text is compared, ignoring case, with four names that
                            // map in order to types 1 to 4; the first match wins.
                            if (textContent.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 100))) {
                                this.defaultAgentType = 1;
                            } else if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 67))) {
                                this.defaultAgentType = 2;
                            } else if (textContent.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 239))) {
                                this.defaultAgentType = 3;
                            } else if (textContent.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                                this.defaultAgentType = 4;
                            }
                        }
                    }
                } catch (Exception unused) {
                }
            }
        }
    }

    /**
     * isInited, isLogined and isSupportSocialAgent all return false when no agent has the type or
     * it is not ready yet, so false does not tell an absent agent from one that said no.
     */
    public boolean isInited(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isInited();
        }
        return false;
    }

    public boolean isLogined(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isLogined();
        }
        return false;
    }

    public boolean isSupportSocialAgent(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            return agent.isSupported();
        }
        return false;
    }

    /**
     * Posts a LoginTask; its result reaches SocialSdk through LoginCallback, and if no agent has
     * this type nothing happens.
     */
    public void login(int agentType) {
        HandlerUtils.post(new LoginTask(this, agentType));
    }

    /**
     * Works like login(int) but goes through LoginWithLevelTask, which passes level on to the
     * agent.
     */
    public void login(int agentType, int level) {
        HandlerUtils.post(new LoginWithLevelTask(this, agentType, level));
    }

    /**
     * Unlike the task-based overloads, an unknown type still gets an answer: the caller's callback
     * receives null.
     */
    public void login(final int agentType, final ParamsCallback paramsCallback) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialLoginManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.login(paramsCallback);
                } else {
                    paramsCallback.accept(null);
                }
            }
        });
    }

    /**
     * Posted through HandlerUtils like the other requests here; if no agent has this type the
     * request is dropped.
     */
    public void logout(final int agentType) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialLoginManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.logout();
                }
            }
        });
    }

    public void openApplication(final int agentType) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialLoginManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.openApplication();
                }
            }
        });
    }

    /**
     * Always uses agent type 1, whatever the default type is; if that agent is absent the callback
     * receives null.
     */
    public void openWxCustomer(final String type, final String extra, final ParamsCallback paramsCallback) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialLoginManager.getInstance().getAgent(1);
                if (agent != null) {
                    agent.openWxCustomer(type, extra, paramsCallback);
                } else {
                    paramsCallback.accept(null);
                }
            }
        });
    }

    /**
     * Copies the agent's login result extras into a new map. Returns null, not an empty map, when
     * the agent or its result is missing.
     */
    public HashMap<String, String> getLoginResult(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            PayParams result = agent.getLoginResult();
            if (result != null) {
                HashMap<String, String> map = new HashMap<>();
                result.fillExtras(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Scans agents in order and returns the first one whose type matches, or null. It only sees
     * agents whose init has called back.
     */
    public SocialAgent getAgent(int agentType) {
        for (SocialAgent agent : this.agents) {
            if (agent.getAgentType() == agentType) {
                return agent;
            }
        }
        return null;
    }

    /**
     * Before init, defaultAgentType is 0, so this returns an agent only if one reports type 0.
     */
    public SocialAgent getDefaultAgent() {
        return getAgent(this.defaultAgentType);
    }

    public void invite(final HashMap<String, String> params) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // The agent type is read from params under a fixed key and parsed with
                // Integer.parseInt; a value that is not a number throws NumberFormatException
                // inside the posted runnable.
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 79)) != null) {
                    SocialAgent agent = SocialLoginManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 79))));
                    if (agent != null) {
                        agent.invite(params, new ParamsCallback() {
                            @Override
                            public void accept(PayParams payParams) {
                                // The invite result is ignored.
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * If wxAppid is already non-empty, the callback runs at once on the caller's thread; otherwise
     * it waits for setWxAppid. The list is created before the null check, so even a call with null
     * creates it.
     */
    public void registerWxConfigCallback(StringCallback stringCallback) {
        if (this.wxConfigCallbacks == null) {
            this.wxConfigCallbacks = new CopyOnWriteArrayList<>();
        }
        if (stringCallback == null) {
            return;
        }
        if (!TextUtils.isEmpty(this.wxAppid)) {
            stringCallback.accept(this.wxAppid);
        } else {
            this.wxConfigCallbacks.add(stringCallback);
        }
    }

    /**
     * Any value, even null or empty, triggers a flush, and the waiting callbacks then receive that
     * value.
     */
    public void setWxAppid(String appid) {
        this.wxAppid = appid;
        flushWxConfigCallbacks();
    }

    /**
     * Looks up the agent on the caller's thread using a type read from params under a fixed key.
     * Returns false when params, the key or the agent is missing.
     */
    public Boolean inviteEnable(HashMap<String, String> params) {
        if (params != null) {
            if (params.get(HexDecryptUtils.decrypt(new byte[]{}, 136)) != null) {
                SocialAgent agent = getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 136))));
                if (agent != null) {
                    return agent.inviteEnable();
                }
            }
        }
        return Boolean.valueOf(false);
    }

    public void share(final HashMap<String, String> params) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                // Finds the agent from a type in params. For a non-null share result it sends the
                // extras plus a token entry to SocialSdk.NDSSqbfJ; a null result sends nothing.
                if (params != null && params.get(HexDecryptUtils.decrypt(new byte[]{}, 181)) != null) {
                    SocialAgent agent = SocialLoginManager.getInstance().getAgent(Integer.parseInt(params.get(HexDecryptUtils.decrypt(new byte[]{}, 181))));
                    if (agent != null) {
                        agent.share(params, new ParamsCallback() {
                            @Override
                            public void accept(PayParams payParams) {
                                if (payParams != null) {
                                    HashMap<String, String> map = new HashMap<>();
                                    payParams.fillExtras(map);
                                    // The token is added after the extras, so it replaces any
                                    // extra that is also named token.
                                    map.put("token", payParams.getToken());
                                    try {
                                        SocialSdk.NDSSqbfJ(map);
                                    } catch (UnsatisfiedLinkError e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; if no agent has this type the info is dropped.
     */
    public void setUserInfo(int agentType, HashMap<String, String> info) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.setUserInfo(info);
        }
    }

    /**
     * Follows the same rules as getLoginResult: a new map of extras, or null when the agent or its
     * user info is missing.
     */
    public HashMap<String, String> getUserInfo(int agentType) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            PayParams userInfo = agent.getUserInfo();
            if (userInfo != null) {
                HashMap<String, String> map = new HashMap<>();
                userInfo.fillExtras(map);
                return map;
            }
        }
        return null;
    }

    /**
     * Posts an UpdateUserInfoTask, which uses score 0 to pick the plain update and any other score
     * to pick the scored one.
     */
    public void updateUserInfo(int agentType, int score) {
        HandlerUtils.post(new UpdateUserInfoTask(this, agentType, score));
    }

    /**
     * If no agent has this type, the callback receives null, the same as with login(int,
     * ParamsCallback).
     */
    public void updateUserInfo(final int agentType, final ParamsCallback paramsCallback) {
        HandlerUtils.post(new Runnable() {
            @Override
            public void run() {
                SocialAgent agent = SocialLoginManager.getInstance().getAgent(agentType);
                if (agent != null) {
                    agent.updateUserInfo(paramsCallback);
                } else {
                    paramsCallback.accept(null);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread instead of being posted; if no agent has this type nothing
     * happens.
     */
    public void launchMiniProgram(int agentType, String id, String path) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.launchMiniProgram(id, path);
        }
    }

    /**
     * Does something only for agent type 3. It checks that a package is installed and then opens a
     * URI built from str. If either step throws, it opens a second URI built from str2 instead.
     */
    public void launchPage(int agentType, String str, String str2) {
        if (agentType == 3) {
            try {
                // getPackageInfo throws NameNotFoundException when the package is not installed,
                // which moves on to the fallback.
                AdSdkHost.getInstance().getContext().getPackageManager()
                        .getPackageInfo(Base64DecryptUtils.decrypt(new byte[]{}, 157), 0);
                Context context = AdSdkHost.getInstance().getContext();
                String action = HexDecryptUtils.decrypt(new byte[]{}, 7);
                Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 138) + str);
                // FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that may not be an
                // Activity.
                context.startActivity(new Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            } catch (Exception unused) {
            }
            // Fallback when the target app is missing or cannot open the page.
            Context context = AdSdkHost.getInstance().getContext();
            Uri uri = Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 120) + str2);
            String action = HexDecryptUtils.decrypt(new byte[]{}, 189);
            // The fallback launch has no catch, so if it fails the exception goes to the caller.
            context.startActivity(new Intent(action, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Each lifecycle relay passes the event to every ready agent in list order; an agent whose
     * init has not called back yet misses it.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SocialAgent agent : this.agents) {
            agent.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnConfigurationChanged(Activity activity, Configuration configuration) {
        for (SocialAgent agent : this.agents) {
            agent.onConfigurationChanged(activity, configuration);
        }
    }

    /**
     * Calls init first, so the first Activity created starts plugin discovery. Agents whose init
     * callback has not run yet are not in the list and miss this onCreate.
     */
    public void activityOnCreate(Activity activity) {
        init();
        for (SocialAgent agent : this.agents) {
            agent.onCreate(activity);
        }
    }

    public void activityOnDestroy(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onDestroy(activity);
        }
    }

    public void activityOnNewIntent(Activity activity, Intent intent) {
        for (SocialAgent agent : this.agents) {
            agent.onNewIntent(activity, intent);
        }
    }

    public void activityOnPause(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onPause(activity);
        }
    }

    public void activityOnRestart(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onRestart(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onResume(activity);
        }
    }

    public void activityOnSaveInstanceState(Activity activity, Bundle bundle) {
        for (SocialAgent agent : this.agents) {
            agent.onSaveInstanceState(activity, bundle);
        }
    }

    public void activityOnStop(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onStop(activity);
        }
    }

    public void activityonStart(Activity activity) {
        for (SocialAgent agent : this.agents) {
            agent.onStart(activity);
        }
    }

    /**
     * Runs on the caller's thread and passes inviteId to the agent as its first argument. For a
     * non-null result, the extras go to SocialSdk.WuKBCgGzQiSgQNoQvPcG.
     */
    public void askPeopleForSomething(int agentType, String[] ids, String title, String desc, int inviteId) {
        SocialAgent agent = getInstance().getAgent(agentType);
        if (agent != null) {
            agent.askPeopleForSomething(inviteId, ids, title, desc, new ParamsCallback() {
                @Override
                public void accept(PayParams payParams) {
                    if (payParams != null) {
                        HashMap<String, String> map = new HashMap<>();
                        payParams.fillExtras(map);
                        try {
                            SocialSdk.WuKBCgGzQiSgQNoQvPcG(map);
                        } catch (UnsatisfiedLinkError e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }
}
