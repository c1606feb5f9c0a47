package com.prinonex.petrabytes.dataorg;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Writes the settings of a QRA case as XML.
 */
public class PB_QRA_XML_IO {

    private static final Logger LOG = Logger.getLogger(PB_QRA_XML_IO.class.getName());

    /**
     * Writes the case settings as XML to the file at xmlPath (creating its folder) and stores
     * them in the project as the dataset "&lt;case&gt;/&lt;case&gt;_settings" of the active
     * wellbore's QRA cases.
     */
    public static void saveCaseSettingsAsXML(PB_QRA_XML qraXml, String xmlPath, String caseName) {
        File xmlFile = new File(xmlPath);
        File folder = xmlFile.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        try {
            JAXBContext context = JAXBContext.newInstance(PB_QRA_XML.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(qraXml, xmlFile);
        } catch (JAXBException ex) {
            LOG.log(Level.SEVERE, "Cannot write the QRA case settings " + xmlPath, ex);
            return;
        }
        // GAP: store the XML just written in the active project's HDF file as the string dataset
        // "/<project>/Wells/<well>/Wellbores/<wellbore>/QRA_Cases/<caseName>/<caseName>_settings"
        // (replacing an older one), which PB_QRA_Sigma_Generator_Registry.loadQRASettings reads.
    }
}
