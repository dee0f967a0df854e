package ad.install;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ads.core.Logger2;
import app.ads.core.PrefsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordStore {
    public static PrefsStore prefs;

    public static int indexOf(List<InstallAdInfo> list, InstallAdInfo installAdInfo) {
        for (int i = 0; i < list.size(); i++) {
            InstallAdInfo candidate = (InstallAdInfo) list.get(i);
            if (candidate != null && candidate.getAdId() == installAdInfo.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    public static void saveRecords(List<InstallAdInfo> list, boolean replaceExisting) {
        if (list != null && !list.isEmpty()) {
            List loadRecords = loadRecords();
            if (loadRecords != null) {
                if (replaceExisting) {
                    List duplicates = new ArrayList();
                    for (InstallAdInfo installAdInfo : list) {
                        int index = indexOf(loadRecords, installAdInfo);
                        if (index != -1) {
                            duplicates.add(loadRecords.get(index));
                        }
                    }
                    loadRecords.removeAll(duplicates);
                }
                loadRecords.addAll(list);
            } else {
                loadRecords = list;
            }
            Collections.sort(loadRecords, new Comparator<InstallAdInfo>() {
                @Override
                public int compare(InstallAdInfo first, InstallAdInfo second) {
                    if (first.getDownloadStartTime() == second.getDownloadStartTime()) {
                        return 0;
                    }
                    return first.getDownloadStartTime() < second.getDownloadStartTime() ? -1 : 1;
                }
            });
            getPrefs().putString(Base64DecryptUtils.decrypt(new byte[]{}, 82), GsonHolder.b().toJson(loadRecords));
            getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 134), loadRecords.size());
        }
    }

    public static void removeRecord(InstallAdInfo installAdInfo) {
        if (!isEmpty()) {
            List<InstallAdInfo> loadRecords = loadRecords();
            if (loadRecords == null || loadRecords.isEmpty()) {
                getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 134), 0);
                return;
            }
            int index = indexOf(loadRecords, installAdInfo);
            if (index != -1) {
                loadRecords.remove(index);
                getPrefs().putString(Base64DecryptUtils.decrypt(new byte[]{}, 82), GsonHolder.b().toJson(loadRecords));
                getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 134), loadRecords.size());
            }
        }
    }

    public static boolean isEmpty() {
        return getCount() == 0;
    }

    public static InstallAdInfo getFirstRecord() {
        List loadRecords = loadRecords();
        if (loadRecords == null || loadRecords.isEmpty()) {
            return null;
        }
        int i = 0;
        while (true) {
            if (i >= loadRecords.size()) {
                i = -1;
                break;
            } else if (((InstallAdInfo) loadRecords.get(i)) != null) {
                break;
            } else {
                i++;
            }
        }
        return i == -1 ? null : (InstallAdInfo) loadRecords.get(i);
    }

    public static int getCount() {
        return getPrefs().getInt(HexDecryptUtils.decrypt(new byte[]{}, 134), 0);
    }

    public static PrefsStore getPrefs() {
        if (prefs == null) {
            prefs = new PrefsStore(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        }
        return prefs;
    }

    public static List<InstallAdInfo> loadRecords() {
        String string = getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 82), null);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        List<InstallAdInfo> list = null;
        try {
            return (List) GsonHolder.b().fromJson(string, new TypeToken<List<InstallAdInfo>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 226), e.getMessage());
            return list;
        }
    }

    public static void clear() {
        getPrefs().clear();
    }

    public static void putStoredLong(long value) {
        getPrefs().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 128), value);
    }

    public static long getStoredLong() {
        return getPrefs().getLong(Base64DecryptUtils.decrypt(new byte[]{}, 128), 0L);
    }
}
