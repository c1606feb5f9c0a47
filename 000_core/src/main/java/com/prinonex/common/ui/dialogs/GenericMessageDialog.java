/*
 * Keeps one shared borderless, always-on-top, non-modal message window. getInstance returns it and
 * rebuilds it only when a different non-null owner is asked for. setMessageText changes the text,
 * then resizes and recenters the window over its owner. Because the window is not modal, the
 * caller keeps running while it is visible.
 */
package com.prinonex.common.ui.dialogs;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A shared, non-blocking "please wait" window showing one message.
 */
public class GenericMessageDialog extends JDialog {

    private static GenericMessageDialog instance;

    private final JLabel messageLabel = new JLabel("", SwingConstants.CENTER);

    private GenericMessageDialog(JFrame owner) {
        super(owner, false);
        setUndecorated(true);
        setAlwaysOnTop(true);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        messageLabel.setFont(messageLabel.getFont().deriveFont(Font.BOLD, 13f));
        messageLabel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(java.awt.Color.GRAY),
                BorderFactory.createEmptyBorder(18, 30, 18, 30)));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(messageLabel, BorderLayout.CENTER);
        pack();
    }

    /** The shared dialog; owner may be null. */
    public static synchronized GenericMessageDialog getInstance(JFrame owner) {
        // A null owner reuses whatever window exists. For example, calls with frame A, then null,
        // then frame B give A's window twice, and then a new window for B after A's is disposed.
        if (instance == null || (owner != null && instance.getOwner() != owner)) {
            if (instance != null) {
                instance.dispose();
            }
            instance = new GenericMessageDialog(owner);
        }
        return instance;
    }

    public void setMessageText(String text) {
        messageLabel.setText(text);
        pack();
        setLocationRelativeTo(getOwner());
    }
}
