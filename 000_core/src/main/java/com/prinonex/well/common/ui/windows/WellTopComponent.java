package com.prinonex.well.common.ui.windows;

import com.prinonex.interfaces.WellDisplayPanelInterface;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;

import java.awt.BorderLayout;
import java.lang.ref.WeakReference;

import javax.swing.JPanel;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import org.witsml.schemas.x1Series.ObjWell;

/**
 * Window of one well: shows the panel of the current view (log master panel, DDR panel, ...) of
 * its active wellbore. The well is held weakly.
 */
public class WellTopComponent extends TopComponent {

    private final WeakReference<ObjWell> well;
    private String activeBoreID;
    private JPanel currentPanel;

    public WellTopComponent(WeakReference<ObjWell> well) {
        this.well = well;
        setLayout(new BorderLayout());
        ObjWell objWell = getWell();
        if (objWell != null) {
            setName(objWell.getName());
            setToolTipText(objWell.getName());
        }
    }

    public ObjWell getWell() {
        return well == null ? null : well.get();
    }

    /**
     * Uid of the well shown, or null once the well is gone.
     */
    public String getWellId() {
        ObjWell objWell = getWell();
        return objWell == null ? null : objWell.getUid();
    }

    public String getActiveBoreID() {
        return activeBoreID;
    }

    public void setActiveBoreID(String activeBoreID) {
        this.activeBoreID = activeBoreID;
    }

    /**
     * Id of the wellbore shown (the active wellbore of the window).
     */
    public String getWellBoreId() {
        return activeBoreID;
    }

    public JPanel getCurrentPanel() {
        return currentPanel;
    }

    /**
     * Shows the panel as the window's content, replacing what was shown.
     */
    public void setCurrentPanel(JPanel panel) {
        removeAll();
        currentPanel = panel;
        if (panel != null) {
            add(panel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /**
     * Empties the window: a log master panel loses its tracks and stays shown, any other panel
     * is removed.
     */
    public void clear() {
        if (currentPanel instanceof Xkria_Log_Master_Panel) {
            ((Xkria_Log_Master_Panel) currentPanel).clear();
            revalidate();
            repaint();
        } else {
            setCurrentPanel(null);
        }
    }

    /**
     * Removes the panel of the current view from the window.
     */
    public void removeView() {
        setCurrentPanel(null);
    }

    /**
     * Redraws the shown panel in the current display units.
     */
    public void updateUnits() {
        if (currentPanel instanceof Xkria_Log_Master_Panel) {
            Xkria_Log_Plot_Manager.getInstance().updateSurveyPointsUnit(getWellId(), getWellBoreId());
            ((Xkria_Log_Master_Panel) currentPanel).updateUnits();
        } else if (currentPanel instanceof WellDisplayPanelInterface) {
            ((WellDisplayPanelInterface) currentPanel).updateDisplay();
        }
        revalidate();
        repaint();
    }

    /**
     * The window the user works in gives the project its active well and wellbore, which the
     * menu actions and the view navigator follow.
     */
    @Override
    protected void componentActivated() {
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String wellId = getWellId();
        if (project == null || wellId == null) {
            return;
        }
        project.setActiveWell(wellId);
        if (activeBoreID != null) {
            project.setActiveWellBoreForWell(wellId, activeBoreID);
        }
        TopComponent navigator = WindowManager.getDefault().findTopComponent("PB_View_NavigatorTopComponent");
        if (navigator instanceof PB_View_NavigatorTopComponent && navigator.isOpened()) {
            ((PB_View_NavigatorTopComponent) navigator).updateViews();
        }
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected String preferredID() {
        return "WellTopComponent";
    }
}
