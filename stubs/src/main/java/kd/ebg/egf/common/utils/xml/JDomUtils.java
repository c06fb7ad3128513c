// Stand-in for the host platform, which loads this bank plug-in; only what the plug-in calls.
package kd.ebg.egf.common.utils.xml;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    public static Element addChild(Element parent, String name) {
        return addChild(parent, new Element(name));
    }

    public static Element addChild(Element parent, String name, String text) {
        return addChild(parent, new Element(name).setText(text));
    }

    /**
     * The element as a document text in the encoding, with the XML declaration when withDeclaration
     * is true.
     */
    public static String e2Str(Element element, String indent, String encoding, boolean withDeclaration) {
        Format format = Format.getPrettyFormat().setIndent(indent).setEncoding(encoding)
                .setOmitDeclaration(!withDeclaration);
        return new XMLOutputter(format).outputString(new Document(element.clone()));
    }

    public static String e2StrGBK(Element element) {
        return e2Str(element, "    ", "GBK", true);
    }

    public static Element getUnNullChildElement(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new IllegalArgumentException("missing element <" + name + "> in <" + parent.getName() + ">");
        }
        return child;
    }
}
