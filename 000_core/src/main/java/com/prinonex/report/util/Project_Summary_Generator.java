package com.prinonex.report.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Prepares the project summary of the report: constructing it collects (item, value) rows of
 * the active project (project name, file, wells), which the report generator reads afterwards.
 */
public class Project_Summary_Generator {

    private static List<String[]> lastSummary = Collections.emptyList();

    public Project_Summary_Generator() {
        List<String[]> rows = new ArrayList<String[]>();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project != null) {
            rows.add(new String[]{"Project", project.getProject_Properties().getProjectName()});
            rows.add(new String[]{"Project file", project.getProject_Properties().getHDFFilePath()});
            ObjWell[] wells = project.getWells().getWellArray();
            rows.add(new String[]{"Number of wells", Integer.toString(wells.length)});
            for (ObjWell well : wells) {
                rows.add(new String[]{"Well", well.getName() + " (" + well.getUid() + ")"});
            }
            ObjWell activeWell = project.getActiveWell();
            if (activeWell != null) {
                rows.add(new String[]{"Active well", activeWell.getName()});
                rows.add(new String[]{"Active wellbore", project.getActiveWellbore(activeWell.getUid())});
            }
        }
        setLastSummary(rows);
    }

    private static synchronized void setLastSummary(List<String[]> rows) {
        lastSummary = Collections.unmodifiableList(rows);
    }

    /**
     * The rows collected by the latest constructed generator (empty before the first).
     */
    public static synchronized List<String[]> getLastSummary() {
        return lastSummary;
    }
}
