/*
 * Modal dialog that shows a project description in a read-only HTML pane, with the project
 * location in a read-only field below it. The caller fills the description through setTextToHTML
 * and the location through the field returned by getjTextField1; Close disposes the dialog.
 */
package com.prinonex.well.common.ui.Dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Modal dialog showing the project description (as HTML) and the project location.
 */
public class ProjectSummaryDialog extends JDialog {

    private final JEditorPane summaryPane = new JEditorPane();
    /**
     * Project location field; the dialog never sets its text, so callers fill it through
     * getjTextField1.
     */
    private final JTextField jTextField1 = new JTextField();

    public ProjectSummaryDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Project Summary");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        summaryPane.setContentType("text/html");
        summaryPane.setEditable(false);

        jTextField1.setEditable(false);
        JPanel locationPanel = new JPanel(new BorderLayout(5, 5));
        locationPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        locationPanel.add(new JLabel("Project Location:"), BorderLayout.WEST);
        locationPanel.add(jTextField1, BorderLayout.CENTER);

        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(closeButton);

        JPanel southPanel = new JPanel(new BorderLayout());
        southPanel.add(locationPanel, BorderLayout.NORTH);
        southPanel.add(buttonPanel, BorderLayout.SOUTH);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(summaryPane), BorderLayout.CENTER);
        getContentPane().add(southPanel, BorderLayout.SOUTH);
        setSize(500, 400);
    }

    /**
     * Shows the project description; plain text is wrapped as HTML.
     */
    public void setTextToHTML(String text) {
        // A null description shows an empty page.
        if (text == null) {
            text = "";
        }
        // Text that already starts with "<html" after trimming, in any case, is shown as is;
        // anything else is escaped and wrapped. Ampersands are replaced first, so the entities
        // added for < and > are not escaped a second time, and newlines become <br>. For example
        // "A<B", a line break and "C" becomes "<html><body>A&lt;B<br>C</body></html>".
        if (!text.trim().toLowerCase().startsWith("<html")) {
            text = "<html><body>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\n", "<br>") + "</body></html>";
        }
        summaryPane.setText(text);
        // Moves the caret to the start so a long description opens scrolled to the top.
        summaryPane.setCaretPosition(0);
    }

    public JTextField getjTextField1() {
        return jTextField1;
    }
}
