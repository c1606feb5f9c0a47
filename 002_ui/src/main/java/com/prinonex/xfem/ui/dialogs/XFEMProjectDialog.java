/*
 * Collects a project name, folder, template and description; callers fill the template list
 * through clearAllTemplate and addItemToTempleteComboBox. OK checks the name, the folder and any
 * existing file, then creates the working project file at a cache path named by a fresh numeric id
 * and, through one PB_Project_IO_Manager, writes the project node, description, chosen template
 * XML and JAXB-marshalled properties. After registering the project with PetraBytes_Manager it
 * saves the folder as the last location, switches the project actions, retitles the main window,
 * adds the path to the recent files, refreshes the data browser, disposes itself and runs the
 * display-unit settings action.
 */
package com.prinonex.xfem.ui.dialogs;

import com.prinonex.common.ui.util.MRUFilesOptions;
import com.prinonex.common.ui.util.PrinonexAppUtilities;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project_Properties;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.well.common.ui.actions.New_Unit_Add_Action;
import com.prinonex.well.common.ui.windows.DataBrowserTopComponent;
import com.prinonex.xfem.ui.actions.CreateNewRockTypeAction;
import com.prinonex.xfem.ui.actions.NewXFEMProjectAction;
import com.prinonex.xfem.ui.actions.OpenXFEMProjectAction;
import com.prinonex.xfem.ui.actions.SaveAsXFEMProjectAction;
import com.prinonex.xfem.ui.actions.Save_XFEMProject_Action;
import com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action;
import com.prinonex.xfem.ui.actions.XFEM_Display_Unit_Settings_Action;
import com.prinonex.xfem.ui.actions.XFEM_Import_Log_Data_Action;
import com.prinonex.xfem.ui.actions.XFEM_New_Well_Action;
import com.prinonex.xfem.ui.actions.XFEM_PB_ImportProjectAction;
import com.prinonex.xkria.views.AbstractTemplateManager;
import com.prinonex.xkria.views.XKria_MasterPanel_Settings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.openide.util.NbBundle;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Creates a new project: name, folder, description and template. OK writes the project file
 * (<folder>/<name>.petrabytes) as a working copy in the cache, makes it the active project and
 * turns on the project-open actions; the caller then sets up units, the default view and rock
 * types.
 */
public class XFEMProjectDialog extends JDialog {

    /**
     * Used only for a failed marshalling of the properties.
     */
    private static final Logger LOG = Logger.getLogger(XFEMProjectDialog.class.getName());
    /**
     * Appended to the project name to form the file name.
     */
    private static final String EXTENSION = ".petrabytes";

    private final JTextField projectNameField = new JTextField(25);
    private final JTextField locationField = new JTextField(25);
    private final JTextArea descriptionArea = new JTextArea(4, 25);
    private final JComboBox<String> templateComboBox = new JComboBox<>();

