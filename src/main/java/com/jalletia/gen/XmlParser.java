/*
 * Parses an XML stream into a DOM document with DOCTYPE declarations refused, and reads the first
 * text child of a named tag. Parse failures are logged and become null.
 */
package com.jalletia.gen;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser {
    /**
     * Walks the children in order and returns the first text node's value. A null node, a node
     * with no children, or a node with only non-text children gives an empty string.
     */
    private final String getNodeText(Node elem) {
        Node child;
        if (elem != null) {
            if (elem.hasChildNodes()) {
                for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                }
            }
        }
        return "";
    }

    public String getTagValue(Element parent, String Tag) {
        // item(0) is null when the tag is absent, which getNodeText turns into an empty string; a
        // null parent throws instead.
        return getNodeText(parent.getElementsByTagName(Tag).item(0));
    }

    public Document parseXml(InputStream stream) {
        Document doc;
        DocumentBuilderFactory domFactory;
        DocumentBuilder builder;
        String msgError = "";
        try {
            domFactory = DocumentBuilderFactory.newInstance();
            try {
                // refuse DOCTYPE declarations so external entities are never resolved
                domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException unsupported) {
                // Fallback for parsers without the DOCTYPE feature, so entity references are not
                // expanded into the tree.
                domFactory.setExpandEntityReferences(false);
            }
            builder = domFactory.newDocumentBuilder();
            doc = builder.parse(new InputSource(stream));
            return  doc;
        }catch (ParserConfigurationException e) {
            msgError = e.getMessage();
        }catch(SAXException e) {
            msgError = e.getMessage();
        }catch (IOException e) {
            msgError = e.getMessage();
        }
        // Every caught failure ends here, logged under the "Error: " tag before null is returned,
        // so callers must check for null.
        Log.e("Error: ",msgError);
        return null;
    }
}
