/*
 * Lets Escape close a dialog by posting a window-closing event, so the dialog's default close
 * operation and its window listeners run just as for the title-bar close button.
 */
package com.prinonex.common.utils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Keyboard helpers for dialogs.
 */
public class PrinonexKeyBoardUtil {

    private static final String ESCAPE_CLOSE = "prinonex.escape.close";

    private PrinonexKeyBoardUtil() {
    }

    /** Makes Escape close the dialog as its close button would. */
    public static void installEscapeCloseOperation(final JDialog dialog) {
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the dialog has focus. A
        // second call for the same dialog overwrites the same binding.
        dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), ESCAPE_CLOSE);
        dialog.getRootPane().getActionMap().put(ESCAPE_CLOSE, new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            }
        });
    }
}
