/*
 * Opens a saved project file and loads it into the application, refusing to start while a
 * calculation is running or while another project is active. A Swing file chooser picks the file,
 * and openProjectWithPath then uses either a one-shot handler or a cache-checking path, selected
 * by system properties. openProject reads the file on the Swing queue: it creates each project
 * node, loads its units and display settings, then reads its wells and wellbores into well
 * windows. The methods share singleton managers, mainly the active project, the progress panel and
 * the view manager, and they use system properties as mode flags. After loading, menu actions are
 * enabled or disabled, and the toolbar's recent-projects menu is rebuilt from the MRU list.
 */
package com.prinonex.xfem.ui.actions;

import com.petrabytes.data.filter.actions.DataFilter_Action;
import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.petrabytes.ui.navigation.ribbon_impl.PB_ToolbarControlRegistry;
import com.prinonex.common.ui.actions.MRUFilesAction;
import com.prinonex.common.ui.dialogs.GenericMessageDialog;
import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.common.utils.PrinonexProgressPanel;
import com.prinonex.common.utils.ValidatedFileChooser;
import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.dataorg.WellSurveyPoint;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.interpretation.actions.DepletionSettingsAction;
import com.prinonex.lithology.actions.LithologyModuleSettings_Action;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.petrabytes.ui.actions.PB_ExportProjectAction;
import com.prinonex.petrabytes.ui.actions.PB_ImportProjectAction;
import com.prinonex.petrabytes.ui.actions.PB_Project_OpenAction;
import com.prinonex.petrabytes.ui.util.PetraBytesFileFilter;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexAppProcess;
import com.prinonex.petrabytes.workflow.dataorg.PrinonexProcessNode;
import com.prinonex.petrabytes.workflow.util.PB_Workflow_Visibility_Manager;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;
import com.prinonex.unitsystem.util.PrinonexMasterUnitCategoriesEncapsulator;
import com.prinonex.well.common.ui.actions.EnableChartPanelDragAction;
import com.prinonex.well.common.ui.actions.EnableDisableZoomAction;
import com.prinonex.well.common.ui.actions.FitToScreenAction;
import com.prinonex.well.common.ui.actions.MasterPanelZoomOutAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelNextAction;
import com.prinonex.well.common.ui.actions.MoveChartPanelPreviousAction;
import com.prinonex.well.common.ui.actions.New_Unit_Add_Action;
import com.prinonex.well.common.ui.actions.UnitCategoriesColorAction;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.well.common.ui.windows.WellTopComponent;
import com.prinonex.xfem.ui.utils.OpenProjectHandler;
import com.prinonex.xfem.ui.utils.ProjectBrowserProperty_Utility;
import com.prinonex.xkria.breakoutwidth.actions.BreakoutWidthSettingsAction;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkria.dataflow.ui.actions.EditCompleteDataflowAction;
import com.prinonex.xkria.dataflow.ui.actions.EditCurrentDataflowAction;
import com.prinonex.xkria.datagenerator.actions.LogCalculatorAction;
import com.prinonex.xkria.energy.plots.actions.AddNewTrack_Action;
import com.prinonex.xkria.energy.plots.mod.Xkria_Log_Master_Panel;
import com.prinonex.xkria.energy.plots.util.XKriaProjectSettingHandler;
import com.prinonex.xkria.energy.plots.util.XKria_PlotUtilities;
import com.prinonex.xkria.io.composite.ui.action.PB_Export_DLIS_Action;
import com.prinonex.xkria.predictmw.actions.BoreholeCollapseAction;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.TemplateEncapsulator;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ProjectTCDisplaySetting;
import com.prinonex.xkria.views.utils.Views_Utility;

import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Window;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ToggleButton;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.apache.xmlbeans.XmlException;
import org.openide.awt.StatusDisplayer;
import org.openide.util.Exceptions;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.CsTrajectoryStation;
import org.witsml.schemas.x1Series.MeasuredDepthCoord;
import org.witsml.schemas.x1Series.MeasuredDepthUom;
import org.witsml.schemas.x1Series.ObjTrajectory;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * Open-project action for this module. Its state is the reusable file chooser and the wait dialog;
 * everything else lives in shared singletons and system properties.
 */
public class OpenXFEMProjectAction extends PB_Project_OpenAction {

	/**
	 * Wait dialog shown by openProject and hidden at the end of the reading task queued there. It
	 * is a field because both the method and that task use it.
	 */
	private GenericMessageDialog msgDialog;
	/**
	 * Created on first use and then kept, so its filter and last directory carry over between
	 * invocations.
	 */
	private JFileChooser _fileChooser = null;

	public OpenXFEMProjectAction() {
	}

