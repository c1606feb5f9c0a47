/*
 * Dialog with a file field and browse, generate and close buttons. Browsing fills the field and
 * adds the chosen filter's extension when it is missing. Generating first constructs a
 * Project_Summary_Generator, which stores the active project's summary rows. It then asks
 * GenericDynamicReportGenerator to build the report into the field's file, using a working folder
 * under the user's home. Success closes the dialog; failure is logged and shown while the dialog
 * stays open for another try.
 */
package com.prinonex.report.ui;

import com.prinonex.report.util.Project_Summary_Generator;
import com.prinonex.xkria.dynamic.reports.mod.GenericDynamicReportGenerator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.dynamicreports.report.exception.DRException;

/**
 * Report dialog of the workflow mode: the user picks the output file (.docx or .pdf) and
 * generates the project report into it.
 */
public class DynamicReportDialog extends JDialog {

    private static final Logger LOG = Logger.getLogger(DynamicReportDialog.class.getName());

    private final JTextField fileField = new JTextField(32);

    public DynamicReportDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Generate Project Report");
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // The default output is report.docx in the user's home, which matches the first filter
        // offered.
        fileField.setText(new File(System.getProperty("user.home"), "report.docx").getAbsolutePath());
        JButton browse = new JButton("Browse...");
        browse.addActionListener(e -> _browse());
        JPanel filePanel = new JPanel(new BorderLayout(6, 0));
        filePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        filePanel.add(new JLabel("Report file"), BorderLayout.WEST);
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browse, BorderLayout.EAST);

        JButton generate = new JButton("Generate");
        generate.addActionListener(e -> _generate());
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(generate);
        buttons.add(close);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(filePanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    private void _browse() {
        JFileChooser chooser = new JFileChooser();
        // Only the two extension filters remain choosable, so the cast on the chosen filter in the
        // approve branch holds.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("Word Document (*.docx)", "docx"));
        chooser.addChoosableFileFilter(new FileNameExtensionFilter("PDF Document (*.pdf)", "pdf"));
        chooser.setSelectedFile(new File(fileField.getText().trim()));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            String ext = ((FileNameExtensionFilter) chooser.getFileFilter()).getExtensions()[0];
            // The check ignores case: the Word filter keeps "a.DOCX" as it is, while the PDF
            // filter turns "summary" into "summary.pdf".
            if (!path.toLowerCase().endsWith("." + ext)) {
                path = path + "." + ext;
            }
            fileField.setText(path);
        }
    }

    private void _generate() {
        String path = fileField.getText().trim();
        // An empty field does nothing and shows no message.
        if (path.isEmpty()) {
            return;
        }
        File outputFile = new File(path);
        // The working folder is dump/forReport under the user's home; it is passed to the
        // generator and not created here.
        File workDir = new File(new File(System.getProperty("user.home"), "dump"), "forReport");
        try {
            // This object is constructed only for its side effect: it stores the summary rows that
            // getLastSummary returns, and it runs before the build so those rows belong to the
            // current project.
            new Project_Summary_Generator();
            GenericDynamicReportGenerator.getInstance().build(outputFile, workDir);
            JOptionPane.showMessageDialog(this, "Report generated:\n" + outputFile.getAbsolutePath(),
                    "Report Generation", JOptionPane.INFORMATION_MESSAGE);
            dispose();
        } catch (DRException | IOException ex) {
            LOG.log(Level.WARNING, "Report generation failed", ex);
            JOptionPane.showMessageDialog(this, "The report could not be generated:\n" + ex.getMessage(),
                    "Report Generation", JOptionPane.ERROR_MESSAGE);
        }
    }
}
