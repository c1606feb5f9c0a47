/*
 * A single reused, non-modal licence window. It opens with the stored user id and a description of
 * this machine filled in. Validate trims the id and passes it to
 * CheckLicense_Manager.checkLicense. When the licence is granted, the id is stored,
 * isLicenseValidated turns true, LICENSE_VALIDATED is fired and the window hides. When it is
 * refused, the manager's last message is shown instead. Callers should add their listener to the
 * getInstance() window before it is shown, because showing it does not wait for an answer.
 */
package com.prinonex.xkria.license.ui;

import com.prinonex.authenticatior.Authenticator;
import com.prinonex.common.ui.util.PrinonexHomeDataUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The licence window: the user enters the user id the licence was issued to, and Validate asks
 * the licence server. A granted licence stores the user id, fires the property change
 * LICENSE_VALIDATED and closes the window; Exit (or closing the window) dismisses it without a
 * licence.
 */
public class UseLicense_UI extends JDialog {

    /** Property fired (false to true) when the licence server granted the licence. */
    public static final String LICENSE_VALIDATED = "licenseValidated";

    /**
     * Created lazily under a lock, so every caller shares one window and its validated flag, which
     * stays set after the window hides.
     */
    private static UseLicense_UI instance;

    private final JLabel productLabel = new JLabel();
    private final JTextField userIdField = new JTextField(24);
    private final JTextField hostField = new JTextField(24);
    private final JLabel messageLabel = new JLabel(" ");
    private boolean licenseValidated;

    private UseLicense_UI() {
        // Has no owner frame and is non-modal, so callers learn the result only through the
        // property change or isLicenseValidated.
        super((java.awt.Frame) null, "License Validation", false);
        _initComponents();
        setProduct("GEOSmart");
        pack();
        setLocationRelativeTo(null);
    }

    public static synchronized UseLicense_UI getInstance() {
        if (instance == null) {
            instance = new UseLicense_UI();
        }
        return instance;
    }

    /** The product the licence is asked for, shown in the window. */
    public void setProduct(String product) {
        productLabel.setText("<html><b>" + product + "</b> needs a valid licence to start.</html>");
    }

    /** True once the licence server granted the licence in this window. */
    public boolean isLicenseValidated() {
        return licenseValidated;
    }

    private void _initComponents() {
        String stored = PrinonexHomeDataUtilities.getProperty(PrinonexHomeDataUtilities.GEOSmart_USER_ID);
        // A stored id of null gives an empty field; otherwise surrounding whitespace is removed.
        userIdField.setText(stored != null ? stored.trim() : "");
        hostField.setEditable(false);
        try {
            String[] info = Authenticator.getLocalHostInfo();
            // Shows element 0 and adds element 2 in parentheses only when it is non-empty, so
            // "pc1" and "" give just "pc1".
            hostField.setText(info[0] + (info[2].isEmpty() ? "" : " (" + info[2] + ")"));
        } catch (UnknownHostException | SocketException ex) {
            // If the host lookup fails, the window is still built and the machine shows as
            // "unknown".
            hostField.setText("unknown");
        }

        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = 0;
        // The product label spans both columns; the message row below does the same.
        c.gridwidth = 2;
        form.add(productLabel, c);
        c.gridwidth = 1;
        c.gridy = 1;
        form.add(new JLabel("User ID:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(userIdField, c);
        c.gridx = 0;
        c.gridy = 2;
        // Fill is reset so the label keeps its natural width while its field stretches.
        c.fill = GridBagConstraints.NONE;
        form.add(new JLabel("Machine:"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(hostField, c);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        form.add(messageLabel, c);

        JButton validate = new JButton("Validate");
        validate.addActionListener(e -> _validate());
        JButton exit = new JButton("Exit");
        exit.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(validate);
        buttons.add(exit);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the form runs Validate.
        getRootPane().setDefaultButton(validate);
        // Hiding instead of disposing keeps the shared window usable; closing it works like Exit.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
    }

    private void _validate() {
        String userId = userIdField.getText().trim();
        // A blank or whitespace-only id is rejected here without asking the licence server.
        if (userId.isEmpty()) {
            JOptionPane.showMessageDialog(this, "Please enter your user ID.", getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        CheckLicense_Manager manager = CheckLicense_Manager.getInstance();
        if (manager.checkLicense(userId)) {
            // Only a granted, trimmed id is stored, so the next opening fills it in.
            PrinonexHomeDataUtilities.setProperty(PrinonexHomeDataUtilities.GEOSmart_USER_ID, userId);
            licenseValidated = true;
            // The old value is always given as false, so the event fires on every grant, even a
            // repeated one.
            firePropertyChange(LICENSE_VALIDATED, false, true);
            setVisible(false);
        } else {
            // Read straight after checkLicense, because the shared manager keeps only its latest
            // answer; a null message leaves just the first line of the dialog text.
            String message = manager.getLastMessage();
            messageLabel.setText("<html><font color=red>Licence not valid.</font></html>");
            JOptionPane.showMessageDialog(this, "The licence could not be validated.\n"
                    + (message != null ? message : ""), "User Authentication", JOptionPane.ERROR_MESSAGE);
        }
    }
}
