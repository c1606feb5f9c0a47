package com.prinonex.witsml.extras;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * Turns the project's extra-information records (well, tubing) into XML text and back into their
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

    /**
     * The XML text of the JAXB object (a class annotated with XmlRootElement); null when it cannot
     * be written.
     */
    public static String getStringFromObjectInfo(Object info) {
        try {
            Marshaller marshaller = JAXBContext.newInstance(info.getClass()).createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(info, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Cannot write " + info.getClass().getName() + " as XML", ex);
            return null;
        }
    }
}
