/*
 * Finds a settings file in the host app's external files directory, parses it with IniParser and
 * applies the values it holds. getInstance creates the one instance on first use and runs init
 * once. init reads a numeric type, which can set up logging through a ReportConfig, then reads ten
 * string values in turn. It keeps each value in a field and passes each non-empty one to its own
 * az call. If the file is missing, init stops early, leaving type at -1 and every field null.
 */
package app.settings;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.log.LogManager;
import app.startup2.AdSdkHost;
import app.startup2.ReportConfig;
import app.util.AppLog;

import java.io.File;

public class SettingsLoader {
    /**
     * Stored before init runs and never reset, so init runs only once per process even when it
     * found no file.
     */
    public static SettingsLoader instance;

    /**
     * Stays -1 unless the file supplies a type value.
     */
    public int type = -1;

    public static SettingsLoader getInstance() {
        if (instance == null) {
            instance = new SettingsLoader();
            instance.init();
        }
        return instance;
    }

    public String configValue1;
    public String configValue2;
    public String configValue3;
    public String configValue4;
    public String configValue5;
    public String configValue6;
    public String configValue7;
    public String configValue8;
    public String configValue9;
    public String configValue10;

    public final void init() {
        String configDir = "";
        // The context or its external files directory may be absent. Either case is logged and
        // leaves configDir empty.
        if (AdSdkHost.getHost().getContext() != null) {
            if (AdSdkHost.getHost().getContext().getExternalFilesDir(null) != null) {
                    configDir = AdSdkHost.getHost()
                        .getContext().getExternalFilesDir(null).getAbsolutePath();
            }
            else {
                AppLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 140),
                        HexDecryptUtils.decrypt(new byte[] {}, 189));
            }
        } else {
            AppLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 109),
                    HexDecryptUtils.decrypt(new byte[] {}, 200));
        }
        if (TextUtils.isEmpty(configDir)) {
            configDir = "";
        }
        AppLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 147),
                HexDecryptUtils.decrypt(new byte[] {}, 114) + configDir);
        // With an empty directory, java.io.File resolves the file name against a system-dependent
        // default directory, not the app directory.
        final File configFile = new File(configDir,
                Base64DecryptUtils.decrypt(new byte[] {}, 49));
        if (!configFile.exists()) {
            AppLog.debug(Base64DecryptUtils.decrypt(new byte[] {}, 140),
                    Base64DecryptUtils.decrypt(new byte[] {}, 252));
            return;
        }
        // A failed load is only printed. Because load creates the new sections map before opening
        // the file, later lookups then return null and every value below is skipped.
        try {
            IniParser.load(configFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.debug(HexDecryptUtils.decrypt(new byte[] {}, 104),
                HexDecryptUtils.decrypt(new byte[] {}, 91)
                        + configFile.getPath());
        Boolean.parseBoolean(IniParser.getValue(
                        Base64DecryptUtils.decrypt(new byte[] {}, 183),
                        Base64DecryptUtils.decrypt(new byte[] {}, 93)));
        // Integer.valueOf throws NumberFormatException on a non-numeric value. That exception
        // escapes init and getInstance, and the instance is already stored.
        final String typeValue =
                IniParser.getValue(HexDecryptUtils.decrypt(new byte[] {}, 52),
                        HexDecryptUtils.decrypt(new byte[] {}, 88));
        if (!TextUtils.isEmpty(typeValue)) {
            type = Integer.valueOf(typeValue);
            az.HVlmDS(type);
        }
        // Only type 1 builds a ReportConfig, with auto-report and network disabled and verbose on.
        // Its isCacheEnabled value then turns LogManager's logcat output and the host's logging on
        // or off.
        if (type == 1) {
            ReportConfig.Builder builder = new ReportConfig.Builder();
            builder.disableAutoReport();
            builder.setVerbose(true);
            builder.disableNetwork();
            ReportConfig answer= builder.build();
            if (answer != null) {
                LogManager.getInstance().setLogcatEnabled(answer.isCacheEnabled());
            }
            AdSdkHost.getHost().setLogEnabled(answer.isCacheEnabled());
        }
        // Each value below follows the same rule: the field keeps whatever getValue returned, null
        // included, and the az call runs only for a non-empty value.
        configValue7 =
                IniParser.getValue(HexDecryptUtils.decrypt(new byte[] {}, 253),
                        HexDecryptUtils.decrypt(new byte[] {}, 194));
        if (!TextUtils.isEmpty(configValue7)) {
            az.jGgLhAoUCnQAuvpNJAAG(configValue7);
        }
        configValue10 =
                IniParser.getValue(HexDecryptUtils.decrypt(new byte[] {}, 78),
                        HexDecryptUtils.decrypt(new byte[] {}, 175));
        if (!TextUtils.isEmpty(configValue10)) {
            az.gbZikgwBPdvsKpcZ(configValue10);
        }
        configValue2 =
                IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {}, 148),
                        HexDecryptUtils.decrypt(new byte[] {}, 243));
        if (!TextUtils.isEmpty(configValue2)) {
            az.i1I1i111(configValue2);
        }
        configValue1 =
                IniParser.getValue(HexDecryptUtils.decrypt(new byte[] {}, 227),
                        HexDecryptUtils.decrypt(new byte[] {}, 152));
        if (!TextUtils.isEmpty(configValue1)) {
            az.iII1iii1(configValue1);
        }
        configValue6 =
                IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {}, 128),
                        Base64DecryptUtils.decrypt(new byte[] {}, 18));
        if (!TextUtils.isEmpty(configValue6)) {
            az.iIIi1i1I(configValue6);
        }
        configValue9 =
                IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {}, 109),
                        Base64DecryptUtils.decrypt(new byte[] {}, 204));
        if (!TextUtils.isEmpty(configValue9)) {
            az.iI1i1II1(configValue9);
        }
        configValue5 =
                IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {}, 172),
                        HexDecryptUtils.decrypt(new byte[] {}, 107));
        if (!TextUtils.isEmpty(configValue5)) {
            az.iiiiIii(configValue5);
        }
        configValue4 =
                IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {}, 113),
                        Base64DecryptUtils.decrypt(new byte[] {}, 142));
        if (!TextUtils.isEmpty(configValue4)) {
            az.ii1IiII(configValue4);
        }
        configValue8 =
                IniParser.getValue(HexDecryptUtils.decrypt(new byte[] {}, 65),
                        Base64DecryptUtils.decrypt(new byte[] {}, 103));
        if (!TextUtils.isEmpty(configValue8)) {
            az.i1iiiIiI(configValue8);
        }
        configValue3 =
                IniParser.getValue(Base64DecryptUtils.decrypt(new byte[] {}, 243),
                        Base64DecryptUtils.decrypt(new byte[] {}, 194));
        if (!TextUtils.isEmpty(configValue3)) {
            az.i111i1ii(configValue3);
        }
    }

    /**
     * A result of -1 means no file or no type entry was read.
     */
    public int getType() {
        return type;
    }
}
