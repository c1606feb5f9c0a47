/*
 * Shows an Excel well-import dialog sized from the main window. If the dialog reports completion,
 * it reveals and refreshes the data browser window and enables the well information action.
 * performAction reads the dialog's imported well list and its completion flag right after
 * setVisible returns. A static flag, changed through setVisible, decides whether the menu item is
 * shown when it is built.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.petrabytes.ui.dialogs.Excel_WellImport_Dialog;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xkria.wellmapping.dataorg.WellInfoEncapsulator;
import com.prinonex.xkria.wellmapping.dataorg.WellInformationForMap;

import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LoadWellInformationAction extends CallableSystemAction {

    /**
     * Shared by all instances and false by default, so the menu item is hidden unless
     * setVisible(true) is called before getMenuPresenter builds it.
     */
    private static boolean visible = false;
    private JFileChooser filechooser;

    static WellInfoEncapsulator WellEncapsulator = null;
    File selectedFile = null;
    String msg = null;
    DataBrowserTopComponent dataBrowser;
    WellInformationForMap WellInfoMap;
    double WbPointArray[][];
    ArrayList<WellInformationForMap> wellInfoList;

    /**
     * Starts disabled until setEnabled(true) is called on it.
     */
    LoadWellInformationAction() {
        setEnabled(false);
    }

    @Override
    public void performAction() {

        Frame mainframe = WindowManager.getDefault().getMainWindow();

        int width = mainframe.getWidth();
        int height = mainframe.getHeight();
        int numerator = 9;
        int denominator = 10;
        Excel_WellImport_Dialog Import_Dialog = new Excel_WellImport_Dialog(mainframe, true);

        // Both sides are 9/10 of the main frame, using integer arithmetic: a 1600x900 frame gives
        // a 1440x810 dialog.
        Import_Dialog.setSize((numerator * width) / denominator, (numerator * height) / denominator);
        Import_Dialog.setLocationRelativeTo(mainframe);
        Import_Dialog.setTitle("Import Excel Data");
        Import_Dialog.setVisible(true);
        wellInfoList = Import_Dialog.getWellInfoList();

        
        // If the dialog doesn't report completion, the browser is not refreshed and the well
        // information action is left as it was.
        if(Import_Dialog.isComplete()){
            UpdateDataBrowser();  
            
        }

    }

    /**
     * @return the visible
     */
    public static boolean isVisible() {
        return visible;
    }

    /**
     * @param aVisible the visible to set
     */
    public static void setVisible(boolean aVisible) {
        visible = aVisible;
    }

    @Override
    public JMenuItem getMenuPresenter() {
        JMenuItem menuPresenter = super.getMenuPresenter();
        menuPresenter.setVisible(visible);
        return menuPresenter;
    }

    /**
     * The browser work is queued on the event thread, while the well information action is enabled
     * at once. Enabling therefore happens before the queued refresh runs.
     */
    public void UpdateDataBrowser() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                PrinonexProgressPanel.getInstance().setProxyProgress(0, 100);

                // Finds the browser window by its registered id; if it can't be found, nothing is
                // shown or refreshed.
                TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
                if (tc != null) {
                    dataBrowser = (DataBrowserTopComponent) tc;
                    dataBrowser.setVisible(true);
                    dataBrowser.requestActive();
                    // The tree rebuild runs on a separate new thread, off the event thread. The
                    // window has already been made visible and active at this point.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            
                            dataBrowser.updateProjectDataBrowserTree();

                        }
                    }).start();
                }
            }
        });
        
        XFEM_Well_Information_Action well_Information_Action=SystemAction.get(XFEM_Well_Information_Action.class);
        well_Information_Action.setEnabled(true);
        
    }

    @Override
    public String getName() {

        return "Import Well Locations";
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    protected boolean asynchronous() {
        return false;
    }
}
