package com.prinonex.witsml.extras;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Turns the XML text of the project's extra-information records (well, tubing) back into their
 * JAXB objects.
 */
public class JAXBContext_Converter {

    private static final Logger LOG = Logger.getLogger(JAXBContext_Converter.class.getName());

    /**
     * Unmarshals the XML text into an instance of the given JAXB class; null when the text is
     * empty or cannot be read.
     */
    public static Object getObjectInfoFromString(StringBuffer xml, Class<?> type) {
        if (xml == null || xml.toString().trim().isEmpty()) {
            return null;
        }
        try {
            JAXBContext context = JAXBContext.newInstance(type);
            Unmarshaller unmarshaller = context.createUnmarshaller();
            XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
            // No DTDs or external entities: the stored XML is read without outside references.
            xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
            xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            XMLStreamReader reader = xmlInputFactory.createXMLStreamReader(new StringReader(xml.toString()));
            return unmarshaller.unmarshal(reader, type).getValue();
        } catch (JAXBException | XMLStreamException ex) {
            LOG.log(Level.WARNING, "Cannot read " + type.getName() + " from XML", ex);
            return null;
        }
    }
}
