package com.prinonex.petrabytes.ui.dataorg;

import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Turns the data browser hierarchy into the XML stored in the project.
 */
public class DataBrowserTemplate_XML_IO {

    private static final Logger LOG = Logger.getLogger(DataBrowserTemplate_XML_IO.class.getName());

    /**
     * The hierarchy below the node as XML text, or null when it cannot be written.
     */
    public static String getObjectInfoAsString(DataBrowserXmlNode rootNode) {
        try {
            JAXBContext context = JAXBContext.newInstance(DataBrowserXmlNode.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(rootNode, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            LOG.log(Level.SEVERE, "Cannot write the data browser hierarchy", ex);
            return null;
        }
    }
}
