/*
 * Serializes and parses legacy XML with a new XStream, built on each call from the given classes.
 */
package stone.utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.AnyTypePermission;

import stone.application.xml.converter.ResponseCodeConverter;

/**
 * The legacy XML messages: the given classes' XStream annotations name the elements.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    private static XStream xStream(Class[] classes) {
        XStream xStream = new XStream();
        xStream.addPermission(AnyTypePermission.ANY);
        // Elements with no matching field are skipped, so extra server elements do not fail
        // parsing.
        xStream.ignoreUnknownElements();
        xStream.registerConverter(new ResponseCodeConverter());
        // Without the classes' annotations, element names would follow XStream's defaults.
        xStream.processAnnotations(classes);
        return xStream;
    }

    public static String serializeObject(Class[] classes, Object object) {
        return xStream(classes).toXML(object);
    }

    public static Object deserializeXml(Class[] classes, String xml) {
        return xStream(classes).fromXML(xml);
    }
}
