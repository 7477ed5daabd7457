// Stand-in for the gateway host that loads the BOSH_DC plug-in: only what the plug-in calls.
package kd.ebg.egf.common.utils.xml;

import java.io.StringReader;

import kd.ebg.egf.common.exception.EBExceiptionUtil;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class JDomUtils {

    public static Element addChild(Element parent, String name, String text) {
        Element child = addChild(parent, name);
        child.setText(text == null ? "" : text);
        return child;
    }

    public static Element addChild(Element parent, String name) {
        return addChild(parent, new Element(name));
    }

    public static Element addChild(Element parent, Element child) {
        parent.addContent(child);
        return child;
    }

    /** The text is already characters: the charset only names the declaration. */
    public static Element string2Root(String xml, String charset) {
        try {
            return new SAXBuilder().build(new StringReader(xml.trim())).getRootElement();
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException("XML parse error: " + e.getMessage(), e);
        }
    }

    public static String xml2XmlWithOutIndentLineSeparator(String xml, String charset) {
        return root2StringNoIndentLineNoSeparator(string2Root(xml, charset), charset);
    }

    public static String root2StringNoIndentLineNoSeparator(Element root, String charset) {
        Element copy = root.getParent() == null ? root : root.clone();
        Document doc = copy.getDocument() != null ? copy.getDocument() : new Document(copy);
        Format format = Format.getRawFormat().setEncoding(charset).setLineSeparator("");
        return new XMLOutputter(format).outputString(doc);
    }
}
