package com.prinonex.petrabytes.ui.panels;

import java.util.logging.Level;
import java.util.logging.Logger;
import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

/**
 * Provides the JavaFX based HTML editing of the program. Creating it starts the JavaFX runtime
 * (which the program's JavaFX controls and Platform.runLater calls need) and keeps it running
 * when JavaFX windows close.
 */
public class FxHtmlEditorProvider {

    private static final Logger LOG = Logger.getLogger(FxHtmlEditorProvider.class.getName());

    private static FxHtmlEditorProvider _instance;

    private FxHtmlEditorProvider() {
        try {
            new JFXPanel();
            Platform.setImplicitExit(false);
        } catch (RuntimeException | UnsatisfiedLinkError ex) {
            LOG.log(Level.WARNING, "JavaFX could not be started", ex);
        }
    }

    public static synchronized FxHtmlEditorProvider getInstance() {
        if (_instance == null) {
            _instance = new FxHtmlEditorProvider();
        }
        return _instance;
    }
}
