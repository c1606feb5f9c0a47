/*
 * Menu action that reloads the active project's active wellbore logs into each open well view
 * showing that well and wellbore. performAction first refuses to run while the shared progress
 * panel reports a running calculation. Otherwise it clears each matching WellTopComponent, then
 * reads the logs from the project's HDF file and hands them to every matching view whose current
 * panel is a log master panel. A view matches when its well UID and its active bore ID equal the
 * project's active ones, ignoring case.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

public class ShowActiveWellboreLogs_Action extends CallableSystemAction {
    
    public ShowActiveWellboreLogs_Action() {
        // Constructed disabled, so menus and toolbars cannot invoke the action until
        // setEnabled(true) is called on it.
        setEnabled(false);
    }
    public void performAction() {
        
        // While a calculation holds the progress panel, the user only gets an information dialog
        // and no view is cleared or reloaded.
        if(PrinonexProgressPanel.getInstance().isRunning() == true)
            {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),"Please wait, calculation is running","Calculation is Running",JOptionPane.INFORMATION_MESSAGE);
            }
        else{
        // Order matters: matching views are cleared first, then refilled by the next call.
        _clearMasterPanel();
        _invokeAddLogsToTopComponent();  
        }       
   }
    
   /**
    * Clears every open WellTopComponent whose well UID and active bore ID equal the project's
    * active well and wellbore, ignoring case. It does nothing when no project is active.
    */
   private void _clearMasterPanel(){
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject != null){
        ObjWell activeWell = activeProject.getActiveWell();
        String uid = activeWell.getUid();
        // The active wellbore is looked up by the well's UID, so it is the wellbore chosen for the
        // active well.
        String wellbore = activeProject.getActiveWellbore(uid);
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();       
        for(TopComponent t : set)
        {
           if(t instanceof WellTopComponent)
           {
             WellTopComponent top = (WellTopComponent) t;
             if(top.getWell().getUid().equalsIgnoreCase(uid)){
                 if(top.getActiveBoreID().equalsIgnoreCase(wellbore))
                 {
                     top.clear();
                 }
                 }
           }
        }
    }
  }
   private void _createOrActiveView(){
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        if(activeProject != null){
        String projectName = activeProject.getProject_Properties().getProjectName();
        String hdfFilePath =  activeProject.getProject_Properties().getHDFFilePath();                
        ObjWell activeWell = activeProject.getActiveWell();
        String wellName = activeWell.getUid();
        String activeWellBoreID = activeWell.getUid();       
        }
    }  
    /**
     * Reads the active wellbore's logs once and gives the same map to every matching open well
     * view. The status text set here is reset once the views are handled, and again by the task
     * queued for a matching view.
     */
    public void _invokeAddLogsToTopComponent() {
        PetraBytes_Project activePrj = PetraBytes_Manager.getInstance().getActiveProject();
        if (activePrj != null) {
            String status = "<html><FONT COLOR=BLUE SIZE=4><b>"
                    + "Showing Active Wellbore's Logs . . . Please Wait . . .<b></FONT></html>";
            StatusDisplayer.getDefault().setStatusText(status);
            String prjName = activePrj.getProject_Properties().getProjectName();
            final String ActiveWellID = activePrj.getActiveWell().getUid();
            final String ActiveWellboreID = activePrj.getActiveWellbore(ActiveWellID);
            String hdf = activePrj.getProject_Properties().getHDFFilePath();
            PB_Data_Accessor accessor = PB_Data_Accessor.getInstance(hdf);
            // The map is fetched before any view is checked, so the HDF read happens even when no
            // open view matches.
            HashMap<String, DataSeries> logData = accessor.getLogsFromHDFWithID(activePrj, ActiveWellID,
                    ActiveWellboreID);
            TopComponent.Registry reg = TopComponent.getRegistry();
            Set<TopComponent> set = reg.getOpened();
            Iterator<TopComponent> iter = set.iterator();
            while (iter.hasNext()) {
                // The registry's entries are handled as JComponent here because TopComponent
                // extends it; only WellTopComponent entries go further.
                JComponent comp = iter.next();
                if (comp instanceof WellTopComponent) {
                    WellTopComponent wellTopComp = (WellTopComponent) comp;
                    if ((wellTopComp.getWell().getUid()).equalsIgnoreCase(ActiveWellID)) {
                        if (wellTopComp.getActiveBoreID().equalsIgnoreCase(ActiveWellboreID)) {
                            String spaces = "    ";
                            // The wellbore's display name is resolved through the HDF file for the
                            // tab title. For example, well name A and wellbore name B give the
                            // title "A_B [ Wellbore Log View ]" followed by four spaces.
                            String wellboreNameForWellboreID = PB_WellBore_IO_Manager.getInstance(activePrj.getProject_Properties().getHDFFilePath()).
                                    getWellboreNameForWellboreID(prjName, ActiveWellID, hdf, ActiveWellboreID);
                            final String labelText = "<html><FONT COLOR=BLUE FACE=" + "Calibri " + "SIZE=" + 4 + "><b>"
                                    + activePrj.getActiveWell().getName() + "_" + wellboreNameForWellboreID + " [ Wellbore Log View ] " + spaces + "</b>" + "</FONT> </html>";
                            wellTopComp.setHtmlDisplayName(labelText);
                            JPanel currentPanel = wellTopComp.getCurrentPanel();
                            // Only a view whose current panel is a Xkria_Log_Master_Panel receives
                            // the logs. Other matching views still get the new title and the
                            // queued browser refresh.
                            if (currentPanel instanceof Xkria_Log_Master_Panel) {
                                Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) currentPanel;
                                masterPanel.addLogsWithID(ActiveWellID, logData, ActiveWellboreID);
                            }
                            // Queued on the event thread, so the data browser's log check boxes
                            // refresh after this loop has returned; one task is queued for each
                            // matching view.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    // The browser is found by its window ID. If it is absent, the
                                    // task only resets the status text.
                                    TopComponent top = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                                    if (top != null) {
                                        DataBrowserTopComponent dbtop = (DataBrowserTopComponent) top;
                                        dbtop.updateDataBrowserLogCheckBox();
                                    }
                                    StatusDisplayer.getDefault().setStatusText("");
                                }
                            });
                        }
                    }
                }
            }
            StatusDisplayer.getDefault().setStatusText("");
        }
    }
        
    public String getName() {
        return "Active Wellbore Logs";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Returning false makes the platform run performAction synchronously rather than on a
     * background request processor.
     */
    protected boolean asynchronous() {
        return false;
    }

}
