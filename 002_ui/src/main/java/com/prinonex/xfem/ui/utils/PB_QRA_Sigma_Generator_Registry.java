/*
 * Keeps per-log sigma settings for a QRA case in memory and moves them to and from XML. The map
 * goes from a log name to a list of Properties rows, each with the string keys Depth, Sigma and
 * Type. saveCase_SigmaSettings_xml turns the map into PB_QRA_XML objects and hands them to
 * PB_QRA_XML_IO for writing. setSigmaSettings does the reverse: it clears the map and refills it
 * from the settings that loadQRASettings reads out of the project's HDF file through a cache file
 * under the user home. The map is state of the single instance, so a save writes whichever load or
 * edit ran last.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_QRA_Descriptor;
import com.prinonex.petrabytes.dataorg.PB_QRA_Logs_Descriptor;
import com.prinonex.petrabytes.dataorg.PB_QRA_XML;
import com.prinonex.petrabytes.dataorg.PB_QRA_XML_IO;
import com.prinonex.petrabytes.dataorg.PB_QRA_XML_Registry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.openide.util.Exceptions;

public class PB_QRA_Sigma_Generator_Registry {

    private static PB_QRA_Sigma_Generator_Registry _singleton;
    /**
     * Keys are log names as given by callers or read from XML. get and put match them
     * case-sensitively, and only removeValuefromRegistry ignores case.
     */
    private HashMap<String, ArrayList<Properties>> sigmaDataRegistry = new HashMap<String, ArrayList<Properties>>();

    /**
     * Creates the instance lazily on the first call, with no locking, and returns that same object
     * on every later call.
     */
    public static PB_QRA_Sigma_Generator_Registry getInstance() {
        if (_singleton == null) {
            _singleton = new PB_QRA_Sigma_Generator_Registry();
        }
        return _singleton;
    }

    /**
     * Returns the live map, not a copy, so callers that put or remove entries change what the next
     * save writes.
     */
    public HashMap<String, ArrayList<Properties>> getSigmaRegistry() {
        return sigmaDataRegistry;
    }

    /**
     * Removes the first key that equals logName ignoring case. The break is needed because
     * removing from a HashMap while its key set is being iterated makes the next loop step throw
     * ConcurrentModificationException.
     */
    public void removeValuefromRegistry(String logName) {
        for (String key : sigmaDataRegistry.keySet()) {
            if (key.equalsIgnoreCase(logName)) {
                sigmaDataRegistry.remove(key);
                break;
            }
        }
    }

    public void resetRegistry() {
        sigmaDataRegistry.clear();
    }

    /**
     * Log descriptors are built in HashMap iteration order, not insertion order. Each row's values
     * are cast to String, so a non-String value throws ClassCastException and a missing key gives
     * a null attribute.
     */
    public void saveCase_SigmaSettings_xml(String caseID, String caseName,
            String caseComments, String xmlpath) {
        PB_QRA_XML bcXml = new PB_QRA_XML();
        bcXml.setCaseid(caseID);
        bcXml.setCasename(caseName);
        bcXml.setCasecomments(caseComments);

        PB_QRA_XML_Registry bcRegistry = new PB_QRA_XML_Registry();

        // With an empty map no log registry is attached, and setSigmaSettings relies on this when
        // it treats a null registry as no logs.
        if (!sigmaDataRegistry.isEmpty()) {
            for (String logname : sigmaDataRegistry.keySet()) {
                PB_QRA_Logs_Descriptor logDescriptor = new PB_QRA_Logs_Descriptor();
                logDescriptor.setLogname(logname);
                ArrayList<Properties> properties = sigmaDataRegistry.get(logname);
                // A log with no rows is still added, as a descriptor that holds only its name.
                if (!properties.isEmpty()) {
                    for (Properties property : properties) {
                        PB_QRA_Descriptor qraDescriptor = new PB_QRA_Descriptor();
                        String depth = (String) property.get("Depth");
                        String sigma = (String) property.get("Sigma");
                        String type = (String) property.get("Type");

                        qraDescriptor.setSigma(sigma);
                        qraDescriptor.setDepth(depth);
                        qraDescriptor.setType(type);
                        logDescriptor.addDescriptor(qraDescriptor);
                    }
                }
                bcRegistry.addLogDescriptor(logDescriptor);
            }
            bcXml.setLogRegistry(bcRegistry);
        }
        PB_QRA_XML_IO.saveCaseSettingsAsXML(bcXml, xmlpath, caseName);
    }

    public void setSigmaSettings(String caseName) {
        // Clearing first means that any early return below leaves the map empty rather than
        // holding the previous case's logs.
        resetRegistry();
        // The case ID only names the cache folder in loadQRASettings. The HDF node itself is found
        // by case name.
        String caseid = PB_QRA_Cases_utility.getInstance().getCaseIDfromCaseName(caseName);
        PB_QRA_XML qraSettings = loadQRASettings(caseName, caseid);
        if (qraSettings == null) {
            return;
        }
        PB_QRA_XML_Registry logRegistry = qraSettings.getLogRegistry();
        // an empty registry is saved without a log registry element
        if (logRegistry == null) {
            return;
        }
        List<PB_QRA_Logs_Descriptor> logDescriptor = logRegistry.getLogDescriptor();
        if (!logDescriptor.isEmpty()) {
            for (PB_QRA_Logs_Descriptor descriptor : logDescriptor) {
                String logname = descriptor.getLogname();
                List<PB_QRA_Descriptor> logSteps = descriptor.getDescriptors();
                ArrayList<Properties> values = new ArrayList<Properties>();

                for (PB_QRA_Descriptor step : logSteps) {
                    String depth = step.getDepth();
                    String sigma = step.getSigma();
                    String type = step.getType();

                    Properties property = new Properties();
                    property.put("Depth", depth);
                    property.put("Sigma", sigma);
                    property.put("Type", type);
                    values.add(property);
                }

                // If a log name appears twice in the XML, the later entry replaces the earlier
                // one, so only the last descriptor's rows are kept.
                sigmaDataRegistry.put(logname, values);
            }
        }
    }

    /**
     * Reads the case settings XML from the HDF file, writes it to a cache file under the user
     * home, then unmarshals that file. Returns null when there is no active project, no well or
     * wellbore ID, no dataset, a failed write, a failed unmarshal or a root that is not PB_QRA_XML.
     */
    public PB_QRA_XML loadQRASettings(String caseName, String caseID) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if (activeProject != null) {
            String wellID = activeProject.getActiveWell() != null ? activeProject.getActiveWell().getUid() : null;
            if (wellID == null || wellID.isEmpty()) {
                return null;
            }
            String wellBoreID = activeProject.getActiveWellbore(wellID);
            if (wellBoreID == null || wellBoreID.isEmpty()) {
                return null;
            }
            String projectID = activeProject.getProject_Properties().getProjectName();
            String hdfPath = activeProject.getProject_Properties().getHDFFilePath();

            // Example: project name " P1 ", well W1, wellbore B1 and case C1 give
            // /P1/Wells/W1/Wellbores/B1/QRA_Cases/C1/C1_settings. Only the project name is
            // trimmed.
            String node = "/" + projectID.trim() + "/Wells/"
                    + wellID + "/Wellbores/" + wellBoreID + "/QRA_Cases/"
                    + caseName + "/" + caseName + "_settings";

            String xmlInputString = PrinonexHDF_FileIO2.getDatasetasString(hdfPath, node);
            if (xmlInputString == null) {
                return null;
            }
            String slash = java.io.File.separator;
            String workingDir = System.getProperty("user.home");
            // The file goes to the cache folder under <home>/W1/B1/<caseID>/C1_settings.xml. Each
            // well, wellbore and case ID gets its own folder, and a later load overwrites the same
            // file.
            String path = workingDir + slash + "GeoSmart_Cache" + slash + wellID + slash + wellBoreID + slash + caseID;
            // The result of mkdirs is not checked. A folder that could not be made shows up as an
            // IOException when the writer opens the file below.
            if (!new File(path).exists()) {
                new File(path).mkdirs();
            }
            File qraSettingsXML = new File(path + slash + caseName + "_settings.xml");

            BufferedWriter bw = null;

            try {
                bw = new BufferedWriter(new FileWriter(qraSettingsXML, StandardCharsets.UTF_8));
                bw.write(xmlInputString);
            } catch (IOException ex) {
                // A failed write returns null, so a file left at that path by an earlier load is
                // not read as this case's settings.
                Exceptions.printStackTrace(ex);
                return null;
            } finally {
                // Closing flushes the buffered text, and the unmarshal below reads the file, so
                // the unmarshal must come after this close. If the close fails, the finally block
                // returns null.
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException ex) {
                        Exceptions.printStackTrace(ex);
                        return null;
                    }
                }
            }
            try {
                // The context lists all four bound classes so that registry, log and row elements
                // map to their types. It is built again on each call.
                JAXBContext jAXBContext = JAXBContext.newInstance(PB_QRA_XML_Registry.class, PB_QRA_XML.class, PB_QRA_Logs_Descriptor.class, PB_QRA_Descriptor.class);
                Unmarshaller um = jAXBContext.createUnmarshaller();
                Object generatedObj = um.unmarshal(qraSettingsXML);
                if (!(generatedObj instanceof PB_QRA_XML)) {
                    return null;
                }
                return (PB_QRA_XML) generatedObj;
            } catch (JAXBException ex) {
                Exceptions.printStackTrace(ex);
                return null;
            }
        }
        return null;
    }
}
