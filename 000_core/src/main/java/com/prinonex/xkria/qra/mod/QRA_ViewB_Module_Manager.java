package com.prinonex.xkria.qra.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Log_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_Logs_Descriptor;
import com.prinonex.xkria.qra.dataorg.QRA_ViewB_XML_Hierarchy;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * QRA View B module ("xkria.qra.viewb.mod", or "xkria.qra.mod"+type per View B track) of a wellbore.
 * One instance per (module UID, type, well UID, wellbore ID), created on first request; the
 * data flow creates it from the descriptor parameters.
 * <p>
 * A module of a type reads the track settings of the active QRA case ("QRA_Track_Settings", as
 * PB_QRA_LogGeneratorUtility stores them after a run) and the logs its track of that type lists.
 */
public class QRA_ViewB_Module_Manager extends Abstract_Module_Manager {

    private static final Logger LOG = Logger.getLogger(QRA_ViewB_Module_Manager.class.getName());

    private QRA_ViewB_Descriptor track;
    private final List<DataSeries> resultLogs = new ArrayList<DataSeries>();

    private QRA_ViewB_Module_Manager() {
    }

    public static QRA_ViewB_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return getInstance(uid, "", wellUid, wellboreId);
    }

    public static QRA_ViewB_Module_Manager getInstance(String uid, String type, String wellUid, String wellboreId) {
        return instance(QRA_ViewB_Module_Manager.class, QRA_ViewB_Module_Manager::new, uid, type == null ? "" : type, wellUid, wellboreId);
    }

    /**
     * Reads the active case's track settings and the logs of the track of this type (none when
     * the case has no such track).
     */
    public void calculate() {
        track = null;
        resultLogs.clear();
        ModuleDataAccessor accessor = ModuleDataAccessor.getInstance();
        String hdf = accessor.getHdfPath();
        String wellborePath = accessor.getWellborePath(wellUid, wellboreId);
        if (hdf == null || wellborePath == null || type.isEmpty()) {
            return;
        }
        String caseName = QRA_Module_Manager.getActiveCaseName(hdf, wellborePath);
        String xml = caseName == null ? null
                : PrinonexHDF_FileIO2.getDatasetasString(hdf, wellborePath + "/QRA_Cases/" + caseName + "/QRA_Track_Settings");
        if (xml == null || xml.isEmpty()) {
            return;
        }
        try {
            JAXBContext context = JAXBContext.newInstance(QRA_ViewB_XML_Hierarchy.class, QRA_ViewB_Descriptor.class,
                    QRA_ViewB_Logs_Descriptor.class, QRA_ViewB_Log_Descriptor.class);
            Object settings = context.createUnmarshaller().unmarshal(new StringReader(xml));
            if (settings instanceof QRA_ViewB_XML_Hierarchy) {
                for (QRA_ViewB_Descriptor descriptor : ((QRA_ViewB_XML_Hierarchy) settings).getChildDescriptors()) {
                    if (type.equalsIgnoreCase(descriptor.getName())) {
                        track = descriptor;
                        break;
                    }
                }
            }
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Cannot read the QRA track settings of case " + caseName, ex);
        }
        if (track != null) {
            for (QRA_ViewB_Logs_Descriptor logs : track.getLogsDescriptors()) {
                for (QRA_ViewB_Log_Descriptor log : logs.getLogDescriptors()) {
                    DataSeries series = QRA_Module_Manager.readLog(hdf, log.getPath());
                    if (series != null) {
                        resultLogs.add(series);
                    }
                }
            }
        }
    }

    /**
     * The track settings of this type in the active case, as read by the last calculate(); null
     * when there is none.
     */
    public QRA_ViewB_Descriptor getTrackDescriptor() {
        return track;
    }

    /**
     * The logs of the track, as read by the last calculate().
     */
    public List<DataSeries> getResultLogs() {
        return new ArrayList<DataSeries>(resultLogs);
    }
}
