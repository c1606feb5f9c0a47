/*
 * Hooks the module into the NetBeans module lifecycle. validate cleans and checks the product
 * cache folder. restored installs the Nimbus look and feel, shares one event handler, publishes
 * singletons and queues a main-window listener. When the window opens, that listener hides the
 * menu and toolbar entries named in resources/menuVisibility.properties, runs the license check
 * and arranges the start-up panels. closing waits for a running calculation, asks whether to save
 * the active project and can veto exit; it then queues closing the 3D viewer and cleaning the
 * cache on the event thread.
 */
package com.prinonex.xfem.ui.mod;

import com.petrabytes.data.filter.mod.DataFilter_Module_Manager;
import com.petrabytes.icons.utilities.PetrabytesIconLoader;
import com.prinonex.common.ui.components.PrinonexProjectPopupManager;
import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.common.ui.util.PrinonexHomeDataUtilities;
import com.prinonex.common.utils.CacheClearUtility;
import com.prinonex.interfaces.AbstractDataFilter_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.ui.panels.FxHtmlEditorProvider;
import com.prinonex.petrabytes.workflow.window.PBWorkflowExplorerTopComponent;
import com.prinonex.petrabytes.workflow.window.PB_View_NavigatorTopComponent;
import com.prinonex.product.ProductInfoRegistry;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.well.common.ui.util.SubViews_Utility;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import com.prinonex.xfem.ui.actions.Petrabytes3D_Viewer_Action;
import com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action;
import com.prinonex.xfem.ui.actions.XFEM_UpdateCalculation_Action;
import com.prinonex.xfem.ui.utils.XFEM_EventHandler;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.energy.plots.util.AbstractSubViews_Utility;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.license.ui.CheckLicense_Manager;
import com.prinonex.xkria.license.util.XKria_LicenseUtility;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.MissingResourceException;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import org.openide.awt.StatusDisplayer;
import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;
import org.openide.modules.ModuleInstall;
import org.openide.util.Exceptions;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Manages a module's lifecycle. Remember that an installer is optional and
 * often not needed at all.
 */
public class Installer extends ModuleInstall {

