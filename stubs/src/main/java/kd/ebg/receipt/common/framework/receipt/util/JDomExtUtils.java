// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.receipt.common.framework.receipt.util;

import java.io.IOException;
import java.io.StringReader;

import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class JDomExtUtils {

    /**
     * Parses the text as characters: the GBK bytes were decoded and the declaration cut off before.
     */
    public static Document str2DocGBK(String text) {
        try {
            return new SAXBuilder().build(new StringReader(text));
        } catch (JDOMException | IOException e) {
            throw new ReceiptException("cannot parse the bank's XML: " + e.getMessage(), e);
        }
    }

    public static Element getChildElement(Element parent, String name) {
        return parent.getChild(name);
    }
}
