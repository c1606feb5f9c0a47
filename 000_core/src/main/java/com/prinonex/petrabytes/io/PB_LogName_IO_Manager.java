package com.prinonex.petrabytes.io;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * The names of the calculated (reserved) logs of the active project, which imported logs must not
 * take. Stored in the project file as LogName_Encapsulator XML in {@code /<project>/Settings/CalculatedLogNames}.
 */
public class PB_LogName_IO_Manager {

    private static final Logger LOG = Logger.getLogger(PB_LogName_IO_Manager.class.getName());

    private static PB_LogName_IO_Manager _instance;

    private LogName_Encapsulator lognameEncapsulator;

    private PB_LogName_IO_Manager() {
    }

    public static synchronized PB_LogName_IO_Manager getInstance() {
        if (_instance == null) {
            _instance = new PB_LogName_IO_Manager();
        }
        return _instance;
    }

    /**
     * The reserved log names of the active project; null when none are known.
     */
    public LogName_Encapsulator getLognameEncapsulator() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (lognameEncapsulator == null && project != null) {
            String xml = PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                    "/" + project.getProject_Properties().getProjectName() + "/Settings/CalculatedLogNames");
            if (xml != null && !xml.trim().isEmpty()) {
                try {
                    lognameEncapsulator = (LogName_Encapsulator) JAXBContext.newInstance(LogName_Encapsulator.class)
                            .createUnmarshaller().unmarshal(new StringReader(xml));
                } catch (JAXBException ex) {
                    LOG.log(Level.WARNING, "Cannot read the calculated log names", ex);
                }
            }
        }
        return lognameEncapsulator;
    }

    /**
     * Drops the singleton and the names it holds (on project close).
     */
    public static synchronized void reset() {
        _instance = null;
    }
}
