/*
 * Parses a fee table from XML text into ConfigItem objects once, in the constructor, and keeps the
 * raw text beside them. fromAsset reads an asset file fully into memory and hands the text to the
 * constructor. Later lookups scan the parsed list by code.
 */
package app.dialog;

import android.content.Context;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A provider's fee table: {@code <fees><fee code="1" price="600" name=".." address=".."/>..</fees>}, price in fen,
 * address the product code the pay channel sells.
 */
public class ConfigXmlParser {
    private final String rawXml;
    private final List<ConfigItem> items = new ArrayList<>();

    /**
     * Any XML error, or a code or price that is missing or not a whole number, throws out of the
     * constructor. A missing attribute reads as an empty string, which Integer.parseInt rejects.
     */
    public ConfigXmlParser(String rawXml) throws Exception {
        this.rawXml = rawXml;
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(rawXml.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getElementsByTagName("fee");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            items.add(new ConfigItem(Integer.parseInt(e.getAttribute("code")), Integer.parseInt(e.getAttribute("price")),
                    e.getAttribute("name"), e.getAttribute("address")));
        }
    }

    /** The fee table in the asset {@code <name>.xml}, or null when there is none or it is not readable. */
    public static ConfigXmlParser fromAsset(Context context, String name) {
        // Any failure, including a missing asset or a table the constructor rejects, is caught
        // below and returns null.
        try (InputStream in = context.getAssets().open(name + ".xml")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the stream in 4096-byte chunks until read returns -1, then decodes the bytes
            // as UTF-8.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new ConfigXmlParser(out.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public String getRawXml() {
        return rawXml;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * A linear scan that returns the first item with the code, so when codes repeat the earlier
     * fee element wins. Returns null when no item matches.
     */
    public ConfigItem findItemByCode(int code) {
        for (ConfigItem item : items) {
            if (item.code == code) {
                return item;
            }
        }
        return null;
    }

    public static class ConfigItem {
        private final int code;
        private final int fee;
        private final String name;
        private final String address;

        ConfigItem(int code, int fee, String name, String address) {
            this.code = code;
            this.fee = fee;
            this.name = name;
            this.address = address;
        }

        /** The price in fen. */
        public int getPrice() {
            return fee;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Joins the fields with commas. For example, code 1 with price 600 gives "1,600," followed
         * by the name and address. Commas inside the name or address are not escaped.
         */
        public String describe() {
            return code + "," + fee + "," + name + "," + address;
        }
    }
}
