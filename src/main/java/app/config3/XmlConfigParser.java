/*
 * Reads a flat XML document into a map from each direct child element name of the root to the
 * value of that element's first child node. Deeper nesting and attributes are ignored. parse
 * returns null for empty input or a parse failure, so callers get either a filled parser or none.
 */
package app.config3;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfigParser {
    public final HashMap<String, String> values = new HashMap<>();

    public XmlConfigParser() { }

    public static XmlConfigParser parse(String xmlContent) {
        if (TextUtils.isEmpty(xmlContent)) {
            return null;
        }
        XmlConfigParser parser = new XmlConfigParser();
        return parser.parseXml(xmlContent) ? parser : null;
    }

    public final boolean parseXml(String xmlContent) {
        boolean result = true;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(new ByteArrayInputStream(xmlContent.getBytes()));
            Element rootElement = doc.getDocumentElement();
            if (rootElement != null) {
                NodeList children = rootElement.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node node = children.item(i);

                    // Type 1 is Node.ELEMENT_NODE, so whitespace text and comments between
                    // elements are skipped.
                    if (node != null && node.getNodeType() == 1) {
                        Element element = (Element) node;
                        if (element.getFirstChild() != null) {
                            // Example: <ad_enabled>false</ad_enabled> maps ad_enabled to false. An
                            // empty element <x/> has no first child and is not stored, and a
                            // repeated name keeps the last value. A first child that is itself an
                            // element stores null.
                            this.values.put(element.getNodeName(), element.getFirstChild().getNodeValue());
                        }
                    }
                }
            }
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    public String getValue(String key, String defaultValue) {
        // A key stored with null returns null rather than the default, since the key's presence is
        // checked, not its value.
        return this.values.containsKey(key) ? this.values.get(key) : defaultValue;
    }
}
