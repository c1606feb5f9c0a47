/*
 * Menu action that opens the shared plot display settings dialog and, when the user applies it,
 * pushes the settings to the charts in the open views. As an IUpdateDisplay it also offers
 * updateDisplay, which re-renders the same charts without applying the default settings.
 * updateMasterPanelSettingDisplay walks the open TopComponents and picks the chart container for
 * each known panel type in a WellTopComponent, or the container panel of a TemplateTopComponent.
 * It passes that container's components to updateChartPanel, which reads the
 * GenericChartDisplaySetting singleton, so the settings must be stored there before either path
 * runs.
 */
package com.prinonex.xfem.ui.actions;

import com.javaswingcomponents.accordion.JSCAccordion;
import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.ui.components.PrinonexChartPanelPopupMenu;
import com.prinonex.common.utils.CheckCalculationRunningUtility;
import com.prinonex.datapreparation.panels.CrossPlotPanel;
import com.prinonex.datapreparation.panels.LogsPanel;
import com.prinonex.datapreparation.ui.DataPreparationPanel;
import com.prinonex.plot.XYTextAnnotationExt;
import com.prinonex.plot2.components.resizable.Resizable;
import com.prinonex.result.analysis.ui.ResultAnalysisPanel;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xkria.breakoutwidth.impl.ui.Breakout_MasterPanel2;
import com.prinonex.xkria.datagenerator.ui.panels.DataConstructionMasterPanel2;
import com.prinonex.xkria.depthstretching.ui.XKria_Depth_Stretching_Master_Panel_U1;
import com.prinonex.xkria.energy.plots.mod.CompareResultChartPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Plot_Manager;
import com.prinonex.xkria.energy.plots.ui.PlotDisplaySettingDialog;
import com.prinonex.xkria.energy.plots.util.XKria_ChartPanelUtility;
import com.prinonex.xkria.predicmw.impl.ui.PredictMW_MasterPanel2;
import com.prinonex.xkria.predicmw.impl.ui.Predictmw_MasterPanel;
import com.prinonex.xkria.views.windows.TemplateTopComponent;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ShowDisplaySettingAction extends CallableSystemAction implements IUpdateDisplay {

    public void performAction() {
          // Deferred with invokeLater, so the dialog opens after the current event has finished.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                _viewTrackDisplaySettings();
            }
        });
    }

    private void _viewTrackDisplaySettings() {    
        // The dialog is not shown at all while another calculation is running.
        boolean flag = CheckCalculationRunningUtility.checkUtility();           
        if(flag == true){
                JOptionPane.showMessageDialog(null, "Please wait, another calculation is running","Calculation is Running",JOptionPane.INFORMATION_MESSAGE);
            }
        else{
        // The same dialog instance is reused, so initPanel runs before every showing.
        PlotDisplaySettingDialog instance = PlotDisplaySettingDialog.getInstance();
        instance.initPanel();
        JFrame mainWindow = (JFrame) WindowManager.getDefault().getMainWindow();
        instance.setLocationRelativeTo(mainWindow);
        instance.setVisible(true);
        // Only an applied dialog triggers an update, and it passes true so each chart also gets
        // the default settings and the popup annotation sync. Otherwise the charts are left as
        // they were.
        if (instance.isApply()) {
            updateMasterPanelSettingDisplay(true);
        }
        }
    }

    public String getName() {
       return "View Track Display Settings";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return false;
    }

    /**
     * The icon path is looked up by this class's fully qualified name.
     */
    protected String iconResource() {
        String key= this.getClass().getName();
	String path = PetrabytesIconLoader.getInstance().getIconPath(key);                 
        return path;
    }

    public void updateDisplay() {
        // Refreshes the charts from the current settings without applying the default settings or
        // syncing the popup annotation items.
        updateMasterPanelSettingDisplay(false);
    }

    /**
     * Chooses the chart container from the view's current panel type. Most branches cast
     * getComponent(0), so they expect the current panel to be the view's first child.
     */
    private void updateMasterPanelSettingDisplay(boolean applyDefaultSetting) {
        // The predictMW_UI_New property, default "false", decides which of the two PredictMW panel
        // types is updated. Any other value updates neither.
        String predictMW_NewUI = System.getProperty("predictMW_UI_New","false");
        TopComponent.Registry reg = TopComponent.getRegistry();
        Set<TopComponent> set = reg.getOpened();
        for (Iterator<TopComponent> iter = set.iterator(); iter.hasNext();) {
            TopComponent topcomp = iter.next();           
            if(topcomp instanceof WellTopComponent){
            WellTopComponent top = (WellTopComponent) topcomp;
            Component[] components = null;
            
            if(top.getCurrentPanel() instanceof Breakout_MasterPanel2){
                Breakout_MasterPanel2 bMasterPanel = (Breakout_MasterPanel2) top.getComponent(0);
                Xkria_Log_Master_Panel mainPlotPanel = bMasterPanel.getLogMasterPanel();
                if(mainPlotPanel!=null){
                // The list is copied into an array because updateChartPanel takes a Component[].
                ArrayList<Component> allComponents = mainPlotPanel.getAllComponents();
                if(allComponents!=null){
                    components =  new Component[allComponents.size()];
                    components = allComponents.toArray(components);
                    updateChartPanel(components,true,applyDefaultSetting);
                    bMasterPanel.validate();
                    bMasterPanel.repaint();
                }
                }
            }
            
            else if(top.getCurrentPanel() instanceof PredictMW_MasterPanel2 || top.getCurrentPanel() instanceof Predictmw_MasterPanel ){
                if(predictMW_NewUI.equalsIgnoreCase("true")){
                if(top.getCurrentPanel() instanceof PredictMW_MasterPanel2){
                PredictMW_MasterPanel2 masterPanel = (PredictMW_MasterPanel2) top.getComponent(0);                             
                JPanel mainPlotPanel = masterPanel.getMainPlotPanel();                
                components = mainPlotPanel.getComponents();
                updateChartPanel(components,false,applyDefaultSetting);
                masterPanel.validate();
                masterPanel.repaint();
                }
                }
                else if(predictMW_NewUI.equalsIgnoreCase("false")){
                if(top.getCurrentPanel() instanceof Predictmw_MasterPanel){
                Predictmw_MasterPanel masterPanel = (Predictmw_MasterPanel) top.getComponent(0);                             
                JPanel mainPlotPanel = masterPanel.getMainPlotPanel();                
                components = mainPlotPanel.getComponents();
                updateChartPanel(components,false,applyDefaultSetting);
                masterPanel.validate();
                masterPanel.repaint();
                }
                }
            }
            
            else if(top.getCurrentPanel() instanceof XKria_Depth_Stretching_Master_Panel_U1){
                  XKria_Depth_Stretching_Master_Panel_U1 masterPanel = (XKria_Depth_Stretching_Master_Panel_U1) top.getComponent(0);
                  components = masterPanel.getWellSelectionSettingPanel().getChartCollectionPanel().getComponents();
                  updateChartPanel(components,false,applyDefaultSetting);
                  // The depth stretching panel also gets updateViewSettings after its charts have
                  // been updated.
                  masterPanel.updateViewSettings();
                  masterPanel.validate();
                  masterPanel.repaint();                                        
            }
            
            else if(top.getCurrentPanel() instanceof ResultAnalysisPanel){
                  ResultAnalysisPanel resultsAnalysisPanel = (ResultAnalysisPanel) top.getComponent(0);
                  components = resultsAnalysisPanel.getResult1Panel().getChartCollectionPanel().getComponents();
                  updateChartPanel(components,false,applyDefaultSetting);
                  // Result analysis has two chart sets: the collection panel and the scroll pane's
                  // row header. When the header's first child is a JPanel, its children are used
                  // as the second set.
                  components = resultsAnalysisPanel.getResult1Panel().getjScrollPane1().getRowHeader().getComponents();
                  if(components[0] instanceof JPanel){
                      components = ((JPanel)components[0]).getComponents();
                  }
                  updateChartPanel(components,true,applyDefaultSetting);
                  // Re-fires the handler for the currently selected tab after both chart sets have
                  // been updated.
                  resultsAnalysisPanel.tabChangeEventHandler(resultsAnalysisPanel.getCurrentSelectedTab());
                  resultsAnalysisPanel.getResult1Panel().validate();
                  resultsAnalysisPanel.getResult1Panel().repaint();                                     
            }
            
            else if(top.getCurrentPanel() instanceof DataPreparationPanel){              
               DataPreparationPanel dataPreparation = (DataPreparationPanel) top.getComponent(0);
                  Xkria_Log_Master_Panel masterPanel = null;
               JSCAccordion accordion = dataPreparation.getAccordion();
               // A LogsPanel tab is updated at once. A DataConstructionMasterPanel2 tab only
               // records its master panel and components for the update after the loop.
               // CrossPlotPanel tabs are skipped.
               for(int i=0; i<accordion.getTabCount(); i++){
                  if(((JSCAccordion.TabInformation) accordion.getTabs().get(i)).getContents() instanceof LogsPanel){
                      LogsPanel logsPanel = (LogsPanel)((JSCAccordion.TabInformation) accordion.getTabs().get(i)).getContents();
                      masterPanel = logsPanel.getMasterPanel();
                      components = masterPanel.getChartCollectionPanel().getComponents();
                      if(components!=null){
                          updateChartPanel(components,true,applyDefaultSetting);
                          
                          for (Component component : components) {
                                  if (component instanceof Resizable) {
                                      Resizable r = (Resizable) component;
                                      if (r.getComp() instanceof GenericChartPanel) {
                                          GenericChartPanel cp = (GenericChartPanel) r.getComp();
                                          // Set after updateChartPanel, so these charts end up
                                          // with a white plot background whatever the settings
                                          // chose.
                                          cp.getChart().getPlot().setBackgroundPaint(Color.WHITE);
                                      }
                                  }
                              }
                          
                          masterPanel.validate();
                          masterPanel.repaint();
                      }
                  }
                  else if(!(((JSCAccordion.TabInformation) accordion.getTabs().get(i)).getContents() instanceof CrossPlotPanel)){
                      if(((JSCAccordion.TabInformation) accordion.getTabs().get(i)).getContents() instanceof DataConstructionMasterPanel2){
                          DataConstructionMasterPanel2 dataConstructionMasterPanel = (DataConstructionMasterPanel2)((JSCAccordion.TabInformation) accordion.getTabs().get(i)).getContents();
                              masterPanel = dataConstructionMasterPanel.getMasterPanel();
                             components = masterPanel.getChartCollectionPanel().getComponents();
                      }
                  }
               }
               
               // Uses the components and master panel left by the last matching tab. If that tab
               // was a LogsPanel, its charts are updated a second time. If no tab matched,
               // components stays null and nothing more happens.
               if(components!=null){
                          updateChartPanel(components,true,applyDefaultSetting);
                          for (Component component : components) {
                                  if (component instanceof Resizable) {
                                      Resizable r = (Resizable) component;
                                      if (r.getComp() instanceof GenericChartPanel) {
                                          GenericChartPanel cp = (GenericChartPanel) r.getComp();
                                          cp.getChart().getPlot().setBackgroundPaint(Color.WHITE);
                                      }
                                  }
                              }
                          
                          
                          masterPanel.validate();
                          masterPanel.repaint();
               }
            }
           
            else{
               // Any other current panel is updated only if it is a Xkria_Log_Master_Panel.
               JPanel currentPanel = top.getCurrentPanel();
               if(currentPanel instanceof Xkria_Log_Master_Panel){
                  Xkria_Log_Master_Panel masterPanel = (Xkria_Log_Master_Panel) top.getCurrentPanel();                 
                  ArrayList<Component> allComponents = masterPanel.getAllComponents();
                  components =  new Component[allComponents.size()];
                  components = allComponents.toArray(components);
                  updateChartPanel(components,true,applyDefaultSetting);
                  masterPanel.validate();
                  masterPanel.repaint();      
               } 
            }
            }
            else if(topcomp instanceof TemplateTopComponent){
                TemplateTopComponent top = (TemplateTopComponent) topcomp;
                JPanel containerPanel = top.getContainerPanel();
                // Template views are updated from the direct children of their container panel.
                Component[] components = containerPanel.getComponents();
                if(components != null){
                updateChartPanel(components,false,applyDefaultSetting);
                containerPanel.validate();
                containerPanel.repaint();
                }
            }
        }
    }

    /**
     * Each Resizable that wraps a ChartPanel optionally gets the default settings, then the
     * rendering mode on the panel types that support it, then the water depth. After that the
     * domain axis space is adjusted across the whole array, and every component is revalidated and
     * repainted, including those that are not Resizable.
     */
    private void updateChartPanel(Component[] components, boolean isWellDesign, boolean applyDefaultSetting) {
        int i = 0;
        GenericChartDisplaySetting instance = GenericChartDisplaySetting.getInstance();
        XKria_ChartPanelUtility instance1 = XKria_ChartPanelUtility.getInstance();
        
        for (Component component : components) {
                if (component instanceof Resizable) {
                    Resizable resizableComp = (Resizable) component;
                    JComponent comp1 = resizableComp.getComp();
                    if (comp1 instanceof ChartPanel) {
                        ChartPanel cp = (ChartPanel) comp1;                      
                     
                         if(applyDefaultSetting == true){
                         instance.applyDefaultSetting(cp);
                        }                      
                        // CompareResultChartPanel is tested first, so a panel that is of both
                        // types takes this branch.
                        if(cp instanceof CompareResultChartPanel){
                            CompareResultChartPanel cp1 = (CompareResultChartPanel) cp;
                            cp1.setMode(instance.getRenderingMode());
                        }
                        else if(cp instanceof GenericChartPanel){
                            GenericChartPanel cp1 = (GenericChartPanel) cp;
                            cp1.setMode(instance.getRenderingMode());
                        }                        
                        instance1.addWaterDepth(cp);
                        i++;

                        if (applyDefaultSetting == true) {
                            GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
                            JPopupMenu popupMenu = cp.getPopupMenu();
                            // Only a PrinonexChartPanelPopupMenu has its annotation item synced with
                            // the legend setting.
                            if (popupMenu instanceof PrinonexChartPanelPopupMenu) {
                                PrinonexChartPanelPopupMenu prinonexPopupMenu = (PrinonexChartPanelPopupMenu) popupMenu;
                                prinonexPopupMenu.setShowAnnotationMenuItemSelected(displaySetting.isShowLegend());
                            }
                        }

                    }
                }
	  }
              
        // The axis space is adjusted once over the whole array, after every chart has been
        // updated.
        Xkria_Log_Plot_Manager.getInstance().adjustDomainAxisSpace(components);
        for (Component component : components) {
            component.revalidate();
            component.repaint();
        }
    }

    /**
     * Sets every XYTextAnnotationExt on the chart's XY plot to the opposite of the display plot
     * background colour. Other annotation types keep their paint.
     */
    private void updateAnnotation(ChartPanel cp) {
        GenericChartDisplaySetting displaySetting = GenericChartDisplaySetting.getInstance();
       
        Color appositeColor = getAppositeColor(displaySetting.getPlotBGColorForDisplay());
        List annotations = cp.getChart().getXYPlot().getAnnotations();
        for(int i  = 0; i<annotations.size(); i++){
            if(annotations.get(i) instanceof XYTextAnnotationExt){
            XYTextAnnotationExt annotation = (XYTextAnnotationExt)annotations.get(i);
            annotation.setPaint(appositeColor);
            }
        }
    }

    /**
     * Each channel becomes the absolute value of the channel minus 255, which for 0 to 255 equals
     * 255 minus the channel. For example, RGB (255, 200, 0) gives (0, 55, 255). The input's alpha
     * is dropped, so the result is opaque.
     */
    private Color getAppositeColor(Color c) {
         int blue =  c.getBlue();
         int green = c.getGreen();
         int red = c.getRed();
         blue = blue - 255;
         if(blue < 0)
         blue = blue * -1;
         green = green - 255;
         if(green < 0)
         green = green * -1;
         red = red - 255;
         if(red < 0)
         red = red * -1;                
         return new Color(red,green,blue);
        
    }
     

   
}
