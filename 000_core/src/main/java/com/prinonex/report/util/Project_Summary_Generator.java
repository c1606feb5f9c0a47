package com.prinonex.report.util;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Prepares the project summary of the report: constructing it collects (item, value) rows of
 * the project (name, file, version, number of wells, active well and wellbore), which the report
 * generator reads afterwards.
 */
public class Project_Summary_Generator {

    private static List<String[]> lastSummary = Collections.emptyList();

    /** Collects the summary of the active project (none open: no rows). */
    public Project_Summary_Generator() {
        this(PetraBytes_Manager.getInstance().getActiveProject());
    }

    /** Collects the summary of the given project (null: no rows). */
    public Project_Summary_Generator(PetraBytes_Project project) {
        List<String[]> rows = new ArrayList<String[]>();
        if (project != null) {
            PetraBytes_Project_Properties properties = project.getProject_Properties();
            String name = properties.getProjectDisplayName() != null ? properties.getProjectDisplayName()
                    : properties.getProjectName();
            rows.add(new String[]{"Project", name});
            rows.add(new String[]{"Project file", properties.getOriginalPath() != null ? properties.getOriginalPath()
                    : properties.getHDFFilePath()});
            if (properties.getVersion() != null && !properties.getVersion().trim().isEmpty()) {
                rows.add(new String[]{"Created with", properties.getVersion()});
            }
            ObjWell[] wells = project.getWells().getWellArray();
            rows.add(new String[]{"Number of wells", Integer.toString(wells.length)});
            ObjWell activeWell = project.getActiveWell();
            if (activeWell != null) {
                rows.add(new String[]{"Active well", activeWell.getName()});
                String activeWellbore = project.getActiveWellbore(activeWell.getUid());
                if (activeWellbore != null) {
                    String wellboreName = PB_WellBore_IO_Manager.getInstance(properties.getHDFFilePath())
                            .getWellboreNameForWellboreID(properties.getProjectName(), activeWell.getUid(),
                                    properties.getHDFFilePath(), activeWellbore);
                    rows.add(new String[]{"Active wellbore", wellboreName != null && !wellboreName.isEmpty()
                        ? wellboreName : activeWellbore});
                }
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
