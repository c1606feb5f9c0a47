/*
 * Saves a QRA case's settings twice. First it marshals them to a formatted XML file. Then it reads
 * that file back and stores the same text as a dataset under the active wellbore in the project's
 * HDF file. The project copy is made only when the file was written and there is an active
 * project, well and wellbore; otherwise the method returns quietly after the file step. Errors are
 * logged, never thrown.
 */
package com.prinonex.petrabytes.dataorg;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
        // The result of mkdirs is not checked; if the folder is still missing, marshal fails and
        // the catch below logs it.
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
            // Returning here keeps a file that failed to write from being copied into the project.
            return;
        }
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            return;
        }
        String wellID = project.getActiveWell().getUid();
        String wellboreID = project.getActiveWellbore(wellID);
        // Empty IDs stop the save too, since they would put an empty group name into the node
        // path.
        if (wellID == null || wellID.isEmpty() || wellboreID == null || wellboreID.isEmpty()) {
            return;
        }
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        // Example: project name " Demo ", well W1, wellbore B1 and case C1 give
        // "/Demo/Wells/W1/Wellbores/B1/QRA_Cases/C1/C1_settings". Only the project name is
        // trimmed.
        String node = "/" + project.getProject_Properties().getProjectName().trim() + "/Wells/" + wellID
                + "/Wellbores/" + wellboreID + "/QRA_Cases/" + caseName + "/" + caseName + "_settings";
        try {
            // Reading the file back stores exactly the text that went to disk, decoded as UTF-8,
            // which is JAXB's default output encoding.
            String xml = new String(Files.readAllBytes(xmlFile.toPath()), StandardCharsets.UTF_8);
            // The old dataset is removed first, so saving a case again replaces its earlier
            // settings.
            PrinonexHDF_FileIO2.removeDataset(hdfPath, node);
            PrinonexHDF_FileIO2.writeDataset(hdfPath, node, xml);
        } catch (IOException ex) {
            LOG.log(Level.SEVERE, "Cannot store the QRA case settings of " + caseName, ex);
        }
    }
}
