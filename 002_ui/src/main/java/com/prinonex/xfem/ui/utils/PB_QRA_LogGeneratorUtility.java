/*
 * Reads ".OUT" result files and LAS files from a case directory and turns each numeric column into
 * a depth-indexed DataSeries. Each series is converted to WITSML log XML and stored as a string
 * dataset under an HDF group in the active project's HDF file, with name, uid and unit attributes.
 * While reading .OUT files it also builds a display hierarchy of descriptors in the shared
 * QRA_ViewB_XMLIO. That hierarchy is marshalled with JAXB and stored as a "QRA_Track_Settings"
 * dataset. The methods pass data to each other through instance fields (headers, logSeries, the
 * series flag, depthUnit, logUnit, minX/maxX, id), so each result depends on the calls that ran
 * just before it.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interfaces.Refreshable;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Log_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Logs_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_XMLIO;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_XML_Hierarchy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjLog;

/**
 * Used through getInstance, so the id counter and the descriptor hierarchy in xmlIO carry over
 * from one import call to the next.
 */
public class PB_QRA_LogGeneratorUtility {

    // single instance of the class
    private static PB_QRA_LogGeneratorUtility singleton = null;

    // To set full path of the input file
    private String currentFileName = "\u202aD:\\Test\\PPPROV.OUT";

    protected UOM mdUOM = null;
    protected UOM logUOM = null;

    /**
     * The series being filled for the current column; saveHDF writes whatever it holds when
     * called.
     */
    DataSeries logSeries;

    /**
     * Type string given to every depth UOM built in _readLine and _readLASfileLine.
     */
    private String depthUnitCategory = "length";
    UOM depthUnit;
    UOM logUnit;
    /**
     * Column names split from the header line, with index 0 being the depth column; reset to null
     * after each file is read.
     */
    private String[] headers;
    /**
     * Next descriptor id; starts at 1 and is never reset, so ids keep rising across calls on the
     * single instance.
     */
    private int id = 1;
    /**
     * True means the next parsed line must start a new DataSeries; the readers set it back to true
     * after each column is saved.
     */
    private boolean series = true;

    QRA_ViewB_XMLIO xmlIO = QRA_ViewB_XMLIO.getInstance();

    /**
     * Widest log-value range over all columns of the file read last; readOutFiles_saveAsLogsInHDF
     * copies it into StartX/EndX right after each read.
     */
    double maxX = 0;
    double minX = 0;

    Double[] arrMinX = new Double[100];
    Double[] arrMaxX = new Double[100];

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static PB_QRA_LogGeneratorUtility getInstance() {
        if (singleton == null) {
            singleton = new PB_QRA_LogGeneratorUtility();
        }
        return singleton;

    }

