package com.prinonex.xkria.data.encapsulators;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Reads correlation (equation) objects from their XML text.
 */
public class ScientficEquWithPath_XML_IO {

    private static final Logger LOG = Logger.getLogger(ScientficEquWithPath_XML_IO.class.getName());

    /**
     * Unmarshals the XML text into an instance of the given class; null when it cannot be read.
     */
    public static Object getObjectInfoFromString(String xml, Class<?> cls) {
        try {
            JAXBContext context = JAXBContext.newInstance(cls);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            return unmarshaller.unmarshal(new StringReader(xml));
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Could not read " + cls.getName() + " from XML", ex);
        }
        return null;
    }
}