	@Override
	public boolean closing() {
		// Polls every 200 ms until the update calculation stops, so the active project is not
		// closed under it. The calling thread is blocked for that whole time, and an interrupt is
		// only printed before the wait goes on.
		while (XFEM_UpdateCalculation_Action.isRunning()) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
				Exceptions.printStackTrace(ex);
			}
		}

		// The main window is looked up here so the save dialog below is centred on it and modal to
		// it.
		final JFrame mainWindow = (JFrame) WindowManager.getDefault()
				.getMainWindow();

		PetraBytes_Project activeProject = PetraBytes_Manager.getInstance()
				.getActiveProject();
		if (activeProject != null) {
			String projectName = activeProject.getProject_Properties()
					.getProjectDisplayName();

			// Passing null options gives the standard Yes/No/Cancel buttons: Yes saves and closes,
			// No closes without saving, and Cancel or closing the dialog keeps the application
			// running.
			int confirm = JOptionPane.showOptionDialog(mainWindow,
					"Do you want to save changes you made to " + projectName
							+ "?", "Exit Confirmation",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, null, null);
			// Returning false vetoes the shutdown, so none of the project closing or cache cleanup
			// below runs.
			if (confirm == JOptionPane.CANCEL_OPTION || confirm == JOptionPane.CLOSED_OPTION) {
				return false;
			}
			XFEM_Close_Project_Action closeProjectAction = SystemAction
					.findObject(XFEM_Close_Project_Action.class);
			// If the close action is not registered, the project is not closed here, but shutdown
			// still goes ahead.
			if (closeProjectAction != null) {
				if (confirm == JOptionPane.YES_OPTION) {
					closeProjectAction.closeActiveProject(true);
				} else {
					closeProjectAction.closeActiveProject(false);
				}
			}
		}
		
		// The default closing result is what is returned. The cleanup below is queued whatever
		// that result is, and runs later on the event thread.
		boolean closing = super.closing();
		// close 3D viewer, if 3Dviewer already open
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				_close3DComponents();
				// The cache folder name is read again from the properties file at this point, not
				// remembered from validate.
				CacheClearUtility.cleanUpCache(_getProductCacheName());
			}
		});
		return closing;
	}

	/**
	 * Reads cache_folder from resources/cache.properties under the working directory. A missing
	 * file, a missing key or a read error all give the same fixed default. For example, a file
	 * containing cache_folder=.myCache returns ".myCache".
	 */
	private String _getProductCacheName() {
		File tempFile = new File(System.getProperty("user.dir") + "/"
				+ "resources" + "/" + "cache" + ".properties");
		if (tempFile.exists()) {
			Properties properties = new Properties();
			try (FileInputStream in = new FileInputStream(tempFile)) {
				properties.load(in);

				Object cacheFolder = properties.get("cache_folder");
				if (cacheFolder == null) {
					return ".GEOSmart";
				}
				return cacheFolder.toString();
			} catch (IOException ex) {
				return ".GEOSmart";
			}
		}
		return ".GEOSmart";
	}

	@Override
	public void close() {
	}

	private void _close3DComponents() {
		// Looks the viewer up by its window-system ID. Null means it was never created, so there
		// is nothing to close.
		TopComponent petrabytes3DTopComponent = WindowManager.getDefault()
				.findTopComponent("Petrabytes3DTopComponent");
		if (petrabytes3DTopComponent != null) {
			petrabytes3DTopComponent.close();
		}
	}

	@Override
	public void validate() throws IllegalStateException {
		// The module lifecycle calls validate before restored, so the cache is cleaned and its
		// settings checked before any of the start-up work below.
		super.validate();
		CacheClearUtility.cleanUpCache(_getProductCacheName());
		CacheClearUtility.checkSettings(_getProductCacheName());
	}

	@Override
	public void restored() {
		// These registries are initialised first because the main-window listener and the license
		// check later ask ProductInfoRegistry for the current product.
		ProductInfoRegistry.getInstance().init();
		PetrabytesIconLoader.getInstance().init();

		setCustomNimbusLNF();

		// listen for the main window being opened
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// The listener is attached from a queued event-thread task. It must be in place
				// before the main window opens, or windowOpened never reaches it.
				_addMainFrameListener();
			}
		});
		GenericChartDisplaySetting.getInstance();
		// One handler instance is shared by both top components, the popup manager and the
		// Prinonex_EventHandler singleton.
		XFEM_EventHandler xfemEventHandler = new XFEM_EventHandler();
		// The same handler instance goes to both top components, the popup manager and the
		// Prinonex_EventHandler singleton, so they all share its state.
		PBWorkflowExplorerTopComponent.setEventHandler(xfemEventHandler);
		PB_View_NavigatorTopComponent.setEventHandler(xfemEventHandler);
		PrinonexProjectPopupManager.getinstance().setEventHandler(
				xfemEventHandler);
		Prinonex_EventHandler.setSingleton(xfemEventHandler);

		DataFlow_Registry dfregistry = DataFlow_Registry
				.getInstance();
		// The module manager is handed the shared dataflow registry. The two setInstance calls
		// then publish concrete implementations through the abstract types' static accessors.
		XFEM_Module_Manager.getInstance().initialize(dfregistry);
		AbstractDataFilter_Manager.setInstance(DataFilter_Module_Manager
				.getInstance());
		AbstractSubViews_Utility.setInstance(SubViews_Utility.getInstance());

		// setting control manager for dataflow
		XFEM_DataFlow_Control_Manager controlManager = XFEM_DataFlow_Control_Manager
				.getInstance();
		// The accessor gets only a weak reference; if nothing else holds the control manager
		// strongly, the accessor can find it cleared.
		ModuleDataAccessor.getInstance().setControlManagerRef(
				new WeakReference<>(controlManager));
		FxHtmlEditorProvider.getInstance();

		System.setProperty("predictMW_UI_New", "true");
		System.setProperty("openingproject", "false");
	}

	

	private void _addMainFrameListener() {
		final JFrame mainWindow = (JFrame) WindowManager.getDefault()
				.getMainWindow();
		mainWindow.addContainerListener(new ContainerListener() {

			@Override
			public void componentAdded(ContainerEvent e) {
			}

			@Override
			public void componentRemoved(ContainerEvent e) {
			}
		});

		mainWindow.addWindowListener(new WindowListener() {

			@Override
			public void windowOpened(WindowEvent e) {
				// The steps run in this order: first the property-file pass over menus and
				// toolbars, then the license check, then panel layout. _hideMenuItemsWithLicense
				// runs last and sets every item visible or hidden again from Menu_list alone, so
				// its result replaces the first pass.
				_hideMenuItems();
				_hideToolbarItems();
				_checkForValidUserID();
				TopComponent databrowserTc = WindowManager.getDefault()
						.findTopComponent("DataBrowserTopComponent");
				if (databrowserTc != null) {
					WindowManager.getDefault().setTopComponentMinimized(
							databrowserTc, true);
				}
				
				if (ProductInfoRegistry.getInstance().isCurrentProduct("GEOSmart")) {
					// The workflow explorer is opened only for the one product checked here; for
					// other products it stays in its saved state.
					TopComponent workflowTop = WindowManager.getDefault().findTopComponent("PBWorkflowExplorerTopComponent");
					
					if (workflowTop != null) {
						workflowTop.open();
						workflowTop.setVisible(true);
						workflowTop.validate();
					}
				}
				TopComponent projectBrowserTC = WindowManager.getDefault()
				.findTopComponent("PB_Projects_BrowserTopComponent");
				// The project browser is made visible whenever it exists, for every product.
				if (projectBrowserTC != null) {
					projectBrowserTC.setVisible(true);
					projectBrowserTC.validate();
				}

				_hideMenuItemsWithLicense();
			}

			private void _checkForValidUserID() {
				String status = "<html><FONT COLOR=BLUE SIZE=4><b>Validating License . . . Please Wait . . .<b></FONT></html>";
				StatusDisplayer.getDefault().setStatusText(status);
				String userid = PrinonexHomeDataUtilities
						.getProperty(PrinonexHomeDataUtilities.GEOSmart_USER_ID);

				boolean isValid = false;
				// When the ignore.license system property is "true" in any case, the stored user
				// ID is not checked and no dialog is shown.
				String licenseCheckProperty = System.getProperty(
						"ignore.license", "false");
				if (licenseCheckProperty.equalsIgnoreCase("true")) {
					isValid = true;
				} else {
					// A missing user ID leaves isValid false, which leads to the interactive
					// validation below.
					if (userid != null) {
						isValid = CheckLicense_Manager.getInstance()
								.checkLicense(userid.trim());
						StatusDisplayer.getDefault().setStatusText("");
					}
					if (!isValid) {
						StatusDisplayer.getDefault().setStatusText("");
						// The validation dialog opened depends on the current product. For any
						// other product nothing is shown and start-up continues.
						if (ProductInfoRegistry.getInstance().isCurrentProduct(
								"GEOSmart")) {
							XKria_LicenseUtility.invokeLicenseValidation(
									mainWindow, "GEOSmart");
						} else if (ProductInfoRegistry.getInstance()
								.isCurrentProduct("PetraView")) {
							XKria_LicenseUtility.invokeLicenseValidation(
									mainWindow, "Petraview");
						}
					}
				}
			}

			@Override
			public void windowClosing(WindowEvent e) {
			}

			@Override
			public void windowClosed(WindowEvent e) {
			}

			@Override
			public void windowIconified(WindowEvent e) {
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
			}

			@Override
			public void windowActivated(WindowEvent e) {

			}

			@Override
			public void windowDeactivated(WindowEvent e) {
			}
		});
	}

	/**
	 * Walks the direct children of every top-level menu; items of nested submenus are not visited.
	 * It hides the items that _compareMenuString rejects, plus the Project Browser item.
	 */
	private void _hideMenuItems() {
		JFrame mainwindow = (JFrame) WindowManager.getDefault()
				.getMainWindow();
		JMenuBar menuBar = mainwindow.getJMenuBar();
		int totalMenus = menuBar.getMenuCount();
		for (int i = 0; i < totalMenus; i++) {
			JMenu menu = menuBar.getMenu(i);
			if (menu != null) {
				int menuComponentCount = menu.getMenuComponentCount();
				for (int j = 0; j < menuComponentCount; j++) {
					Component menuComponent = menu.getMenuComponent(j);
					JMenuItem m = null;
					if (menuComponent instanceof JMenuItem) {
						m = (JMenuItem) menuComponent;
						String text = m.getText();
						boolean _compareMenuString = _compareMenuString(text);
						if (!_compareMenuString) {
							m.setVisible(false);
						}
						if (text.equalsIgnoreCase("Project Browser")) {
							m.setVisible(false);
						}
					}

					// In any menu, a separator that sits at child index 12 is hidden.
					if (menuComponent instanceof JSeparator && (j == 12)) {
						JSeparator js = (JSeparator) menuComponent;
						js.setVisible(false);
					}
				}
			}
		}
		// After the menu pass, the 3D viewer action is enabled.
		SystemAction.get(Petrabytes3D_Viewer_Action.class).setEnabled(true);
	}

	/**
	 * Returns false (hide) when the trimmed text matches any comma-separated Menu_list entry,
	 * ignoring case. Otherwise the result comes from _checkMenuStringVisibility. For example, with
	 * Menu_list="Save, Print", the text " print " returns false at the second entry. Without the
	 * file or the key, every item stays visible.
	 */
	private static boolean _compareMenuString(final String menuString) {
		String string = getPropertyFromMenuVisibilityFile("Menu_list");
		boolean setVisible = true;
		if (string != null) {
			String[] items = string.split(",");
			for (int i = 0; i < items.length; i++) {

				if (menuString.trim().equalsIgnoreCase(items[i].trim())) {
					setVisible = false;
					return setVisible;
				} else {
					setVisible = _checkMenuStringVisibility(menuString);
				}
			}
			return setVisible;
		}
		return setVisible;
	}

	/**
	 * Unlike the first pass, this sets each item explicitly visible or hidden from Menu_list. The
	 * Help Contents item is always hidden.
	 */
	private void _hideMenuItemsWithLicense() {
		JFrame mainwindow = (JFrame) WindowManager.getDefault()
				.getMainWindow();
		JMenuBar menuBar = mainwindow.getJMenuBar();
		int totalMenus = menuBar.getMenuCount();
		for (int i = 0; i < totalMenus; i++) {
			JMenu menu = menuBar.getMenu(i);
			if (menu != null) {
				int menuComponentCount = menu.getMenuComponentCount();
				for (int j = 0; j < menuComponentCount; j++) {
					Component menuComponent = menu.getMenuComponent(j);
					JMenuItem m = null;
					if (menuComponent instanceof JMenuItem) {
						m = (JMenuItem) menuComponent;
						String text = m.getText();
						boolean _compareMenuString = _compareMenuStringrWithLisence(text);
						if (!_compareMenuString) {
							// menu.getName() is the component name, not the shown label. The whole
							// menu follows the visibility of its multivariate entries only when
							// that name is Analysis.
							if ("Analysis".equalsIgnoreCase(menu.getName()
									.toString())
									&& (text.equalsIgnoreCase("Add MultiVariate View") || text
											.trim().equalsIgnoreCase(
													"Multivariate Analysis"))) {
								menu.setVisible(false);
							}
							m.setVisible(false);
						} else {
							if ("Analysis".equalsIgnoreCase(menu.getName()
									.toString())
									&& (text.equalsIgnoreCase("Add MultiVariate View") || text
											.trim().equalsIgnoreCase(
													"Multivariate Analysis"))) {
								menu.setVisible(true);
							}
							m.setVisible(true);
						}
						if (text.equalsIgnoreCase("Help Contents")) {
							m.setVisible(false);
						}
					}

					if (menuComponent instanceof JSeparator && (j == 12)) {
						JSeparator js = (JSeparator) menuComponent;
						js.setVisible(false);
					}
				}
			}
		}

	}

	/**
	 * Uses the same Menu_list match as _compareMenuString but with no build-specific fallback: the
	 * result is true unless the text is listed.
	 */
	private boolean _compareMenuStringrWithLisence(final String menuString) {
		String string = getPropertyFromMenuVisibilityFile("Menu_list");
		boolean setVisible = true;
		if (string != null) {
			String[] items = string.split(",");
			for (int i = 0; i < items.length; i++) {

				if (menuString.trim().equalsIgnoreCase(items[i].trim())) {
					setVisible = false;
					return setVisible;
				}
			}
			return setVisible;
		}
		return setVisible;
	}

	private void setCustomNimbusLNF() {
		// nimbusSelectionBackground is put before Nimbus is installed, and the other keys after
		// it. If installing Nimbus throws, the error is printed and the current look and feel
		// stays.
		try {
			Color LIGHTBLUE = new Color(176,196,222);
			UIManager.put("nimbusSelectionBackground", LIGHTBLUE);

			UIManager.setLookAndFeel(new NimbusLookAndFeel());

			UIManager.getLookAndFeelDefaults().put("defaultFont",
					new Font("Dialog", Font.PLAIN, 12));

			System.setProperty("nb.tabs.suppressCloseButton", "true");

			UIManager.put("nimbusSelectedText", Color.BLACK);
			UIManager.put("List[Selected].textForeground", Color.BLACK);
			UIManager.put("Tree.selectionForeground", Color.BLACK);
			UIManager.getLookAndFeelDefaults().put("Table[Enabled+Selected].textForeground", Color.BLACK);
			UIManager.getLookAndFeelDefaults().put("Table[Enabled+Selected].gridColor", Color.red);

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Returns false (hide) only for the Export To Dlis item, and only when the startup bundle's
	 * currentVersion contains the product name checked. If that key is missing, version stays
	 * empty and every item is kept visible.
	 */
	private static boolean _checkMenuStringVisibility(String menuString) {
		String version = "";
		boolean disable = true;
		try {
			version = NbBundle.getBundle("org.netbeans.core.startup.Bundle")
					.getString("currentVersion");
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		if (version != null && version.toLowerCase().contains("geosmart")) {
			if (menuString.toLowerCase().trim()
					.equalsIgnoreCase("Export To Dlis".toLowerCase().trim())) {
				disable = false;
				return disable;
			}
		}

		return disable;
	}

	private boolean _checkMenuStringVisibilityWithLicense(String menuString) {
		String version = "";
		boolean disable = true;
		try {
			version = NbBundle.getBundle("org.netbeans.core.startup.Bundle")
					.getString("currentVersion");
		} catch (MissingResourceException e) {
			e.printStackTrace();
		}
		if (version != null && version.toLowerCase().contains("geosmart")) {
			if (menuString.toLowerCase().trim()
					.equalsIgnoreCase("Export To Dlis".toLowerCase().trim())) {
				disable = false;
				return disable;
			} else if (menuString.toLowerCase().trim()
					.equalsIgnoreCase("Workflow Creator".toLowerCase().trim())) {
				disable = false;
				return disable;
			}
		} else if (version != null
				&& version.toLowerCase().contains("petraview")) {
			if (menuString.equalsIgnoreCase("Workflow Creator")
					|| menuString.trim().equalsIgnoreCase("Create New Template")) {
				return CheckLicense_Manager.getInstance().checkModuleLicence(
						"Template_Workflow_Creation");
			} else if (menuString.equalsIgnoreCase("Add MultiVariate View")
					|| menuString.trim().equalsIgnoreCase(
							"Multivariate Analysis")) {
				return CheckLicense_Manager.getInstance().checkModuleLicence(
						"multivariate_module");
			}
		}
		return disable;
	}

	/**
	 * Reopens resources/menuVisibility.properties under the working directory on every call.
	 * Returns null when the file or key is absent, or when any error occurs while reading.
	 */
	public static String getPropertyFromMenuVisibilityFile(String key) {
		File userdir = new File(System.getProperty("user.dir"));
		File file = new File(userdir, "resources/menuVisibility.properties");
		String value = null;
		if (!file.exists()) {
			return value;
		}
		try {
			Properties defaultProps = new Properties();
			FileInputStream in;
			in = new FileInputStream(file);
			defaultProps.load(in);
			value = defaultProps.getProperty(key);
			in.close();
		} catch (Exception e) {
		}
		return value;
	}

	private void _hideToolbarItems() {
		// Only the whole string is trimmed; each name is looked up exactly as written. For
		// example, "File,Edit" hides the File and Edit toolbars if ToolbarPool has them.
		String string = getPropertyFromMenuVisibilityFile("Toolbar_list");
		if (string != null) {
			String[] items = string.trim().split(",");
			for (int i = 0; i < items.length; i++) {
				if (ToolbarPool.getDefault().findToolbar(items[i]) != null) {
					setToolbarVisible(ToolbarPool.getDefault().findToolbar(
							items[i]), false);
				}
			}
		}
	}

	/**
	 * Reaches the platform's internal ToolbarConfiguration by reflection, using the class loader
	 * from the default Lookup. It takes the "Standard" configuration and toggles the toolbar
	 * there.
	 */
	public static void setToolbarVisible(Toolbar toolbar, boolean visible) {
		try {
			ClassLoader cl = Lookup.getDefault()
					.lookup(ClassLoader.class);
			Class toolbarConfigClass = cl
					.loadClass("org.netbeans.core.windows.view.ui.toolbars.ToolbarConfiguration");
			Object toolbarConfig = toolbarConfigClass.getMethod(
					"findConfiguration", String.class).invoke(
					toolbarConfigClass, "Standard");
			toolbarConfig.getClass()
					.getMethod("setToolbarVisible", Toolbar.class,
							boolean.class)
					.invoke(toolbarConfig, toolbar, visible);
		} catch (Exception ex) {
			// Any reflective failure, such as a missing class or method, is rethrown unchecked and
			// propagates to the caller, here windowOpened.
			throw new IllegalArgumentException(ex);
		}

	}
}
