/*
 * Reads every well of the active project from its HDF file, turns each well's stored extended-info
 * string into an object, and shows the wells in a new well mapping window that replaces any open
 * one. performAction sets up a determinate progress bar and then, on the Swing event thread, calls
 * LoadWellsIntoMap inside a try/finally that finishes the progress even when reading fails.
 * LoadWellsIntoMap fills the wellInfoList field and queues a task that builds the map panel from
 * that field.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xkria.wellmapping.dataorg.WellInformationForMap;
import com.prinonex.xkria.wellmapping.ui.GoogleMapPanel;
import com.prinonex.xkria.wellmapping.ui.WellMappingTopComponent;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.witsml.schemas.x1Series.ObjWell;

public class LoadWellInfoToMapaction extends CallableSystemAction {

    /**
     * Replaced by a new list on each LoadWellsIntoMap call. The queued window task passes this
     * same list instance to the map panel.
     */
    ArrayList<WellInformationForMap> wellInfoList;

    @Override
    public void performAction() {

        // Progress starts on a 0..100 scale; the per-well loop then reports against the number of
        // wells.
        PrinonexProgressPanel.getInstance().initProgressBarDeterminate("Loading Map", 100, false, false);
        PrinonexProgressPanel.getInstance().setLabelMessage("Loading Map", false);

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {

                PrinonexProgressPanel.getInstance().setProxyProgress(0, 100);

                // The progress ends even when reading a well throws.
                try {
                    LoadWellsIntoMap ();
                } finally {
                    PrinonexProgressPanel.getInstance().setProxyProgress(100, 100);
                    PrinonexProgressPanel.getInstance().finish();
                }

            }

        });

    }

    @Override
    public String getName() {
        return "Load Map";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }


    public void LoadWellsIntoMap() {

        PetraBytes_Manager pb_Manager = PetraBytes_Manager.getInstance();
        PetraBytes_Project activeProject = pb_Manager.getActiveProject();
        PetraBytes_Project_Properties project_Properties = activeProject.getProject_Properties();

        String projectName = project_Properties.getProjectName();
        String hfdFilePath = project_Properties.getHDFFilePath();

        wellInfoList = new ArrayList<>();

        // The project file is marked open while the wells are read, and the finally block clears
        // the mark even if a read throws.
        activeProject.setFileOpen(true);
        try {

            PB_Well_IO_Manager well_IO_Manager = PB_Well_IO_Manager.getInstance(hfdFilePath);
            List<String> wellNodesList = well_IO_Manager.getWellNodesList(activeProject.getHdfFile(), projectName);

            int progressNumber = 0;
            for (String wellId : wellNodesList) {
                WellInformationForMap WellInfoMap = new WellInformationForMap();
                ObjWell objWell = well_IO_Manager.getObjWell(projectName, wellId);
                String wellExtInfo = well_IO_Manager.getWellExtInfo(activeProject.getHdfFile(), projectName, wellId);
                
                // The extended info comes back as a string, is wrapped in a StringBuffer and is
                // converted into a Well_Ext_Info object by the converter.
                StringBuffer buffer  = new StringBuffer(wellExtInfo);
                Well_Ext_Info well_Info=(Well_Ext_Info)JAXBContext_Converter.getObjectInfoFromString(buffer, Well_Ext_Info.class);

                PrinonexProgressPanel.getInstance().setLabelMessage("Loading Map", true);
                // Progress is reported before the counter is incremented, so with 4 wells it shows
                // 0/4, 1/4, 2/4, 3/4, and the finally block in performAction then sets 100/100.
                PrinonexProgressPanel.getInstance().setProxyProgress(progressNumber, wellNodesList.size());

                StatusDisplayer.getDefault().setStatusText("Loading:");

                WellInfoMap.setWell(objWell);

                WellInfoMap.setExt_Info(well_Info);

                // The well type attached for the map comes from the extended info's producer type.
                WellInfoMap.setWelltype(well_Info.getProducerType());

                wellInfoList.add(WellInfoMap);

                progressNumber++;
            }

        } finally {

            activeProject.setFileOpen(false);

        }


        // When called from performAction this code already runs on the event thread, so the window
        // work queued here runs after that task, after the progress bar has been finished.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {


                TopComponent.Registry reg = TopComponent.getRegistry();
                Set<TopComponent> set = reg.getOpened();
                Iterator<TopComponent> iter = set.iterator();
                // Every open well mapping window is closed first, so the new window takes their
                // place.
                while (iter.hasNext()) {
                    TopComponent topComponent = iter.next();

                    if (topComponent instanceof WellMappingTopComponent) {
                        WellMappingTopComponent wtc = (WellMappingTopComponent) topComponent;
                        wtc.close();

                    }
                }

                GoogleMapPanel mainPanel = new GoogleMapPanel(wellInfoList, true);

                WellMappingTopComponent component = new WellMappingTopComponent();
                component.add(mainPanel, BorderLayout.CENTER);
                component.open();
                // The new window is opened, then activated so it comes to the front.
                component.requestActive();

            }

        });

    }
}
