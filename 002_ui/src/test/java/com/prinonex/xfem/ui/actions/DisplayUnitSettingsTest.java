/*
 * Both tests reuse WellViewsTest helpers: they open a project whose well window shows GR, register
 * a callback that edits the next dialog of a given class, run the action on the event thread, and
 * then check the chart and the project file. The first test changes the depth unit, then a track
 * background and the legend. The second test zooms first and then changes a value unit. Cleanup is
 * delegated to WellViewsTest, so both test classes tear down the same way.
 */
package com.prinonex.xfem.ui.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.XFEM_Add_View_Action;
import com.prinonex.well.common.ui.actions.XFEM_Well_Views_Action;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import com.prinonex.xkria.energy.plots.actions.AddDepthTrack_Action;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jfree.data.Range;
import org.junit.After;
import org.junit.Test;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/**
 * Display Unit Settings and View Track Display Settings on the well window showing the log GR.
 */
public class DisplayUnitSettingsTest {

    @After
    public void closeProject() throws Exception {
        // A throwaway instance, used only to run the shared cleanup.
        new WellViewsTest().closeProject();
    }

    /** Metres chosen in Display Unit Settings redraw the tracks and are stored; a track background and the legend are applied, the background stored. */
    @Test
    public void unitAndDisplaySettingsRedrawTheTracksAndAreStored() throws Exception {
        PetraBytes_Project project = WellViewsTest._openWithGR();
        String path = project.getProject_Properties().getHDFFilePath();
        // The callback is registered before the action runs, because the action opens the dialog
        // itself.
        WellViewsTest._answer(com.prinonex.unitsystem.ui.UnitCategoriesDialog.class, dialog -> {
            JTable table = ProjectFiles._find(dialog.getContentPane(), JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // Rows are matched by the category name in column 0; column 1 holds the unit that
                // OK applies.
                if ("Measured Depth".equals(table.getValueAt(row, 0))) {
                    table.setValueAt("m", row, 1);
                }
            }
            // This OK button is found by its text, while the display dialog below finds its
            // controls by name.
            for (javax.swing.JButton button : WellViewsTest._all(dialog, javax.swing.JButton.class)) {
                if ("OK".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        WellViewsTest.onEdt(() -> {
            SystemAction.get(XFEM_Display_Unit_Settings_Action.class).performAction();
            return null;
        });
        // GR is the first track of the window.
        GenericChartPanel gr = WellViewsTest._master().getTracks().get(0);
        assertEquals("MD (m)", gr.getChart().getXYPlot().getRangeAxis().getLabel());
        // 304.8 m is 1000 ft × 0.3048, so the depth values were converted, not just the axis
        // label.
        assertEquals(304.8, gr.getChart().getXYPlot().getDataset().getYValue(0, 0), 1e-6);
        // (?s) lets the dot match across newlines, and [^>]* keeps the name and the unit inside
        // the same element.
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/ProjectUnits")
                .matches("(?s).*name=\"Measured Depth\"[^>]*unit=\"m\".*"));

        WellViewsTest._answer(com.prinonex.xkria.energy.plots.ui.PlotDisplaySettingDialog.class, dialog -> {
            for (JComboBox<?> box : WellViewsTest._all(dialog, JComboBox.class)) {
                if ("background".equals(box.getName())) {
                    // Light Grey is expected to become Color(230, 230, 230); 230 is e6 in hex,
                    // hence e6e6e6 in the stored settings.
                    box.setSelectedItem("Light Grey");
                }
            }
            for (JCheckBox box : WellViewsTest._all(dialog, JCheckBox.class)) {
                if ("showLegend".equals(box.getName())) {
                    box.setSelected(true);
                }
            }
            for (javax.swing.JButton button : WellViewsTest._all(dialog, javax.swing.JButton.class)) {
                if ("apply".equals(button.getName())) {
                    button.doClick();
                }
            }
        });
        WellViewsTest.onEdt(() -> {
            SystemAction.get(ShowDisplaySettingAction.class).performAction();
            return null;
        });
        // the action shows its dialog from a later event
        for (int i = 0; i < 100 && !com.prinonex.xkria.energy.plots.ui.PlotDisplaySettingDialog.getInstance().isApply(); i++) {
            Thread.sleep(50);
        }
        ProjectFiles.flushEvents();
        assertEquals(new Color(230, 230, 230), gr.getChart().getXYPlot().getBackgroundPaint());
        assertTrue(gr.getChart().getLegend().isVisible());
        assertTrue(PrinonexHDF_FileIO2.getDatasetasString(path, "/P1/Settings/DisplaySettings").contains("e6e6e6"));
    }

    /** After a drag-zoom, a value unit chosen in Display Unit Settings rescales the value axis to the converted log. */
    @Test
    public void valueAxisFollowsTheConvertedLogAfterAZoom() throws Exception {
        WellViewsTest._openWithGR();
        // Values are the x coordinates and depths the y coordinates: 100 us/ft at 1000 ft and 120
        // us/ft at 1001 ft.
        DataSeries dt = new DataSeries("DT", false, true);
        dt.add(100.0, 1000.0);
        dt.add(120.0, 1001.0);
        dt.setXunits(new com.prinonex.unitsystem.UOM("slowness", "slowness", "slowness", "us/ft"));
        dt.setYunits(new com.prinonex.unitsystem.UOM("length", "length", "Measured Depth", "ft"));
        GenericChartPanel track = WellViewsTest.onEdt(() -> {
            GenericChartPanel t = WellViewsTest._master().getTracks().get(0);
            t.addSeries(dt);
            // Sizing the track and painting it once onto an image gives the chart a laid-out plot
            // area, so the zoom rectangle maps to data coordinates.
            t.setSize(200, 600);
            t.paint(new java.awt.image.BufferedImage(200, 600, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
            // Zooms to the band from pixel 200 to pixel 300 of the 600-pixel height, which narrows
            // the axes.
            t.zoom(new java.awt.Rectangle(0, 200, 200, 100));
            return t;
        });
        WellViewsTest._answer(com.prinonex.unitsystem.ui.UnitCategoriesDialog.class, dialog -> {
            JTable table = ProjectFiles._find(dialog.getContentPane(), JTable.class);
            for (int row = 0; row < table.getRowCount(); row++) {
                // The row is matched by its category name, slowness.
                if ("slowness".equals(table.getValueAt(row, 0))) {
                    table.setValueAt("us/m", row, 1);
                }
            }
            ProjectFiles._button(dialog, "OK").doClick();
        });
        WellViewsTest.onEdt(() -> {
            SystemAction.get(XFEM_Display_Unit_Settings_Action.class).performAction();
            return null;
        });
        // 100 and 120 us/ft are 328.1 and 393.7 us/m
        Range values = track.getChart().getXYPlot().getDomainAxis().getRange();
        // The check passes only if the value axis was rescaled to the converted log rather than
        // left at the zoomed us/ft range, which lies around 100 to 120.
        assertTrue(values.toString(), values.contains(328.1) && values.contains(393.7));
    }

}