    public XFEMProjectDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        String lastLocation = PrinonexAppUtilities.getProperty("LAST_PROJECT_LOCATION");
        // Starts at the folder saved by the last successful creation, or else the user's home
        // folder.
        locationField.setText(lastLocation != null ? lastLocation : System.getProperty("user.home"));

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);

        // Rows 0 to 2 go through _addRow; the description row is laid out by hand because it needs
        // a two-column span and vertical stretch.
        _addRow(form, c, 0, "Project Name:", projectNameField, null);
        JButton browseButton = new JButton("Browse...");
        browseButton.addActionListener(e -> _chooseLocation());
        _addRow(form, c, 1, "Location:", locationField, browseButton);
        _addRow(form, c, 2, "Template:", templateComboBox, null);

        c.gridx = 0;
        c.gridy = 3;
        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        form.add(new JLabel("Description:"), c);
        c.gridx = 1;
        // Spans the field and Browse columns so the area lines up with the fields above.
        c.gridwidth = 2;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1.0;
        c.weighty = 1.0;
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        form.add(new JScrollPane(descriptionArea), c);

        JButton okButton = new JButton("OK");
        okButton.addActionListener(e -> _performProjectCreation());
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * The constraints object is shared by all rows, so each setting used is reset here; the
     * optional extra component sits in column 2 without stretching.
     */
    private void _addRow(JPanel form, GridBagConstraints c, int row, String label, java.awt.Component field, java.awt.Component extra) {
        c.gridy = row;
        c.gridx = 0;
        c.gridwidth = 1;
        c.anchor = GridBagConstraints.WEST;
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0.0;
        c.weighty = 0.0;
        form.add(new JLabel(label), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        form.add(field, c);
        if (extra != null) {
            c.gridx = 2;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            form.add(extra, c);
        }
    }

    private void _chooseLocation() {
        JFileChooser chooser = new JFileChooser(new File(locationField.getText()));
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle("Project Location");
        // Cancelling the chooser leaves the field as it was.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            locationField.setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    /** Empties the template combo box. */
    public void clearAllTemplate() {
        templateComboBox.removeAllItems();
    }

    /** Adds a template name to the template combo box. */
    public void addItemToTempleteComboBox(String templateName) {
        templateComboBox.addItem(templateName);
    }

    /**
     * Creates the project file in the cache, registers the project as the active one and closes
     * the dialog. A missing name, an unwritable folder or a declined overwrite keeps the dialog
     * open with no project created.
     */
    private void _performProjectCreation() {
        // The trimmed name serves as project id, project name, display name and file base name.
        String projectID = projectNameField.getText().trim();
        if (projectID.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter a project name.", "New Project", JOptionPane.WARNING_MESSAGE);
            return;
        }
        File folder = new File(locationField.getText().trim());
        // A folder that does not exist gets the same permission message as a read-only one.
        if (!folder.isDirectory() || !Files.isWritable(folder.toPath())) {
            JOptionPane.showMessageDialog(this, "Sorry you have no permission for creating file in this directory", "Permission", JOptionPane.WARNING_MESSAGE);
            return;
        }
        File projectFile = new File(folder, projectID + EXTENSION);
        if (projectFile.exists()) {
            // Any answer but Yes, including closing the prompt, keeps the dialog open and the old
            // file untouched.
            int result = JOptionPane.showConfirmDialog(this, "Project \"" + projectFile.getName() + "\" already exist. \nDo you want to overwrite it?", "File exists", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (result != JOptionPane.YES_OPTION) {
                return;
            }
            // The old file at the chosen location is removed once the overwrite is confirmed; the
            // new working file is created at the cache path below.
            projectFile.delete();
        }
        String projectLocation = projectFile.getAbsolutePath();
        String description = descriptionArea.getText();

        // The working file lives in the cache under a fresh id; the user's location is the
        // original path.
        String projectFileId = Long.toString(PrinonexUniqueIDGenerator.getUniqueID());
        File cacheDir = new File(PetraBytes_Project.CACHE_BASE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Cache path of the working copy: the cache base directory, "//", then the numeric id.
        String duplicateFile = PetraBytes_Project.CACHE_BASE_DIR.concat("//").concat(projectFileId);
        // The manager is obtained for the user-facing path, and every project write that follows
        // goes through this one instance.
        PB_Project_IO_Manager ioManager = PB_Project_IO_Manager.getInstance(projectLocation);
        ioManager.createProjectFile(duplicateFile, true);
        // The name is passed both as node id and as node name.
        ioManager.createProjectNode(projectID, projectID);
        ioManager.setProjectsDecription(projectID, description);

        // The project is registered with both paths: the chosen location and the cache copy.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().createProject(projectID, projectID, true, projectLocation, duplicateFile);
        PetraBytes_Project_Properties properties = project.getProject_Properties();
        properties.setProjectDisplayName(projectID);
        // The version string comes from the startup bundle key currentVersion, the same value used
        // in the window title below.
        properties.setVersion(NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion"));
        // Stored as Date.toString text, not a fixed-format timestamp.
        properties.setDateCreated(new Date().toString());
        properties.setTargetSystemOS(System.getProperty("os.name") + " Version=" + System.getProperty("os.version"));
        properties.setDescription(description);
        // The chosen template is stored with the project and becomes its current template.
        Object template = templateComboBox.getSelectedItem();
        AbstractTemplateManager templateManager = AbstractTemplateManager.getInstance();
        // With no selection or no template manager, no template is recorded at all.
        if (template != null && templateManager != null) {
            String templateId = template.toString();
            properties.setCurrentTemplet(templateId);
            XKria_MasterPanel_Settings settings = templateManager.getTemplateEncapsulator().getTemplates().get(templateId);
            // An unknown template name is still recorded as current, but no template XML is added.
            if (settings != null) {
                ioManager.addTamplateToProject(projectID, templateId, templateManager.createTemplateXML(settings));
            }
        }
        // Written after the template step so that the current template is part of the stored
        // properties XML.
        ioManager.setProjectsProperties(projectID, _getProjectPropertyXML(properties));

        // Saved only after a successful creation; the next dialog starts from this folder.
        PrinonexAppUtilities.setProperty("LAST_PROJECT_LOCATION", folder.getAbsolutePath());
        _enableMenuItems();

        JFrame mainframe = (JFrame) WindowManager.getDefault().getMainWindow();
        String currentTitle = NbBundle.getBundle("org.netbeans.core.startup.Bundle").getString("currentVersion");
        // The title reads as the version, " Path ", then the full project file path.
        mainframe.setTitle(currentTitle + " Path " + projectLocation);
        MRUFilesOptions.getInstance().addFile(projectLocation);
        // Unit categories are set up before the display-unit settings action runs at the end.
        project.initMasterUnitCategories();

        TopComponent tc = WindowManager.getDefault().findTopComponent("DataBrowserTopComponent");
        // The browser is refreshed only when that window is found and has the expected type.
        if (tc instanceof DataBrowserTopComponent) {
            ((DataBrowserTopComponent) tc).updateProjectDataBrowserTree();
        }
        // Disposed before the unit settings open, so this dialog is gone when they appear.
        dispose();

        XFEM_Display_Unit_Settings_Action displayUnitsAction = SystemAction.get(XFEM_Display_Unit_Settings_Action.class);
        displayUnitsAction.performAction(true);
    }

    /** Puts the actions into the project-open state: Open, New and unit-add off, the rest on. */
    private void _enableMenuItems() {
        SystemAction.get(Save_XFEMProject_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Display_Unit_Settings_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Import_Log_Data_Action.class).setEnabled(true);
        SystemAction.get(XFEM_New_Well_Action.class).setEnabled(true);
        SystemAction.get(XFEM_Close_Project_Action.class).setEnabled(true);
        SystemAction.get(OpenXFEMProjectAction.class).setEnabled(false);
        SystemAction.get(NewXFEMProjectAction.class).setEnabled(false);
        SystemAction.get(SaveAsXFEMProjectAction.class).setEnabled(true);
        SystemAction.get(CreateNewRockTypeAction.class).setEnabled(true);
        SystemAction.get(New_Unit_Add_Action.class).setEnabled(false);
        SystemAction.get(XFEM_PB_ImportProjectAction.class).setEnabled(true);
    }

    private String _getProjectPropertyXML(PetraBytes_Project_Properties properties) {
        StringWriter writer = new StringWriter();
        try {
            // A JAXB context is built on each call, and the output is indented.
            Marshaller m = JAXBContext.newInstance(PetraBytes_Project_Properties.class).createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            m.marshal(properties, writer);
        } catch (JAXBException ex) {
            // The failure is only logged; the caller still stores whatever text was written,
            // possibly empty.
            LOG.log(Level.WARNING, "Cannot write the project properties", ex);
        }
        return writer.toString();
    }
}