    /**
     * Collects every .OUT file under the directory and creates display descriptors for each one.
     * "PROV_MW.OUT" gets two descriptors, "PROV_MW_L" and "PROV_MW_H", and the file is read once
     * for each; any other file gets a single descriptor named after it. Each descriptor then
     * receives the value range found while reading.
     */
    public void readOutFiles_saveAsLogsInHDF(String currentDirPath, String groupPath, String caseID) {
        System.out.println("currentDirPath------->  " + currentDirPath);
        System.out.println("hdfPath------->  " + groupPath);
        List<String> fileList = new ArrayList<>();
        // Files.walk recurses into subdirectories and the extension test ignores case; sorting
        // gives a stable path order, and with it a stable id order.
        try (Stream<Path> walk = Files.walk(Paths.get(currentDirPath))) {
            walk.filter((name) -> {
                return String.valueOf(name).toUpperCase().endsWith(".OUT");
            }).sorted().forEach(
                    (path) -> {
                        String filename = path.toString();
                        fileList.add(filename);
                        System.out.println(path);
                    });
        } catch (IOException ex) {
            // If the walk fails, the loop below runs over whatever paths were collected before the
            // failure, possibly none.
            Exceptions.printStackTrace(ex);
        }

        for (String filePath : fileList) {
            String fileName = _getFileName(filePath);
            // The suffix is removed only in upper case: "BCSTAT.OUT" becomes "BCSTAT", while
            // "prov.out" keeps its full name and falls to the generic branch below.
            if (fileName.contains(".OUT")) {
                fileName = fileName.replace(".OUT", "");
            }
            if (fileName.equalsIgnoreCase("PROV_MW")) {
                QRA_ViewB_Descriptor descriptorL = new QRA_ViewB_Descriptor();
                // The descriptor is added to the hierarchy before reading, because
                // _readSelectedFile ends by marshalling the whole hierarchy, and this entry must
                // already be in it.
                xmlIO.getHeirarchy().addObjectDescriptor(descriptorL);

                descriptorL.setName(fileName + "_L");
                descriptorL.setFormations("false");

                descriptorL.setBackgroudColor("Black");
                descriptorL.setVisibility("true");
                descriptorL.setId(Integer.toString(id));

                // Creates the HDF group "PROV_MW_L" under groupPath, which is where saveHDF later
                // writes the MW_L columns.
                _addQRAnodeinHDF(fileName + "_L", groupPath);

                _readSelectedFile(filePath, groupPath, fileName, descriptorL, caseID);
                id++;

                //this logic is to set the start and end point for the nodes/descriptors
                descriptorL.setStartX(Double.toString(minX));
                // The range spans every column of the file, not only the MW_L columns this
                // descriptor lists.
                descriptorL.setEndX(Double.toString(maxX));

                QRA_ViewB_Descriptor descriptorH = new QRA_ViewB_Descriptor();
                xmlIO.getHeirarchy().addObjectDescriptor(descriptorH);

                descriptorH.setName(fileName + "_H");
                descriptorH.setFormations("false");

                descriptorH.setBackgroudColor("Black");
                descriptorH.setVisibility("true");
                descriptorH.setId(Integer.toString(id));

                _addQRAnodeinHDF(fileName + "_H", groupPath);

                // The same file is parsed a second time; this pass adds only the MW_H columns to
                // this descriptor.
                _readSelectedFile(filePath, groupPath, fileName, descriptorH, caseID);
                id++;

                //this logic is to set the start and end point for the nodes/descriptors
                descriptorH.setStartX(Double.toString(minX));
                descriptorH.setEndX(Double.toString(maxX));

            } else {
                QRA_ViewB_Descriptor descriptor = new QRA_ViewB_Descriptor();
                xmlIO.getHeirarchy().addObjectDescriptor(descriptor);

                descriptor.setName(fileName);
                descriptor.setBackgroudColor("white");
                // Of the single-descriptor files, only these four names start out visible; the
                // test ignores case.
                if (fileName.equalsIgnoreCase("BCSTAT") || fileName.equalsIgnoreCase("BCPROV") ||
                        fileName.equalsIgnoreCase("PROV") || fileName.equalsIgnoreCase("PROV_CMW")) {
                    descriptor.setVisibility("true");
                } else {
                    descriptor.setVisibility("false");
                }

                descriptor.setId(Integer.toString(id));
                // Only the "PROV" descriptor has formations switched on.
                if (fileName.equalsIgnoreCase("PROV")) {
                    descriptor.setFormations("true");
                } else {
                    descriptor.setFormations("false");
                }
                // Here the id is advanced before reading. The value was already stored on this
                // descriptor, so the effect is the same as in the PROV_MW branch.
                id++;

                _addQRAnodeinHDF(fileName, groupPath);

                _readSelectedFile(filePath, groupPath, fileName, descriptor, caseID);
                //this logic is to set the start and end point for the nodes/descriptors
                descriptor.setStartX(Double.toString(minX));
                descriptor.setEndX(Double.toString(maxX));
            }

        }

    }

    /**
     * Reads every file in caseIDPath/DATA whose name contains ".las" (case-sensitive, anywhere in
     * the name) into the "InputLogs" group. It then refreshes the open windows. No descriptors or
     * track settings are written on this path.
     */
    public void readLasFiles_SaveLogsInHDF(String caseIDPath, String groupPath, String caseID) {

        caseIDPath = caseIDPath + "/DATA";
        File folder = new File(caseIDPath);
        File[] listOfFiles = folder.listFiles();

        for (File listOfFile : listOfFiles) {
            if (listOfFile.getName().contains(".las")) {

                // All LAS files write into the same "InputLogs" group. A column name that appears
                // in two files therefore ends up holding the later file's data, because
                // addSeriesToHDF removes a dataset before creating it.
                _addQRAnodeinHDF("InputLogs", groupPath);

                String lasFilePath = listOfFile.getAbsolutePath();

                _readLASFile(lasFilePath, groupPath, "InputLogs", caseID);
            }
        }

        // The refresh runs once, after all files are stored, so browser windows can show the new
        // datasets.
        _updateDataBrowser();
    }

