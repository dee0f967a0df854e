/*
 * Keeps install ad records in a preferences store as one Gson JSON list, with the record count
 * saved under a separate key. saveRecords merges and sorts new records and writes both values, and
 * removeRecord deletes one record by ad id in the same way. Readers reparse the JSON on each call,
 * while isEmpty and getCount read only the saved count, so the two writes must stay paired.
 */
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

    /**
     * Matches on ad id only and skips null entries; for stored ids 3 and 8 and a target with id 8
     * it returns 1, and it returns -1 when the id is absent.
     */
    public static int indexOf(List<InstallAdInfo> records, InstallAdInfo installAdInfo) {
        for (int i = 0; i < records.size(); i++) {
            InstallAdInfo candidate = records.get(i);
            if (candidate != null && candidate.getAdId() == installAdInfo.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ignores a null or empty list; with replaceExisting false, a record whose ad id is already
     * stored ends up in the list twice.
     */
    public static void saveRecords(List<InstallAdInfo> added, boolean replaceExisting) {
        if (added != null && !added.isEmpty()) {
            List records = loadRecords();
            // A null load means nothing is stored or the JSON could not be read, so the caller's
            // own list is stored and sorted in place.
            if (records != null) {
                if (replaceExisting) {
                    List duplicates = new ArrayList();
                    for (InstallAdInfo installAdInfo : added) {
                        int index = indexOf(records, installAdInfo);
                        if (index != -1) {
                            duplicates.add(records.get(index));
                        }
                    }
                    records.removeAll(duplicates);
                }
                records.addAll(added);
            } else {
                records = added;
            }
            // Sorts ascending by download start time, which getFirstRecord relies on: stored times
            // 5 and 9 plus an added 7 are saved as 5, 7, 9.
            Collections.sort(records, new Comparator<InstallAdInfo>() {
                @Override
                public int compare(InstallAdInfo first, InstallAdInfo second) {
                    if (first.getDownloadStartTime() == second.getDownloadStartTime()) {
                        return 0;
                    }
                    return first.getDownloadStartTime() < second.getDownloadStartTime() ? -1 : 1;
                }
            });
            getPrefs().putString(Base64DecryptUtils.decrypt(new byte[]{}, 82), GsonHolder.b().toJson(records));
            getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 134), records.size());
        }
    }

    public static void removeRecord(InstallAdInfo installAdInfo) {
        // A zero count skips loading; a nonzero count with no readable list is reset to 0 so that
        // later calls treat the store as empty.
        if (!isEmpty()) {
            List<InstallAdInfo> records = loadRecords();
            if (records == null || records.isEmpty()) {
                getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 134), 0);
                return;
            }
            int index = indexOf(records, installAdInfo);
            if (index != -1) {
                records.remove(index);
                getPrefs().putString(Base64DecryptUtils.decrypt(new byte[]{}, 82), GsonHolder.b().toJson(records));
                getPrefs().putInt(HexDecryptUtils.decrypt(new byte[]{}, 134), records.size());
            }
        }
    }

    public static boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Takes the first non-null entry, which is the earliest download start; returns null when
     * nothing is stored or every entry is null.
     */
    public static InstallAdInfo getFirstRecord() {
        List records = loadRecords();
        if (records == null || records.isEmpty()) {
            return null;
        }
        int i = 0;
        while (true) {
            if (i >= records.size()) {
                i = -1;
                break;
            } else if (((InstallAdInfo) records.get(i)) != null) {
                break;
            } else {
                i++;
            }
        }
        return i == -1 ? null : (InstallAdInfo) records.get(i);
    }

    /**
     * Reads the saved count with a default of 0, not the length of the stored list.
     */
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
        String json = getPrefs().getString(Base64DecryptUtils.decrypt(new byte[]{}, 82), null);
        // Missing JSON returns null, as does a parse failure after it is logged; a parsed list may
        // hold null entries.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return (List) GsonHolder.b().fromJson(json, new TypeToken<List<InstallAdInfo>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.errorMessage(Base64DecryptUtils.decrypt(new byte[]{}, 226), e.getMessage());
            return null;
        }
    }

    /**
     * Wipes the whole store, including the count and the stored long.
     */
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