	/**
	 * Runs in two stages. The running-calculation check happens right away on the calling thread.
	 * The active-project check and the start of the open flow are posted to the JavaFX thread.
	 */
	@Override
	public void performAction() {
		if (PrinonexProgressPanel.getInstance().isCalculationRunning()) {
			JOptionPane
					.showMessageDialog(
							WindowManager.getDefault().getMainWindow(),
							"Please wait, calculation is running",
							"Calculation is Running",
							JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// An open project blocks a second one. The user is only warned, and nothing else changes.
		Platform.runLater(() -> {

			PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
					.getActiveProject();

			if (activeProject == null) {
				_openXFEMProject();
			} else {
				JOptionPane
						.showMessageDialog(
								null,
								"Close the existing project to open new Project.",
								"Warning", JOptionPane.WARNING_MESSAGE);
			}

		});

	}

	@Override
	public String getName() {
		return "Open Project";
	}

	@Override
	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;
	}

	/**
	 * Returning false asks the action framework to call performAction synchronously instead of on
	 * a background thread.
	 */
	@Override
	protected boolean asynchronous() {
		return false;
	}

	/**
	 * The icon path is looked up under the fully qualified class name as its key.
	 */
	@Override
	protected String iconResource() {

		String key = this.getClass().getName();
		return PetrabytesIconLoader.getInstance().getIconPath(key);
	}

	/**
	 * The chooser is built only once and accepts single files through the project filter, with no
	 * all-files option. The directory changes only for a non-null path, and the caller shown here
	 * passes null.
	 */
	private void _initFileChooser(String defaultFilePath) {
		if (_fileChooser == null) {
			_fileChooser = new JFileChooser();
			_fileChooser.setAcceptAllFileFilterUsed(false);
			_fileChooser.addChoosableFileFilter(new PetraBytesFileFilter());
			_fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		if (defaultFilePath != null) {
			_fileChooser.setCurrentDirectory(new File(defaultFilePath));
		}
	}

	/**
	 * Loops until the flag turns false. Cancel ends the loop and closes the progress bar. A
	 * rejected extension ends it without opening anything. An accepted file ends it only when
	 * openProjectWithPath returns false, and a true result, as for a missing file, shows the
	 * dialog again. Each pass saves the selection and rebuilds the recent-projects menu.
	 */
	private void _showOpenFileDialog() {
		_initFileChooser(null);
		String str;
		// The stored value is the last selected file path, not a folder. JFileChooser uses the
		// parent of a non-directory, so the dialog reopens beside the last project. Without a
		// stored value it falls back to the user home folder.
		if (PrinonexAppUtilities.getProperty("OPEN_PROJECT_LOCATION") != null) {
			str = PrinonexAppUtilities.getProperty("OPEN_PROJECT_LOCATION");
		} else {
			str = System.getProperty("user.home");
		}

		File file_homedirectory = new File(str);
		_fileChooser.setCurrentDirectory(file_homedirectory);
		java.awt.Window w = Window.getWindows()[0];
		java.awt.Frame mainWindow = WindowManager.getDefault().getMainWindow();
		boolean isWrongName = true;
		while (isWrongName) {
			int result = _fileChooser.showOpenDialog(mainWindow);
			if (result == JFileChooser.APPROVE_OPTION) {
				// For the product named in this check, every toolbar control is re-enabled on the
				// JavaFX thread. Each registry key containing "toggle" must map to a ToggleButton,
				// and each key containing "button" must map to a Button, or the cast fails.
				if (ProductInfoRegistry.getInstance().isCurrentProduct(
						"GEOSmart")) {
					Platform.runLater(() -> {
						PB_ToolbarControlRegistry instance = PB_ToolbarControlRegistry
								.getInstance();
						for (String key : instance.getKeyList()) {
							if (key.contains("toggle")) {
								ToggleButton button = (ToggleButton) instance
										.getControl(key);
								button.setDisable(false);
							}
							if (key.contains("button")) {
								Button button = (Button) instance
										.getControl(key);
								button.setDisable(false);
							}

						}
					});

				}
				// This is a second check on top of the chooser filter. Only the two listed
				// extensions pass, and a rejection ends the loop instead of reopening the dialog.
				ValidatedFileChooser validateFile = new ValidatedFileChooser();
				validateFile.setFileChooser(_fileChooser);
				validateFile.setAllowedExtensions(new String[] { "petrabytes",
						"iperf" });

				if (validateFile.approveFileSelection()) {
					// The return value decides whether the dialog reappears. True means show it
					// again.
					isWrongName = openProjectWithPath(
							_fileChooser.getSelectedFile(), isWrongName);
					// The file goes into the project browser only if it still exists after the
					// open attempt.
					File hdfFile = _fileChooser.getSelectedFile();
					if (hdfFile.exists()) {
						add_ProjectToProjectBrower(hdfFile);
					}

					PB_Logger_Utility.createLogHTML(Level.INFO,
							OpenXFEMProjectAction.class.getName(),
							"OPEN_PROJECT = "
									+ _fileChooser.getSelectedFile()
											.getAbsolutePath(),
							"info.message");
				} else {
					isWrongName = false;
				}
			} else {
				isWrongName = false;
				PrinonexProgressPanel.getInstance().finish();
			}
			if (_fileChooser.getSelectedFile() != null) {
				PrinonexAppUtilities.setProperty("OPEN_PROJECT_LOCATION",
						_fileChooser.getSelectedFile().toString());
			}
			// refresh the recent projects menu
			_updateRecentProjects();
		}
	}

	/**
	 * System.gc is only a request to the JVM, so memory may not be freed before the load starts.
	 */
	private void _releaseMemory() {
		System.gc(); // run GC to release some memory
	}

	public void add_ProjectToProjectBrower(File file) {
		ProjectBrowserProperty_Utility.getInstance()
				.addProjectToProjectBrowser(file);
	}

	/**
	 * Returns true when the file is missing, which makes the caller's dialog loop reopen.
	 * Otherwise it returns the result of the chosen loading path. The one-shot mode needs
	 * showallnode.enabled to be exactly "true" (case-sensitive), while the workflow flag is
	 * compared ignoring case.
	 */
	public boolean openProjectWithPath(File hdfFile, boolean isWrongName) {

		_releaseMemory(); // run GC to release some memory
		if (!hdfFile.exists()) {
			JOptionPane.showMessageDialog(null, "File does not exist !",
					"Open Project", JOptionPane.WARNING_MESSAGE);
			return true;
		}

		if (System.getProperty("showallnode.enabled") != null
				&& System.getProperty("showallnode.enabled").equals("true")) {
			return OpenProjectHandler.getInstance()
					.openProjectAtOneShot(hdfFile, false);
		} else {
			String workflowFlag = System
					.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
			// With the workflow flag on, the template window and template menu are turned off
			// before loading starts.
			if (workflowFlag != null && workflowFlag.equalsIgnoreCase("true")) {
				AbstractTemplateManager.getInstance()
						.disableTemplateTopComponent();
				AbstractTemplateManager.getInstance().setMenuOptionEnabled(
						false);

			}
			// If CACHING_ENABLED is unset, "true" is used. The value is passed on as a string, not
			// parsed.
			String property = System.getProperty("CACHING_ENABLED", "true");
			return openProjectWithCacheChecking(hdfFile, property);
		}

	}

	/**
	 * Path-based version of the open, for callers that already have a path. It checks existence
	 * and branches the same way but returns nothing. It logs only in the one-shot branch, and it
	 * always refreshes the recent-projects menu, including after the file-missing warning.
	 */
	public void openProjectWithPath(String hdfFilePath) {

		File hdfFile = new File(hdfFilePath);
		if (!hdfFile.exists()) {
			JOptionPane.showMessageDialog(null, "File does not exist !",
					"Open Project", JOptionPane.WARNING_MESSAGE);
			return;
		}

		if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
			PB_ToolbarControlRegistry instance = PB_ToolbarControlRegistry
					.getInstance();

			// Unlike the dialog path, controls are looked up and cast on the calling thread. Only
			// the setDisable calls are posted to the JavaFX thread, which owns these controls.
			for (String key : instance.getKeyList()) {
				if (key.contains("toggle")) {
					ToggleButton button = (ToggleButton) instance
							.getControl(key);
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							button.setDisable(false);
						}
					});

				}
				if (key.contains("button")) {
					Button button = (Button) instance.getControl(key);
					Platform.runLater(new Runnable() {

						@Override
						public void run() {
							button.setDisable(false);
						}
					});
				}
			}
		}

		if (System.getProperty("showallnode.enabled") != null
				&& System.getProperty("showallnode.enabled").equals("true")) {
			StatusDisplayer.getDefault().setStatusText("Initializing");
			OpenProjectHandler.getInstance().openProjectAtOneShot(hdfFile,
					false);
			PB_Logger_Utility.createLogHTML(Level.INFO,
					OpenXFEMProjectAction.class.getName(), "OPEN_PROJECT = "
							+ hdfFilePath, "info.message");
		} else {
			String workflowFlag = System
					.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
			if (workflowFlag != null && workflowFlag.equalsIgnoreCase("true")) {
				AbstractTemplateManager.getInstance()
						.disableTemplateTopComponent();
				AbstractTemplateManager.getInstance().setMenuOptionEnabled(
						false);

			}
			String property = System.getProperty("CACHING_ENABLED", "true");
			openProjectWithCacheChecking(hdfFile, property);
		}
		_updateRecentProjects();
	}

	/**
	 * Starts a determinate bar with a maximum of 100 before the chooser appears. The dialog's
	 * cancel branch closes it again. The chooser is posted to the Swing event thread because this
	 * runs on the JavaFX thread.
	 */
	private void _openXFEMProject() {
		PrinonexProgressPanel prinonexProgressPanel = PrinonexProgressPanel
				.getInstance();
		prinonexProgressPanel.initProgressBarDeterminate(" ", 100, false,
				false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				_showOpenFileDialog();
			}
		});

	}

	/**
	 * A single path serves as both the file that is read and the path recorded as the project's
	 * original.
	 */
	public void openProject(String hdfFilePath) {
		openProject(hdfFilePath, hdfFilePath);
	}

	/**
	 * Reads from duplicateFile, but records originalFile as the project's original path, in the
	 * window title and in the MRU list. Three system properties act as flags. "openingproject"
	 * stays "true" until the queued reading task reaches its last line.
	 */
	public void openProject(String originalFile, String duplicateFile) {

		System.setProperty("geosmart.openproject.mode", "true");
		System.setProperty("nct.notify.update", "notifyall");
		System.setProperty("openingproject", "true");
		System.out.println("Project Opening");
		JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
		msgDialog = GenericMessageDialog.getInstance(mainframe);
		msgDialog.setMessageText("Reading Project  Please Wait . . . .");
		msgDialog.setVisible(true);
		msgDialog.setAlwaysOnTop(true);
		PrinonexProgressPanel progressPanel = PrinonexProgressPanel.getInstance();
		// The non-breaking spaces pad the label. The bar's maximum here is 10, matching the proxy
		// steps used while reading wells.
		String msg = progressPanel
				.getHTML_ProgressMessage("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; Reading Project");
		progressPanel.initProgressBarDeterminate(msg, 10, false, false);
		progressPanel.setProcessType("Opening Project");
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager
						.getInstance(duplicateFile);
				project_IO_Manager.setHdf_FilePath(duplicateFile);

				// With the workflow flag on, only the first node's workflow and templates are
				// read, so the list must not be empty in that mode.
				List<String> porjectNodesList = project_IO_Manager
						.getPorjectNodesList(duplicateFile);

				String property = System
						.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
				if (property != null && property.equalsIgnoreCase("true")) {

					String workflowXML = project_IO_Manager
							.getProjectWorkFlow(porjectNodesList.get(0));
					PB_Workflow_Visibility_Manager workflow_Visibility_Manager = PB_Workflow_Visibility_Manager
							.getInstance();
					// The graph is cleared first so the loaded workflow replaces the previous one
					// instead of merging with it.
					workflow_Visibility_Manager.clearGraph();
					workflow_Visibility_Manager.loadWorkFlow(workflowXML);
					PrinonexAppProcess prinonexAppProcess = workflow_Visibility_Manager
							.getPrinonexAppProcess();
					if (prinonexAppProcess != null) {
						List<PrinonexProcessNode> processNodes = prinonexAppProcess
								.getProcessNodes();
						AbstractTemplateManager instance = AbstractTemplateManager
								.getInstance();
						TemplateEncapsulator templateEncapsulator = instance
								.getTemplateEncapsulator();
						// Each process node names a template id. That id's XML is parsed and
						// stored in the shared template map under the same id, and templates that
						// parse to null are left out.
						for (PrinonexProcessNode spn : processNodes) {
							String templateId = spn.getTemplateId();
							String templateXml = project_IO_Manager
									.getProjectTemplate(porjectNodesList.get(0),
											templateId);
							XKria_MasterPanel_Settings masterPanel_Settings = AbstractTemplateManager
									.getInstance().getTemplateFromXML(
											templateXml);
							if (masterPanel_Settings != null) {
								templateEncapsulator.getTemplates().put(
										templateId, masterPanel_Settings);

							}
						}

					}

				}
				long startTime = System.currentTimeMillis();
				// All project nodes are created and filled here. The active project used below is
				// whatever the manager reports after this returns.
				readProjects(porjectNodesList, duplicateFile, originalFile,
						project_IO_Manager);
				long endTime = System.currentTimeMillis();
				System.out.println("readProjects Took"
						+ (endTime - startTime));

				PetraBytes_Project activeProject = PetraBytes_Manager
						.getInstance().getActiveProject();
				activeProject.getProject_Properties().setOriginalPath(
						originalFile);

				activeProject.lockProject();

				// Finds the project-level "Default View". If it is missing, the view is created
				// and looked up again, so viewID is set before it becomes the current view.
				String viewID = PB_WellBore_IO_Manager.getInstance(
						activeProject.getProject_Properties().getHDFFilePath())
						.getProjectViewIDForViewName(
								activeProject.getProject_Properties()
										.getProjectName(),
								activeProject.getProject_Properties()
										.getHDFFilePath(), "Default View");

				if (viewID == null) {
					XKria_View_Manager.getInstance().createProjectView(
							activeProject.getProject_Properties()
									.getProjectName(),
							activeProject.getProject_Properties()
									.getHDFFilePath(), "Default View");

					viewID = PB_WellBore_IO_Manager.getInstance(
							activeProject.getProject_Properties()
									.getHDFFilePath())
							.getProjectViewIDForViewName(
									activeProject.getProject_Properties()
											.getProjectName(),
									activeProject.getProject_Properties()
											.getHDFFilePath(), "Default View");
				}
				XKria_View_Manager.getInstance().setCurrentViewForProject(
						activeProject.getProject_Properties().getProjectName(),
						viewID);

				// View menu items are rebuilt only after the current view is set, so the menu
				// reflects the selection.
				Views_Utility.getInstance().createProjectViewMenuItems();

				// These two steps run only if everything above in the task finished without an
				// exception.
				msgDialog.setVisible(false);
				System.setProperty("openingproject", "false");

			}
		});

		// These lines do not wait for the queued reading task. Menus, the title and the MRU entry
		// are updated before reading completes. Example title: "<bundle version> Path /data/x" for
		// an original path of /data/x.
		enableMenuItems();
		String currentTitle = NbBundle.getBundle(
				"org.netbeans.core.startup.Bundle").getString("currentVersion");
		currentTitle += " Path " + originalFile;
		mainframe.setTitle(currentTitle);

		MRUFilesOptions opts = MRUFilesOptions.getInstance();
		opts.addFile(originalFile);
	}

	/**
	 * Merges global and project unit categories, then makes the global list mirror the project
	 * list. It needs an active project, because getProjectUnitCategories returns null without one.
	 * Example: global [Length, Pressure, Density], project [length, Pressure]. "length" matches
	 * ignoring case and takes the global "other" flag, Density is appended, and the global list
	 * becomes [length, Pressure, Density].
	 */
	public void initializeUnitSettings() {

		List<UnitCategory> unitCategories = UOMRegistry.getUnitCategories();
		List<UnitCategory> projectUnitCategories = getProjectUnitCategories();

		if (unitCategories.size() > projectUnitCategories.size()) {
			addAllCategory(unitCategories, projectUnitCategories);
		}
		// Clears the list UOMRegistry returned and refills it in project order.
		unitCategories.clear();
		for (int i = 0; i < projectUnitCategories.size(); i++) {
			unitCategories.add(projectUnitCategories.get(i));
		}

	}

	/**
	 * Returns the active project's display unit categories, or null when no project is active.
	 */
	public List<UnitCategory> getProjectUnitCategories() {

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			PB_Project_Settings projectSettings = activeProject
					.getProjectSettings();
			return projectSettings.getDisplayUnitCategories();
		}
		return null;

	}

	/**
	 * The steps inside each iteration depend on order. Creating the project must come first,
	 * because every later step fetches it back as the active project. Units come before wells, and
	 * the saved template is applied last. Once all nodes are done, the data browser shows every
	 * node and the progress bar closes.
	 */
	private void readProjects(List<String> porjectNodesList,
			String hdfFilePath, String originalPath,
			PB_Project_IO_Manager project_IO_Manager) {
		PB_Well_IO_Manager well_IO_Manager = PB_Well_IO_Manager
				.getInstance(hdfFilePath);
		for (int i = 0; i < porjectNodesList.size(); i++) {
			// If the node has an HDF "name" attribute, it becomes the project name. Otherwise the
			// other createProject overload is used.
			String attributeForKey = PrinonexHDF_FileIO2.getAttributeForKey(
					hdfFilePath, porjectNodesList.get(i), "name");
			if (attributeForKey != null) {
				PetraBytes_Manager.getInstance().createProject(
						porjectNodesList.get(i), attributeForKey, true,
						originalPath, hdfFilePath);
			} else {
				PetraBytes_Manager.getInstance().createProject(
						porjectNodesList.get(i), true, originalPath,
						hdfFilePath);
			}
			PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
					.getActiveProject();

			activeProject.setDatasetEnabled(project_IO_Manager
					.getDataSetEnabled(hdfFilePath));
			PB_Project_IO_Manager.getInstance(hdfFilePath).loadProjectUnits2(
					PetraBytes_Manager.getInstance().getActiveProject());

			XKriaProjectSettingHandler.getInstance().loadDisplaySetting();
			SystemAction.get(EnableDisableZoomAction.class)
					.updateButtonState();
			// Master categories are loaded before unit settings, and both read from the project
			// created in this iteration.
			initializeMasterUnitCategories();
			initializeUnitSettings();

			List<String> wellNodesList = well_IO_Manager.getWellNodesList(
					hdfFilePath, porjectNodesList.get(i));
			readWells(activeProject, wellNodesList, well_IO_Manager);

			long startTime = System.currentTimeMillis();
			PrinonexProgressPanel.getInstance().setLabelMessage("Loading Project");
			long endTime = System.currentTimeMillis();
			System.out.println("Rock Types code Took "
					+ (endTime - startTime));

			String projectProperties = PB_Project_IO_Manager
					.getInstance(hdfFilePath).getProjectProperties(
							porjectNodesList.get(i));
			// A blank or placeholder properties string yields null, and the current template is
			// then left unchanged.
			PetraBytes_Project_Properties projectPropertyFromXML = getProjectPropertyFromXML(projectProperties);
			if (projectPropertyFromXML != null) {
				activeProject.getProject_Properties().setCurrentTemplet(
						projectPropertyFromXML.getCurrentTemplet());
			}

		}
		TopComponent tc = WindowManager.getDefault().findTopComponent(
				"DataBrowserTopComponent");

		// Insert in DataBrowserTopComponent
		if (tc != null) {
			// The cast requires the window registered under this id to be a
			// DataBrowserTopComponent.
			DataBrowserTopComponent browser = (DataBrowserTopComponent) tc;
			browser.open();
			browser.setVisible(true);
			browser.insertProjectsInDataBrowserTree(porjectNodesList);
		}
		PrinonexProgressPanel.getInstance().finish();

	}

	/**
	 * If the file already stores master units, they are loaded into the shared encapsulator.
	 * Otherwise the project builds defaults, and their XML is written back into the file, so the
	 * next open takes the first branch.
	 */
	private void initializeMasterUnitCategories() {
		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		String projectMasterUnits = PB_Project_IO_Manager.getInstance(
				activeProject.getProject_Properties().getHDFFilePath())
				.getProjectMasterUnits(
						activeProject.getProject_Properties().getProjectName());
		if (projectMasterUnits != null) {
			PrinonexMasterUnitCategoriesEncapsulator.getInstance()
					.loadMasterUnits(projectMasterUnits);
		} else {
			activeProject.initMasterUnitCategories();

			PrinonexMasterUnitCategoriesEncapsulator categoriesEncapsulator = PrinonexMasterUnitCategoriesEncapsulator
					.getInstance();
			String unitXml = categoriesEncapsulator.getXmlString();
			if (unitXml != null) {
				PB_Project_IO_Manager.getInstance(
						activeProject.getProject_Properties().getHDFFilePath())
						.saveProjectMasterUnits(
								activeProject.getProject_Properties()
										.getProjectName(), unitXml);
			}

		}
	}

	/**
	 * Returns null for null input, for whitespace-only input, and for the trimmed text
	 * "Project_Meta_Data". It also returns null when unmarshalling fails, after printing the stack
	 * trace. A new JAXBContext is created on each call.
	 */
	public static PetraBytes_Project_Properties getProjectPropertyFromXML(
			String xml) {

		if (xml == null || xml.trim().equals("")
				|| xml.trim().equals("Project_Meta_Data"))
			return null;

		try {
			JAXBContext jAXBContext = JAXBContext
					.newInstance(PetraBytes_Project_Properties.class);
			Unmarshaller um = jAXBContext.createUnmarshaller();
			StringReader reader = new StringReader(xml);
			PetraBytes_Project_Properties petraBytes_Project_Properties = (PetraBytes_Project_Properties) um
					.unmarshal(reader);
			return petraBytes_Project_Properties;

		} catch (JAXBException ex) {
			Exceptions.printStackTrace(ex);
		}
		return null;
	}

	/**
	 * Marshals obj with indented output. A null obj yields an empty string, since nothing is
	 * written to the writer.
	 */
	private static String getXMLString(Object obj, Class cls) {
		StringWriter writer = null;
		try {
			JAXBContext jAXBContext = JAXBContext.newInstance(cls);
			Marshaller marshaller = jAXBContext.createMarshaller();
			marshaller.setProperty(
					javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
			writer = new StringWriter();
			if (obj != null)
				marshaller.marshal(obj, writer);
		} catch (JAXBException ex) {
			Exceptions.printStackTrace(ex);
		}
		return writer.toString();
	}

	/**
	 * The display settings saved with the project list which wells had open windows. When no
	 * settings exist, displayedWell stays null and every well's window is opened. Wells are read
	 * only when the bundle version equals "geosmart" ignoring case. Any other version string reads
	 * no wells and leaves the menus untouched.
	 */
	protected void readWells(PetraBytes_Project project,
			List<String> wellNodesList, PB_Well_IO_Manager well_IO_Manager) {

		PB_Project_IO_Manager project_IO_Manager = PB_Project_IO_Manager
				.getInstance(project.getProject_Properties().getHDFFilePath());
		String projectsWellDisplayProperties = project_IO_Manager
				.getProjectsWellDisplayProperties(project
						.getProject_Properties().getProjectName());
		List<String> displayedWell = null;
		ProjectTCDisplaySetting projectTCDisplaySetting = null;
		String viewName = "Default View";
		String activeWellID = null;
		PrinonexProgressPanel.getInstance().setLabelMessage(
				"                   Reading Wells");

		if (projectsWellDisplayProperties != null) {
			projectTCDisplaySetting = getProjectTCDisplaySetting(projectsWellDisplayProperties);
			displayedWell = projectTCDisplaySetting.getDisplayedWell();
		}

		int wdx = 0;
		int totalWells = wellNodesList.size();
		String version = getProductName();
		if (version.equalsIgnoreCase("geosmart")) {
			// wdx is a 1-based counter for the progress label. activeWellID is passed along and
			// returned, so it ends as the last well that got an open window.
			for (String wellUID : wellNodesList) {
				wdx++;
				activeWellID = _readSingleWell(wdx, well_IO_Manager, project,
						wellUID, totalWells, projectTCDisplaySetting,
						displayedWell, activeWellID, viewName);

			}
			if (activeWellID != null) {
				project.setActiveWell(activeWellID);
			}
			// Well-dependent actions are enabled only when the project has at least one well.
			if (wellNodesList.size() > 0) {
				handleMenuItems(true);
			} else {
				handleMenuItems(false);
			}

		}

	}

	/**
	 * Reads one well: it parses the well XML, sets its active wellbore and adds it to the project,
	 * then builds a window and reads each wellbore's trajectory, datum and view. Progress is
	 * reported as proxy steps out of 10, and the steps restart for each wellbore. It returns
	 * wellUID when this well's window was opened and otherwise returns activeWellID unchanged.
	 */
	private String _readSingleWell(int wdx, PB_Well_IO_Manager well_IO_Manager,
			PetraBytes_Project project, String wellUID, int totalWells,
			ProjectTCDisplaySetting projectTCDisplaySetting,
			List<String> displayedWell, String activeWellID, String viewName)
			throws HeadlessException {
		try {
			String xmlText = well_IO_Manager.getWellInfo(project
					.getProject_Properties().getProjectName(), wellUID);
			ObjWell well = ObjWell.Factory.parse(xmlText);
			PrinonexProgressPanel.getInstance().setProxyProgress(0, 10);
			PrinonexProgressPanel.getInstance().setLabelMessage(
					"Reading " + wdx + " of " + totalWells + " Wells | "
							+ well.getName());

			PB_WellBore_IO_Manager earlyWellBoreIOManager = PB_WellBore_IO_Manager
					.getInstance(project.getProject_Properties()
							.getHDFFilePath());
			List<String> earlyWellboreNodesList = earlyWellBoreIOManager
					.getWellboreNodesList(project.getProject_Properties()
							.getHDFFilePath(), project.getProject_Properties()
							.getProjectName(), wellUID);

			// The active wellbore is set before the well is added to the project, and again below
			// once the window exists. A saved choice wins over the first wellbore node.
			if (earlyWellboreNodesList != null
					&& earlyWellboreNodesList.size() > 0) {
				String previousActiveWellBoreID = null;
				if (projectTCDisplaySetting != null) {
					previousActiveWellBoreID = (String) projectTCDisplaySetting
							.getWellboreStatus().get(wellUID);
				}
				if (previousActiveWellBoreID != null) {
					PetraBytes_Manager.getInstance().getActiveProject()
							.setActiveWellBoreForWell(wellUID,
									previousActiveWellBoreID);
				} else {
					PetraBytes_Manager
							.getInstance()
							.getActiveProject()
							.setActiveWellBoreForWell(wellUID,
									earlyWellboreNodesList.get(0));
				}
			}

			PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);

			project.addWell(well);

			// The window gets a weak reference to whatever project.getActiveWell() returns right
			// after addWell.
			WeakReference<ObjWell> wref = new WeakReference<>(
					project.getActiveWell());

			WellTopComponent wellWindow = new WellTopComponent(wref);

			Xkria_Log_Master_Panel log_Master_Panel = new Xkria_Log_Master_Panel(
					true);

			log_Master_Panel.setWellID(wellUID);
			wellWindow.setCurrentPanel(log_Master_Panel);
			boolean isActviveDone = false;
			// A window opens when no display list was saved or when the list contains this well. A
			// saved but empty list opens nothing. Example: displayedWell = [W1] with wells W1 and
			// W2 opens only W1, and W1 is returned.
			if (displayedWell != null && displayedWell.size() > 0
					&& displayedWell.contains(wellUID)) {
				wellWindow.open();
				isActviveDone = true;
				activeWellID = wellUID;
			} else if (displayedWell == null) {
				wellWindow.open();
				isActviveDone = true;
				activeWellID = wellUID;
			}
			PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);

			// The passed-in view name is discarded, so each well starts from "Default View".
			viewName = "Default View";
			PB_WellBore_IO_Manager wellBore_IO_Manager = PB_WellBore_IO_Manager
					.getInstance(project.getProject_Properties()
							.getHDFFilePath());
			List<String> wellboreNodesList = wellBore_IO_Manager
					.getWellboreNodesList(project.getProject_Properties()
							.getHDFFilePath(), project.getProject_Properties()
							.getProjectName(), wellUID);
			PrinonexProgressPanel.getInstance().setProxyProgress(9, 10);

			if (wellboreNodesList != null && wellboreNodesList.size() > 0) {
				String previousActiveWellBoreID = null;
				if (projectTCDisplaySetting != null) {
					previousActiveWellBoreID = (String) projectTCDisplaySetting
							.getWellboreStatus().get(wellUID);
				}
				// In both branches previousActiveWellBoreID ends up non-null, and the later view
				// lookups rely on that.
				if (previousActiveWellBoreID != null) {
					PetraBytes_Manager.getInstance().getActiveProject()
							.setActiveWellBoreForWell(wellUID,
									previousActiveWellBoreID);
					wellWindow.setActiveBoreID(previousActiveWellBoreID);
				} else {
					PetraBytes_Manager
							.getInstance()
							.getActiveProject()
							.setActiveWellBoreForWell(wellUID,
									wellboreNodesList.get(0));
					wellWindow.setActiveBoreID(wellboreNodesList.get(0));
					previousActiveWellBoreID = wellboreNodesList.get(0);
				}

				// Each wellbore is registered as an ObjWellbore under its well, and its well path
				// is stored in WellSurveyDataObject. The path is stored even when it is null.
				for (int z = 0; z < wellboreNodesList.size(); z++) {

					String wellBoreName = wellBore_IO_Manager
							.getWellboreNameForWellboreID(project
									.getProject_Properties().getProjectName(),
									wellUID, project.getProject_Properties()
											.getHDFFilePath(), wellboreNodesList
											.get(z));
					PrinonexProgressPanel.getInstance().setLabelMessage(
							"Reading " + wdx + " of " + totalWells + " Wells | "
									+ well.getName().trim() + " ("
									+ wellBoreName + ")");

					PrinonexProgressPanel.getInstance().setProxyProgress(1, 10);
					// If reading the lithology fill throws, the fill for this wellbore is recorded
					// as false instead of stopping the load.
					try {
						project.getFillLithogy(wellUID,
								wellboreNodesList.get(z));
					} catch (Exception e) {
						project.setFillLitholgy(wellUID,
								wellboreNodesList.get(z), false);
					}
					ObjWellbore objWellbore = ObjWellbore.Factory
							.newInstance();
					// This second name lookup passes the active project's HDF file, while the
					// earlier one used the project's properties path.
					String wellboreNameForWellboreID = wellBore_IO_Manager
							.getWellboreNameForWellboreID(
									project.getProject_Properties()
											.getProjectName(),
									wellUID,
									PetraBytes_Manager.getInstance()
											.getActiveProject().getHdfFile(),
									wellboreNodesList.get(z));
					objWellbore.setUid(wellboreNodesList.get(z));
					objWellbore.setName(wellboreNameForWellboreID);
					objWellbore.setUidWell(wellUID);
					objWellbore.setNameWell(well.getName());
					project.addWellbore(wellUID, objWellbore);

					String trajectoryXML = wellBore_IO_Manager.getTrajectory(
							project.getProject_Properties().getProjectName(),
							well.getUid(), wellboreNodesList.get(z));
					ObjTrajectory trajectory = null;
					WellPathEncapsulator wellPathEncapsulatorFromTrajectory = null;
					try {

						// A null trajectory string throws here and is absorbed by the empty catch
						// below. A blank string skips parsing. In both cases the wellbore keeps a
						// null path.
						if (!trajectoryXML.trim().isEmpty()) {
							try {
								trajectory = ObjTrajectory.Factory
										.parse(trajectoryXML);
								// Any exception from this call other than XmlException jumps to
								// the outer catch. The trajectory is then parsed, but the
								// encapsulator is not built.
								updateSurveyPoints(trajectory,wellboreNodesList.get(z));

							} catch (XmlException ex) {
								Exceptions.printStackTrace(ex);
							}

							PrinonexProgressPanel.getInstance()
									.setProxyProgress(2, 10);
							if (trajectory != null) {
								wellPathEncapsulatorFromTrajectory = XKria_PlotUtilities
										.getWellPathEncapsulatorFromTrajectory(trajectory);
							}
						}
					} catch (Exception e) {
					}

					PrinonexProgressPanel.getInstance().setProxyProgress(4, 10);
					WellSurveyDataObject
							.getInstance()
							.setWellPathEncapsulator(
									wellboreNodesList.get(z),
									wellPathEncapsulatorFromTrajectory);

					// Saved per-wellbore settings are applied only when display settings exist.
					// The datum is applied only when one was stored for this wellbore.
					if (projectTCDisplaySetting != null) {
						Map<String, Integer> wellBoreDatumHashMap = projectTCDisplaySetting
								.getWellBoreDatumHashMap();
						Integer datum = wellBoreDatumHashMap
								.get(wellboreNodesList.get(z));
						if (datum != null) {
							PetraBytes_Manager.getInstance()
									.getActiveProject()
									.setWellBoreDatum(wellboreNodesList.get(z),
											datum);
						}
						String ActiveView = projectTCDisplaySetting
								.getWellboreActiveViewStatus(wellUID,
										wellboreNodesList.get(z));
						XKria_View_Manager.getInstance().setCurrentViewForWellbore(
								wellUID, wellboreNodesList.get(z), ActiveView);
					}
				}
				// Only a well whose window was opened gets its design, plot and focus set up here.
				if (isActviveDone) {
					log_Master_Panel.initWellDesign();
					log_Master_Panel.updateWellBorePlot();
					PrinonexProgressPanel.getInstance().setProxyProgress(6, 10);
					wellWindow.requestActive();
				}

				PrinonexProgressPanel.getInstance().setProxyProgress(7, 10);
				// The view shown follows the saved active-view id of the active wellbore, turned
				// into a name. If no id was saved, viewName stays "Default View". The Default View
				// id lookup runs only when the name lookup returns null.
				String activeView = null;
				if (previousActiveWellBoreID != null
						&& projectTCDisplaySetting != null) {
					activeView = projectTCDisplaySetting
							.getWellboreActiveViewStatus(wellUID,
									previousActiveWellBoreID);
				}
				if (activeView != null) {
					viewName = PB_WellBore_IO_Manager.getInstance(
							project.getProject_Properties().getHDFFilePath())
							.getViewNameForViewID(
									project.getProject_Properties()
											.getProjectName(),
									wellUID,
									previousActiveWellBoreID,
									project.getProject_Properties()
											.getHDFFilePath(), activeView);
					XKria_View_Manager.getInstance().setCurrentViewForWellbore(
							wellUID, previousActiveWellBoreID, activeView);
				}
				if (viewName == null) {
					String viewID = PB_WellBore_IO_Manager.getInstance(
							project.getProject_Properties().getHDFFilePath())
							.getViewIDForViewName(
									project.getProject_Properties()
											.getProjectName(),
									wellUID,
									previousActiveWellBoreID,
									project.getProject_Properties()
											.getHDFFilePath(), "Default View");
					XKria_View_Manager.getInstance().setCurrentViewForWellbore(
							wellUID, previousActiveWellBoreID, viewID);
					viewName = "Default View";
				}
				PrinonexProgressPanel.getInstance().setProxyProgress(9, 10);
				// Builds the window title as active well name, "_", wellbore name, then the view
				// in brackets. Example: A-1, ST1 and Default View give "A-1_ST1 [ Default View ]"
				// in bold blue. The well name comes from the project's active well, not from the
				// well parsed here.
				if (isActviveDone) {
					String wellboreNameForWellboreID;
					if (previousActiveWellBoreID != null) {
						wellboreNameForWellboreID = wellBore_IO_Manager
								.getWellboreNameForWellboreID(
										project.getProject_Properties()
												.getProjectName(),
										wellUID,
										project.getProject_Properties()
												.getHDFFilePath(),
										previousActiveWellBoreID);

					} else {
						wellboreNameForWellboreID = wellBore_IO_Manager
								.getWellboreNameForWellboreID(
										project.getProject_Properties()
												.getProjectName(),
										wellUID,
										project.getProject_Properties()
												.getHDFFilePath(),
										wellboreNodesList.get(0));

					}
					String spaces = "    ";
					String labelText = "<html><FONT COLOR=BLUE FACE=Calibri SIZE=4><b>"
							+ project.getActiveWell().getName()
							+ "_"
							+ wellboreNameForWellboreID
							+ " [ "
							+ viewName
							+ " ] " + spaces + "</b>" + "</FONT> </html>";

					wellWindow.setHtmlDisplayName(labelText);

					XKria_Views_Utility.getInstance().handleViewAction(viewName);

				}
				PrinonexProgressPanel.getInstance().setProxyProgress(10, 10);
			}

		} catch (XmlException ex) {
			Exceptions.printStackTrace(ex);
		}
		return activeWellID;
	}
	
	
	/**
	 * Returns the parsed display settings, or null after printing the stack trace when
	 * unmarshalling fails.
	 */
	public static ProjectTCDisplaySetting getProjectTCDisplaySetting(
		String projectTCDisplaySettingXML) {

	try {
	    JAXBContext jAXBContext = JAXBContext
		    .newInstance(ProjectTCDisplaySetting.class);
	    Unmarshaller um = jAXBContext.createUnmarshaller();
	    StringReader reader = new StringReader(projectTCDisplaySettingXML);
	    ProjectTCDisplaySetting projectTCDisplaySetting = (ProjectTCDisplaySetting) um
		    .unmarshal(reader);
	    return projectTCDisplaySetting;
	} catch (JAXBException ex) {
	    Exceptions.printStackTrace(ex);
	}
	return null;

    }

	
	/**
	 * Copies every trajectory station into a survey point, narrowing azimuth, inclination,
	 * measured depth and true vertical depth from double to float. It then reads the
	 * measured-depth unit.
	 */
	public void updateSurveyPoints(ObjTrajectory trajectory, String wellbore) {
		List<WellSurveyPoint> surveyPoints = new ArrayList<>();
		CsTrajectoryStation[] trajectoryStationArray = trajectory
				.getTrajectoryStationArray();
		 
		for (int i = 0; i < trajectoryStationArray.length; i++) {
			WellSurveyPoint point = new WellSurveyPoint();
			double azm = trajectoryStationArray[i].getAzi().getDoubleValue();
			double inc = trajectoryStationArray[i].getIncl().getDoubleValue();
			double md = trajectoryStationArray[i].getMd().getDoubleValue();
			double tvd = trajectoryStationArray[i].getTvd().getDoubleValue();

			point.setMeasuredDepth((float) md);
			point.setAzimuth((float) azm);
			point.setInclination((float) inc);
			point.setTrueVerticalDepth((float) tvd);
			surveyPoints.add(point);
		}

		MeasuredDepthCoord mdMn = trajectory.getMdMn();
		// The unit name is taken from the measured-depth minimum's unit when present, and "ft" is
		// used when it is absent.
		String trajectoryDepthUnit = "ft";
		if (mdMn != null) {
			MeasuredDepthUom.Enum uom = mdMn.getUom();
			trajectoryDepthUnit = uom.toString();
		}

	}

	/**
	 * Turns the well-dependent actions and the template manager's menu items on or off together.
	 * Three of the actions are switched with setMenuEnabled instead of setEnabled.
	 */
	private void handleMenuItems(boolean flag) {

		SystemAction.get(XFEM_Import_Log_Data_Action.class)
				.setEnabled(flag);
		SystemAction.get(LithologyFacies_ImportAction.class)
				.setEnabled(flag);
		SystemAction.get(PB_LAS_Import_Action.class).setEnabled(flag);
		SystemAction.get(LoadWellInformationAction.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_Well_Information_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_AddWelbore_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_Lithology_Cuttoff_Action.class)
				.setMenuEnabled(flag);
		SystemAction.get(XFEM_NCT_Action.class)
				.setMenuEnabled(flag);
		SystemAction.get(XKria_DataCompositor_Action.class)
				.setMenuEnabled(flag);
		SystemAction.get(XFEM_ManageWells_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_DDR_Action_Ext.class)
				.setEnabled(flag);
		SystemAction.get(AddNewTrack_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_Interpretation_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_Overburden_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_FracCalcSettings_Action.class)
				.setEnabled(flag);
		SystemAction.get(BreakoutWidthSettingsAction.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_EffStressSettings_Action.class)
				.setEnabled(flag);
		SystemAction.get(ShowActiveWellboreLogs_Action.class)
				.setEnabled(flag);
		SystemAction.get(MasterPanelZoomOutAction.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_PorePressure_Settings_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEMCrossplotAction.class)
				.setEnabled(flag);
		SystemAction.get(LogCalculatorAction.class)
				.setEnabled(flag);
		SystemAction.get(DataFilter_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_Calculate_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_UpdateCalculation_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_CentroidBuoyancy_Settings_Action.class)
				.setEnabled(flag);
		SystemAction.get(XFEM_WBSSettings_Action.class)
				.setEnabled(flag);
		SystemAction.get(FitToScreenAction.class)
				.setEnabled(flag);

		SystemAction.get(FormationMeasurementDataAction.class)
				.setEnabled(flag);
		SystemAction.get(PB_Export_DLIS_Action.class)
				.setEnabled(flag);
		SystemAction.get(LithologyModuleSettings_Action.class)
				.setEnabled(flag);
		SystemAction.get(EditCompleteDataflowAction.class)
				.setEnabled(flag);
		SystemAction.get(EditCurrentDataflowAction.class)
				.setEnabled(flag);

		SystemAction.get(BoreholeCollapseAction.class)
				.setEnabled(flag);

		SystemAction.get(ViewProjectSummary_Action.class)
				.setEnabled(flag);
		SystemAction.get(DepletionSettingsAction.class)
				.setEnabled(flag);
		SystemAction.get(EnableDisableZoomAction.class)
				.setEnabled(flag);
		SystemAction.get(EnableChartPanelDragAction.class)
				.setEnabled(flag);
		SystemAction.get(MoveChartPanelPreviousAction.class)
				.setEnabled(flag);
		SystemAction.get(PB_ImportProjectAction.class)
				.setEnabled(flag);
		SystemAction.get(PB_ExportProjectAction.class)
				.setEnabled(flag);
		SystemAction.get(UnitCategoriesColorAction.class)
				.setEnabled(flag);

		AbstractTemplateManager.getInstance().enableMenuItems(flag);

	}

	/**
	 * Sets the menus for an open project. Open and New project are disabled until the project is
	 * closed, and the report action is enabled only under the workflow flag. Several of these
	 * actions are also switched by handleMenuItems, and whichever call runs later decides their
	 * state.
	 */
	private void enableMenuItems() {
		SystemAction.get(Save_XFEMProject_Action.class)
				.setEnabled(true);

		SystemAction.get(XFEM_Display_Unit_Settings_Action.class)
				.setEnabled(true);
		SystemAction.get(UnitCategoriesColorAction.class)
				.setEnabled(true);

		SystemAction.get(XFEM_New_Well_Action.class)
				.setEnabled(true);
		SystemAction.get(XFEM_Close_Project_Action.class)
				.setEnabled(true);
		SystemAction.get(OpenXFEMProjectAction.class)
				.setEnabled(false);
		SystemAction.get(NewXFEMProjectAction.class)
				.setEnabled(false);
		SystemAction.get(MRUFilesAction.class)
				.setEnabled(true);
		SystemAction.get(PB_Export_DLIS_Action.class)
				.setEnabled(true);
		String property = System
				.getProperty(PB_Workflow_Visibility_Manager.workflowFlagName);
		if (property != null && property.equalsIgnoreCase("true")) {
			SystemAction.get(ReportGenerationAction.class)
					.setEnabled(true);
		}
		SystemAction.get(ImportFormationMarkers.class)
				.setEnabled(true);
		SystemAction.get(SaveAsXFEMProjectAction.class)
				.setEnabled(true);
		SystemAction.get(CreateNewRockTypeAction.class)
				.setEnabled(true);

		SystemAction.get(New_Unit_Add_Action.class)
				.setEnabled(false);
		SystemAction.get(EnableChartPanelDragAction.class)
				.setEnabled(true);
		SystemAction.get(MoveChartPanelNextAction.class)
				.setEnabled(true);
		SystemAction.get(MoveChartPanelPreviousAction.class)
				.setEnabled(true);
		SystemAction.get(PB_ImportProjectAction.class)
				.setEnabled(true);
		SystemAction.get(XFEM_PB_ImportProjectAction.class)
				.setEnabled(true);
		SystemAction.get(PB_ExportProjectAction.class)
				.setEnabled(true);
		SystemAction.get(LoadWellInformationAction.class)
				.setEnabled(true);

	}

	/**
	 * Categories are matched by trimmed name, ignoring case. A match copies only the global
	 * "other" flag onto the project category. A global category with no match is appended as the
	 * same object, so both lists then share it.
	 */
	private void addAllCategory(List<UnitCategory> unitCategories,
			List<UnitCategory> projectUnitCategories) {

		boolean exist;
		if (unitCategories.size() > projectUnitCategories.size()) {
			for (UnitCategory uc : unitCategories) {
				exist = false;
				for (UnitCategory puc : projectUnitCategories) {
					if (uc.getCategoryName().trim()
							.equalsIgnoreCase(puc.getCategoryName().trim())) {
						exist = true;
						puc.setOther(uc.isOther());
						break;
					}
				}
				if (!exist) {
					projectUnitCategories.add(uc);
				}
			}
		}

	}

	/**
	 * Returns the currentVersion entry of the NetBeans startup bundle. If the entry is missing, it
	 * returns an empty string, which fails the version check in readWells.
	 */
	private String getProductName() {
		String version = "";

		try {
			version = NbBundle.getBundle("org.netbeans.core.startup.Bundle")
					.getString("currentVersion");
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Every toolbar control whose key contains "Recent Projects" must be a MenuButton. Its items
	 * are rebuilt from the MRU list, skipping null and blank entries and paths whose file no
	 * longer exists. Each item is labelled with the full path it opens.
	 */
	private void _updateRecentProjects() {
		PB_ToolbarControlRegistry instance = PB_ToolbarControlRegistry
				.getInstance();

		for (String key : instance.getKeyList()) {
			if (key.contains("Recent Projects")) {
				MenuButton choiceBoxButton = (MenuButton) instance
						.getControl(key);
				choiceBoxButton.getItems().clear();

				MRUFilesOptions opts = MRUFilesOptions.getInstance();
				List<String> list = opts.getMRUFileList();
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						String name = list.get(i);
						if (name != null && !name.trim().isEmpty()) {
							File file = new File(name);
							if (file.exists()) {
								MenuItem menuItem = new MenuItem(name);

								menuItem.setOnAction(new EventHandler<ActionEvent>() {
									@Override
									public void handle(ActionEvent e) {
										// The path is read back from the clicked item's text,
										// which is the MRU entry used to build it.
										MenuItem menuItem = (MenuItem) e
												.getSource();
										XFEM_FX_RecentProject_Action
												.performOpenAction(menuItem
														.getText());

									}
								});
								choiceBoxButton.getItems().addAll(menuItem);
							}
						}
					}
				}
			}

		}

	}
}
