package com.prinonex.xkria.views.utils;

import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import org.openide.windows.TopComponent;

/**
 * Which well windows were open, and per well and wellbore the active wellbore, datum and view.
 * Stored in the project file as XML and used to restore the windows when the project opens.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ProjectTCDisplaySetting {

    private static final Logger LOG = Logger.getLogger(ProjectTCDisplaySetting.class.getName());

    private static ProjectTCDisplaySetting instance;

    private ArrayList<String> displayedWell;
    /** well UID -> active wellbore ID */
    private HashMap<String, String> wellboreStatus = new HashMap<String, String>();
    /** wellbore ID -> datum */
    private HashMap<String, Integer> wellBoreDatumHashMap = new HashMap<String, Integer>();
    /** well UID / wellbore ID -> active view ID */
    private HashMap<String, String> wellboreActiveViewStatus = new HashMap<String, String>();

    public ProjectTCDisplaySetting() {
    }

    public static synchronized ProjectTCDisplaySetting getInstance() {
        if (instance == null) {
            instance = new ProjectTCDisplaySetting();
        }
        return instance;
    }

    /**
     * UIDs of the wells whose windows were open; null means open all.
     */
    public List<String> getDisplayedWell() {
        return displayedWell;
    }

    /**
     * well UID -> active wellbore ID.
     */
    public Map<String, String> getWellboreStatus() {
        return wellboreStatus;
    }

    /**
     * wellbore ID -> datum.
     */
    public Map<String, Integer> getWellBoreDatumHashMap() {
        return wellBoreDatumHashMap;
    }

    /**
     * The view that was active for the wellbore, or null.
     */
    public String getWellboreActiveViewStatus(String wellUID, String wellboreID) {
        return wellboreActiveViewStatus.get(wellUID + "/" + wellboreID);
    }

    /**
     * Captures the current state of the open well windows.
     */
    public void updateSettings() {
        displayedWell = new ArrayList<String>();
        wellboreStatus.clear();
        wellBoreDatumHashMap.clear();
        wellboreActiveViewStatus.clear();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            if (tc instanceof WellTopComponent) {
                WellTopComponent wellTC = (WellTopComponent) tc;
                String wellUID = wellTC.getWellId();
                String wellboreID = wellTC.getWellBoreId();
                if (wellUID == null) {
                    continue;
                }
                if (!displayedWell.contains(wellUID)) {
                    displayedWell.add(wellUID);
                }
                if (wellboreID != null) {
                    wellboreStatus.put(wellUID, wellboreID);
                    if (project != null) {
                        wellBoreDatumHashMap.put(wellboreID, project.getWellBoreDatum(wellboreID));
                    }
                    String viewID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUID, wellboreID);
                    if (viewID != null) {
                        wellboreActiveViewStatus.put(wellUID + "/" + wellboreID, viewID);
                    }
                }
            }
        }
    }

    /**
     * The settings as XML.
     */
    public String getXmlString() {
        try {
            JAXBContext context = JAXBContext.newInstance(ProjectTCDisplaySetting.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(this, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Could not write the window display settings", ex);
        }
        return null;
    }
}
