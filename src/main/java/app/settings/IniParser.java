/*
 * Reads a line-based settings file into named sections of key/value pairs and answers lookups by
 * section and key. load creates a fresh sections map and passes each line to parseLine, which
 * either opens a new current section or adds a pair to the current one. All state is static and
 * shared, so load must run before getValue, and each load replaces what an earlier one read.
 */
package app.settings;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

public class IniParser {

    /**
     * Maps each section name to its pairs; stays null until load runs.
     */
    public static HashMap<String, Properties> sections;

    public static Properties currentSection;

    /**
     * Lines matching neither pattern are ignored, and so are pair lines seen before any section. A
     * repeated section name replaces the earlier section in the map, and a repeated key overwrites
     * the earlier value.
     */
    public static void parseLine(String line) {
        line = line.trim();
        if (line.matches(Base64DecryptUtils.decrypt(new byte[] {}, 83))) {
            String sectionName = line.replaceFirst(
                    HexDecryptUtils.decrypt(new byte[] {}, 106),
                    HexDecryptUtils.decrypt(new byte[] {}, 251));
            currentSection = new Properties();
            sections.put(sectionName, currentSection);
        } else if (line.matches(
                Base64DecryptUtils.decrypt(new byte[] {}, 119))
                && currentSection != null) {
            // The line is split at the first '=' only, so "a=b=c" gives key "a" and value "b=c".
            int i = line.indexOf('=');
            String propertyName = line.substring(0, i).trim();
            String propertyValue = line.substring(i + 1).trim();
            currentSection.put(propertyName, propertyValue);
        }
    }

    /**
     * Returns null when either the section or the key is absent.
     */
    public static String getValue(String key, String section) {
        if (!sections.containsKey(section)) {
            return null;
        }
        if (!sections.get(section).containsKey(key)) {
            return null;
        }
        return String
                .valueOf(Objects.requireNonNull(sections.get(section)).get(key));
    }

    public static void load(File file) throws IOException {
        sections = new HashMap<String, Properties>();
        FileInputStream in = new FileInputStream(file);
        BufferedReader bufReader = new BufferedReader(new InputStreamReader(in));
        String line = null;
        while ((line = bufReader.readLine()) != null) {
            parseLine(line);
        }
        in.close();
    }
}