    private String _getFileName(String path) {

        return new File(path).getName();
    }

    /**
     * Creates the group only when there is an active project whose active well has a non-empty uid
     * and a non-empty active wellbore; otherwise nothing is created and nothing is reported.
     */
    private void _addQRAnodeinHDF(String fileName, String groupPath) {

        PetraBytes_Manager mgr = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = mgr.getActiveProject();

        if (activeProject != null) {

            String wellID = activeProject.getActiveWell().getUid();
            if (wellID != null && !wellID.isEmpty()) {

                String wellBoreID = activeProject.getActiveWellbore(wellID);

                if (wellBoreID != null && !wellBoreID.isEmpty()) {

                    activeProject.getProject_Properties().getProjectName();
                    String hdfPath = activeProject.getProject_Properties().getHDFFilePath();

                    PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdfPath, fileName, groupPath);
                }
            }
        }

    }

    /**
     * Finds the first line containing "#Depth" and splits it into column names. It then rereads
     * the whole file once per column, so a file with n value columns is opened n+1 times. For each
     * column it fills logSeries, widens minX/maxX, adds a log descriptor where the descriptor name
     * allows, and saves the series to HDF. The full track settings are saved once at the end.
     */
    private void _readSelectedFile(String currentFilepath, String hdfPath, String fileName, QRA_ViewB_Descriptor descriptor, String caseID) {

        BufferedReader br = null;
        BufferedReader br1 = null;

        FileReader fr = null, fr1 = null;

        try {
            String sCurrentLine;
            fr = new FileReader(currentFilepath);
            fr1 = new FileReader(currentFilepath);
            br = new BufferedReader(fr);
            br1 = new BufferedReader(fr1);

            QRA_ViewB_Logs_Descriptor logsDescriptor = new QRA_ViewB_Logs_Descriptor();
            descriptor.addLogsDesciptor(logsDescriptor);

            QRA_ViewB_Log_Descriptor logDescriptor;

            while ((sCurrentLine = br.readLine()) != null) {

                if (sCurrentLine.contains("#Depth")) {
                    // Splitting on whitespace, "#Depth MW_L1 MW_H1" gives ["#Depth", "MW_L1",
                    // "MW_H1"], so headers[i] names column i of each data line.
                    headers = sCurrentLine.split("\\s+");
                    // only the first header line is used
                    break;
                }

            }

            // Without a "#Depth" line, nothing is parsed or saved, and the descriptor keeps only
            // the empty logs descriptor added above.
            if (headers == null) {

            } else {
                // Starts at 1 because column 0 is the depth that every data line pairs with the
                // value.
                for (int i = 1; i < headers.length; i++) {
                    br1 = new BufferedReader(new FileReader(currentFilepath));

                    while ((sCurrentLine = br1.readLine()) != null) {
                        // Any line containing "#" anywhere is skipped, which excludes the header
                        // line itself.
                        if (!sCurrentLine.trim().contains("#")) {
                            _readLine(sCurrentLine, i, headers[i], fileName);
                        }
                    }
                    br1.close();

                    //this logic is to set the start and end point for the nodes/descriptors
                    double logminX = logSeries.getMinX();
                    double logmaxX = logSeries.getMaxX();

                    // The first column seeds the range and later columns only widen it. For
                    // example, 1.0–1.4 followed by 0.9–1.2 gives minX 0.9 and maxX 1.4.
                    if (i == 1) {
                        minX = logminX;
                        maxX = logmaxX;
                    }

                    for (int j = 0; j < headers.length; j++) {
                        if (logminX < minX) {
                            minX = logminX;
                        }
                        if (logmaxX > maxX) {
                            maxX = logmaxX;
                        }
                    }

                    //for fileName= "PROV_MW", two control nodes are created on the browser with name ending with "_L" amd "_H"
                    //this setup is specific to store log names either containing MW_L or containing MW_H
                    if (descriptor.getName().equalsIgnoreCase("PROV_MW_L")) {
                        // The id matches the "uid" attribute written by addSeriesToHDF for the
                        // same column, e.g. "C1.QRA.PROV_MW_L.MW_L1", and the path matches that
                        // dataset's location.
                        if (headers[i].contains("MW_L")) {
                            logDescriptor = new QRA_ViewB_Log_Descriptor();
                            logsDescriptor.addLogDescriptor(logDescriptor);

                            logDescriptor.setId(caseID + ".QRA." + fileName + "_L" + "." + headers[i]);
                            logDescriptor.setName(headers[i]);
                            logDescriptor.setPath(hdfPath + "/" + descriptor.getName() + "/" + headers[i]);
                        }
                    } else if (descriptor.getName().equalsIgnoreCase("PROV_MW_H")) {
                        if (headers[i].contains("MW_H")) {
                            logDescriptor = new QRA_ViewB_Log_Descriptor();
                            logsDescriptor.addLogDescriptor(logDescriptor);

                            logDescriptor.setId(caseID + ".QRA." + fileName + "_H" + "." + headers[i]);
                            logDescriptor.setName(headers[i]);
                            logDescriptor.setPath(hdfPath + "/" + descriptor.getName() + "/" + headers[i]);
                        }
                    } else {
                        logDescriptor = new QRA_ViewB_Log_Descriptor();
                        logsDescriptor.addLogDescriptor(logDescriptor);

                        logDescriptor.setId(caseID + ".QRA." + fileName + "." + headers[i]);
                        logDescriptor.setName(headers[i]);
                        logDescriptor.setPath(hdfPath + "/" + descriptor.getName() + "/" + headers[i]);
                    }

                    //Ensures the logs stored in hdf will have fileName like = "PROV_MW_L"-------  For PROV_MW case only
                    if (fileName.equalsIgnoreCase("PROV_MW")) {
                        // A PROV_MW column containing neither "MW_L" nor "MW_H" is parsed but
                        // never saved. The matching columns are saved on both the _L and the _H
                        // pass, and the second pass replaces the first.
                        if (headers[i].contains("MW_L")) {
                            saveHDF(headers[i], hdfPath, fileName + "_L", caseID);
                        } else if (headers[i].contains("MW_H")) {
                            saveHDF(headers[i], hdfPath, fileName + "_H", caseID);
                        }
                    } else if (!fileName.equalsIgnoreCase("PROV_MW")) {
                        saveHDF(headers[i], hdfPath, fileName, caseID);
                    }

                    // Makes the next column's first parsed line create a fresh DataSeries, so
                    // values from different columns don't mix.
                    series = true;
                    System.out.println(sCurrentLine);
                }

                // Marshals the whole hierarchy, including descriptors from earlier files, each
                // time a file finishes.
                saveTrackSettingToHDF(hdfPath);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

                if (br1 != null) {
                    br1.close();
                }

                if (fr != null) {
                    fr.close();
                }

                if (fr1 != null) {
                    fr1.close();
                }
                // Clearing headers matters because the header search only assigns on a match;
                // otherwise a later file without "#Depth" would reuse these column names.
                headers = null;

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Parses one data line into logSeries. Depth comes from field 0 and the value from field
     * seriesNumber: " 1500.0 1.12 1.35" with seriesNumber 2 adds value 1.35 at depth 1500.0. A
     * short line or a non-numeric field throws a runtime exception, which the caller's IOException
     * handler does not catch.
     */
    private void _readLine(String linefeed, int seriesNumber, String logname, String fileName) {
        UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");

        // The depth unit takes the "Measured Depth" category's symbol when that category exists
        // and falls back to "m" otherwise.
        depthUnit = UOMRegistry.createUOM("length");

        if (lenghtUnitCategory != null) {
            depthUnit.setCategory("Measured Depth");
            depthUnit.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());
            depthUnit.setType(depthUnitCategory);
        } else {
            depthUnit.setCurrentUnitSymbol("m");
            depthUnit.setCategory("length");
            depthUnit.setType(depthUnitCategory);
        }

        // This name test is case-sensitive, unlike the ones in readOutFiles_saveAsLogsInHDF. Only
        // "BCSTAT" values are unitless; every other file is read as "emw".
        if (fileName.equals("BCSTAT")) {
            logUnit = UOMRegistry.createUOM("unknown");
            logUnit.setCurrentUnitSymbol("unitless");
            logUnit.setCategory("unknown");
            logUnit.setType("unknown");
        } else {
            UnitCategory unitCategory = UOMRegistry.getUnitCategoryForName("emw");

            logUnit = UOMRegistry.createUOM("emw");
            logUnit.setCurrentUnitSymbol(unitCategory.getUnitString());
            logUnit.setCategory("emw");
            logUnit.setType("emw");
        }

        // Units are fixed when the series is created. The UOMs rebuilt on later lines reach HDF
        // only through the depthUnit and logUnit fields that saveHDF passes on.
        if (series) {
            logSeries = new DataSeries(logname, false, true);
            logSeries.setXunits(logUnit);
            logSeries.setYunits(depthUnit);
            series = false;
        }

        // The series is already created at this point, so a blank first line still starts the
        // column's series.
        if (linefeed == null || linefeed.trim().length() == 0) {
            return;
        }

        // Trimming first keeps leading spaces from producing an empty field 0.
        String[] fields = linefeed.trim().split("\\s+");
        float md = Float.parseFloat(fields[0].trim());
        float logData = Float.parseFloat(fields[seriesNumber].trim());
        logSeries.add(logData, md);
    }

    /**
     * Writes the current logSeries using whichever depthUnit and logUnit were built for the last
     * parsed line.
     */
    public void saveHDF(String logName, String hdfPath, String fileName, String caseID) {

        System.out.println("Adding to HDF...saving");

        addSeriesToHDF(logSeries, logName, depthUnit, logUnit, hdfPath, fileName, caseID);
    }

    /**
     * Marshals the shared hierarchy to the console and to resources/QRA_Track_Settings.xml under
     * the working directory. It reads that file back as text and stores it as
     * hdfPath/QRA_Track_Settings, then deletes the file. Finally it closes the H5File.
     */
    public void saveTrackSettingToHDF(String hdfPath) {
        System.out.println("Saving Track settings to HDF");
        // Save Track setting to HDF
        PetraBytes_Manager mgr = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = mgr.getActiveProject();
        if (activeProject == null) {

        } else {
            // Working project is available
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String wellName = activeProject.getActiveWell().getUid();
            activeProject.getActiveWellbore(wellName);
            String hdfFilePath = project_Properties.getHDFFilePath();

            H5File hdfFile = activeProject.getHdfFile();
            if (hdfFile == null) {
                // Without an HDF file object on the project, one is built from the path in the
                // project properties.
                hdfFile = new H5File(hdfFilePath);
            }

            String filePath = System.getProperty("user.dir") + File.separator + "resources" + File.separator + "QRA_Track_Settings.xml";

            if (hdfFile != null) {
                String projectID = hdfFile.getName();
                projectID = projectID.split(".petrabytes")[0];

                try {
                    JAXBContext jaxbContext = JAXBContext.newInstance(QRA_ViewB_XML_Hierarchy.class, QRA_ViewB_Descriptor.class, QRA_ViewB_Logs_Descriptor.class, QRA_ViewB_Log_Descriptor.class);
                    Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

                    jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
                    jaxbMarshaller.marshal(xmlIO.getHeirarchy(), System.out);

                    jaxbMarshaller.marshal(xmlIO.getHeirarchy(), new File(filePath));

                    // The XML bytes are decoded with the platform default charset.
                    String QRATrackSettingsXML = new String(Files.readAllBytes(Paths.get(filePath)));

                    saveToHDF(hdfPath, "QRA_Track_Settings", QRATrackSettingsXML);

                    Files.deleteIfExists(Paths.get(filePath));

                } catch (FileNotFoundException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                } catch (JAXBException ex) {
                    Exceptions.printStackTrace(ex);
                }

                try {

                    // Closes the H5File held by the project, or the one created above.
                    hdfFile.close();
                } catch (HDF5Exception ex) {
                    Exceptions.printStackTrace(ex);
                }

            }
        }

    }

    /**
     * Removing the old dataset first lets each save replace the track settings instead of adding
     * to them.
     */
    private void saveToHDF(String hdfPath, String fileName, String trackSettings) {

        System.out.println(hdfPath);
        PetraBytes_Manager mgr = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = mgr.getActiveProject();
        hdfPath = hdfPath + "/" + fileName;
        PrinonexHDF_FileIO2.removeDataset(activeProject.getProject_Properties().getHDFFilePath(), hdfPath);

        H5_StringDataset_Example.createDataset(new File(activeProject.getProject_Properties().getHDFFilePath()), hdfPath, trackSettings);

    }

    /**
     * Converts the series to a WITSML ObjLog and stores its XML text at hdfPath/fileName/name,
     * then attaches four attributes. For name "MW_L1", fileName "PROV_MW_L" and caseID "C1", the
     * path is hdfPath/PROV_MW_L/MW_L1 and the uid is "C1.QRA.PROV_MW_L.MW_L1".
     */
    public void addSeriesToHDF(DataSeries dataSeries, String name, UOM depthUnit, UOM logthUnit, String hdfPath, String fileName, String caseID) {

        PetraBytes_Manager mgr = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = mgr.getActiveProject();
        if (activeProject == null) {
            return;
        } else {
            // Working project is available
            PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();
            String wellName = activeProject.getActiveWell().getUid();
            activeProject.getActiveWellbore(wellName);
            String hdfFilePath = project_Properties.getHDFFilePath();

            if (dataSeries == null) {
                return;
            }

            ObjLog objLog = PB_Data_Accessor.getInstance(hdfFilePath)._getObjLog(dataSeries);

            if (hdfFilePath == null) {
                System.err.println("Failed to open file: " + hdfFilePath);
                return;
            }

            boolean fileOpen = activeProject.isFileOpen();
            if (!fileOpen) {
                // Marks the project file as open before the removal and creation calls below.
                activeProject.setFileOpen(true);
            }
            hdfPath = hdfPath + "/" + fileName + "/" + name;
            activeProject.getProject_Properties().getProjectName();

            System.out.println("hdfPath   " + hdfPath);

            // Removing first means that importing the same case again replaces each log instead of
            // failing or duplicating it.
            PrinonexHDF_FileIO2.removeDataset(activeProject.getProject_Properties().getHDFFilePath(), hdfPath);
            H5_StringDataset_Example.createDataset(new File(activeProject.getProject_Properties().getHDFFilePath()), hdfPath, objLog.xmlText());

            // Keys and values are paired by index, so the two arrays must stay in the same order
            // and length.
            String[] attributesKeys = {"LogName", "uid", "XUnit", "YUnit"};

            String[] attributesValues = {name, caseID + ".QRA." + fileName + "." + name, logthUnit.getName(), depthUnit.getName()};

            PrinonexHDF_FileIO2.addAttributeToNode(hdfFilePath, hdfPath, attributesKeys, attributesValues);
        }
    }

    /**
     * Works like the .OUT reader but for LAS data. It finds the "~A" line, drops the marker token
     * and rereads the file once per column, saving each column under fileName. It builds no
     * descriptors and saves no track settings.
     */
    private void _readLASFile(String currentFilepath, String hdfPath, String fileName, String caseID) {

        BufferedReader br = null;
        BufferedReader br1 = null;

        FileReader fr = null, fr1 = null;

        try {
            String sCurrentLine;
            fr = new FileReader(currentFilepath);
            fr1 = new FileReader(currentFilepath);
            br = new BufferedReader(fr);
            br1 = new BufferedReader(fr1);

            while ((sCurrentLine = br.readLine()) != null) {
                if (sCurrentLine.contains("~A")) {
                    headers = sCurrentLine.split("\\s+");

                    List<String> list = new ArrayList<>(Arrays.asList(headers));
                    // Only the first "~A" token is removed, so "~A DEPTH UCS shmin" becomes
                    // ["DEPTH", "UCS", "shmin"] and index 0 is the depth column, as in the .OUT
                    // path.
                    list.remove("~A");
                    headers = list.toArray(new String[0]);
                    // only the first header line is used
                    break;
                }
            }

            if (headers != null) {
                for (int i = 1; i < headers.length; i++) {
                    br1 = new BufferedReader(new FileReader(currentFilepath));

                    while ((sCurrentLine = br1.readLine()) != null) {
                        // A line is skipped if it is blank, contains "#" or contains any ASCII
                        // letter. This drops the LAS header sections, but it also drops data lines
                        // written in exponent form such as "1.2E+03".
                        if (!sCurrentLine.trim().contains("#") && !sCurrentLine.matches(".*[a-zA-Z].*") && !sCurrentLine.trim().isEmpty()) {
                            _readLASfileLine(sCurrentLine, i, headers[i]);
                        }
                    }
                    br1.close();

                    saveHDF(headers[i], hdfPath, fileName, caseID);
                    series = true;
                    System.out.println(sCurrentLine);
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }

                if (br1 != null) {
                    br1.close();
                }

                if (fr != null) {
                    fr.close();
                }

                if (fr1 != null) {
                    fr1.close();
                }
                // Cleared so the next LAS file cannot reuse these column names when it has no "~A"
                // line.
                headers = null;

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * A logname that _getUnitCategoryLAS does not map is read as unitless.
     */
    private void _readLASfileLine(String linefeed, int seriesNumber, String logname) {
        UnitCategory lenghtUnitCategory = UOMRegistry.getUnitCategoryForName("Measured Depth");

        depthUnit = UOMRegistry.createUOM("length");

        if (lenghtUnitCategory != null) {
            depthUnit.setCategory("Measured Depth");
            depthUnit.setCurrentUnitSymbol(lenghtUnitCategory.getUnitString());
            depthUnit.setType(depthUnitCategory);
        } else {
            depthUnit.setCurrentUnitSymbol("m");
            depthUnit.setCategory("length");
            depthUnit.setType(depthUnitCategory);
        }

        // The mapping is case-sensitive: "shmin" reads as pressure, but "SHMIN" falls through to
        // unitless.
        String unitCategoryName = _getUnitCategoryLAS(logname);

        UnitCategory unitCategory = UOMRegistry.getUnitCategoryForName(unitCategoryName);

        // The log unit comes from the category's own UOM, with the symbol and names set from the
        // mapped category.
        logUnit = unitCategory.getUom();
        logUnit.setCurrentUnitSymbol(unitCategory.getUnitString());
        logUnit.setCategory(unitCategoryName);
        logUnit.setType(unitCategoryName);

        if (series) {
            logSeries = new DataSeries(logname, false, true);
            logSeries.setXunits(logUnit);
            logSeries.setYunits(depthUnit);
            series = false;
        }

        if (linefeed == null || linefeed.trim().length() == 0) {
            return;
        }

        String[] fields = linefeed.trim().split("\\s+");
        float md = Float.parseFloat(fields[0].trim());
        float logData = Float.parseFloat(fields[seriesNumber].trim());
        logSeries.add(logData, md);
    }

    /**
     * Maps known LAS column names to unit category names by exact string match.
     */
    private String _getUnitCategoryLAS(String logName) {

        if (logName.equals("PorePressure_Composite") || logName.equals("overburden") || logName.equals("shmin") || logName.equals("shmax")) {
            return "pressure";
        } else if (logName.equals("SHMax_Azimuth")) {
            return "azimuth";
        } else if (logName.equals("SHMin_Inclination") || logName.equals("SHMax_Inclination")) {
            return "Inclination";
        } else if (logName.equals("Internal_Friction") || logName.equals("Static_Poisson_Ratio") || logName.equals("Biot_Coefficient")) {
            return "unitless";
        } else if (logName.equals("UCS")) {
            return "ucs";
        } else {
            return "unitless";
        }

    }

    /**
     * Calls refresh on every opened window that implements Refreshable; other windows are left as
     * they are.
     */
    private void _updateDataBrowser() {
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (TopComponent t : set) {
            if (t instanceof Refreshable) {
                Refreshable refreshable = (Refreshable) t;
                refreshable.refresh();
            }
        }
    }

}
