package com.prinonex.petrabytes.workflow.window;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.xkria.views.XKria_View_Manager;
import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import org.openide.windows.TopComponent;

/**
 * Navigator window showing the views of the current well and wellbore and the named views of the
 * modules (window ID "PB_View_NavigatorTopComponent"). Clicking a view switches the well window to
 * it.
 */
public class PB_View_NavigatorTopComponent extends TopComponent {

    /** The views the program's modules build, in the order of the data flow. */
    private static final String[] NAMED_VIEWS = {"Compositor View", "Overburden View", "Lithology View",
        "Rock Properties View", "NCT View", "Pore Pressure View", "QRA View", "QRA View B"};

    private static Prinonex_EventHandler eventHandler;

    private final JLabel wellLabel = new JLabel(" ");
    private final DefaultListModel<String> viewModel = new DefaultListModel<>();
    private final JList<String> viewList = new JList<>(viewModel);

    public PB_View_NavigatorTopComponent() {
        setName("View Navigator");
        setLayout(new BorderLayout());
        wellLabel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        add(wellLabel, BorderLayout.NORTH);
        add(new JScrollPane(viewList), BorderLayout.CENTER);
        viewList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = viewList.locationToIndex(e.getPoint());
                if (index >= 0 && viewList.getCellBounds(index, index).contains(e.getPoint())) {
                    showView(viewModel.get(index));
                }
            }
        });
    }

    /**
     * Handler that runs the view action chosen in the navigator.
     */
    public static void setEventHandler(Prinonex_EventHandler handler) {
        eventHandler = handler;
    }

    /**
     * Switches the active well window to the named view (its view action runs through the
     * event handler).
     */
    public void showView(String viewName) {
        if (eventHandler != null && Prinonex_EventHandler.getSingleton() == null) {
            Prinonex_EventHandler.setSingleton(eventHandler);
        }
        XKria_Views_Utility.getInstance().handleViewAction(viewName);
        updateViews();
    }

    /**
     * Lists the views of the active well's active wellbore, then the named views it has not yet,
     * and marks the current one.
     */
    public void updateViews() {
        viewModel.clear();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        if (project == null || project.getActiveWell() == null) {
            setWell_wellboreName("");
            return;
        }
        String wellUid = project.getActiveWell().getUid();
        String wellboreId = project.getActiveWellbore(wellUid);
        if (wellboreId == null) {
            setWell_wellboreName(project.getActiveWell().getName());
            return;
        }
        String hdfPath = project.getProject_Properties().getHDFFilePath();
        String projectName = project.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager wellboreIO = PB_WellBore_IO_Manager.getInstance(hdfPath);
        setWell_wellboreName(project.getActiveWell().getName() + " / "
                + wellboreIO.getWellboreNameForWellboreID(projectName, wellUid, hdfPath, wellboreId));
        List<String> names = XKria_View_Manager.getInstance().getViewNames(project, wellUid, wellboreId);
        for (String name : names) {
            viewModel.addElement(name);
        }
        for (String name : NAMED_VIEWS) {
            if (!viewModel.contains(name)) {
                viewModel.addElement(name);
            }
        }
        String currentID = XKria_View_Manager.getInstance().getCurrentViewIDForWellbore(wellUid, wellboreId);
        String current = currentID == null ? null
                : wellboreIO.getViewNameForViewID(projectName, wellUid, wellboreId, hdfPath, currentID);
        viewList.setSelectedValue(current, true);
    }

    /**
     * Empties the navigation graph.
     */
    public void clearGraph() {
        viewModel.clear();
    }

    /**
     * Sets the well/wellbore caption ("" for none).
     */
    public void setWell_wellboreName(String name) {
        wellLabel.setText(name == null || name.isEmpty() ? " " : name);
    }

    @Override
    protected void componentOpened() {
        updateViews();
    }

    @Override
    public int getPersistenceType() {
        return PERSISTENCE_ALWAYS;
    }

    @Override
    protected String preferredID() {
        return "PB_View_NavigatorTopComponent";
    }
}
