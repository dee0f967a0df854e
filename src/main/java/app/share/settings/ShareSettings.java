/*
 * Singleton front for ConfigManager. The constructor binds it once to the AdSdkHost context, and
 * each getter forwards its arguments to one ConfigManager lookup.
 */
package app.share.settings;

import app.messaging.base.Singleton;
import app.startup2.AdSdkHost;
import app.util.ConfigManager;

public class ShareSettings extends Singleton {

    /**
     * Public and mutable; while it is null, every getter returns an empty string instead of
     * calling through.
     */
    public ConfigManager manager = null;


    public ShareSettings()
    {
        manager = ConfigManager.getInstance( AdSdkHost.getHost().getContext());
    }


    public static ShareSettings shared() {
        return (ShareSettings) getInstance(ShareSettings.class);
    }



    public String getString(String subTree, String key) {
        if(manager == null)
        {
            return "";
        }
        return  manager.findGroupValue(subTree,key);
    }

    public String getText(String key) {
        if(manager == null)
        {
            return "";
        }
        return  manager.lookupOrDefault(key);
    }



    /**
     * makeRemoteUrl is forwarded unchanged to resolveKey.
     */
    public String getSafeString(String key, boolean makeRemoteUrl) {
        if(manager == null)
        {
            return "";
        }

        return  manager.resolveKey(key,makeRemoteUrl);
    }





}
