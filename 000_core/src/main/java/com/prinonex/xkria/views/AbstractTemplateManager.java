package com.prinonex.xkria.views;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import org.openide.util.Lookup;

/**
 * Manages the view templates: holds the loaded ones, reads and writes them, and opens one in the
 * active well window. The implementation is registered in the default lookup.
 */
public abstract class AbstractTemplateManager {

    private static final Logger LOG = Logger.getLogger(AbstractTemplateManager.class.getName());

    private static AbstractTemplateManager instance;

    private final TemplateEncapsulator templateEncapsulator = new TemplateEncapsulator();

    /**
     * The registered template manager, or null when none is registered.
     */
    public static synchronized AbstractTemplateManager getInstance() {
        if (instance == null) {
            instance = Lookup.getDefault().lookup(AbstractTemplateManager.class);
        }
        return instance;
    }

    public TemplateEncapsulator getTemplateEncapsulator() {
        return templateEncapsulator;
    }

    /**
     * Parses template XML; null when it cannot be parsed.
     */
    public XKria_MasterPanel_Settings getTemplateFromXML(String xml) {
        return parseSettingsXML(xml);
    }

    /**
     * Writes the template settings as XML; null on failure.
     */
    public String createTemplateXML(XKria_MasterPanel_Settings settings) {
        return createSettingsXML(settings);
    }

    static XKria_MasterPanel_Settings parseSettingsXML(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            JAXBContext context = JAXBContext.newInstance(XKria_MasterPanel_Settings.class);
            return (XKria_MasterPanel_Settings) context.createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Could not parse the template XML", ex);
        }
        return null;
    }

    static String createSettingsXML(XKria_MasterPanel_Settings settings) {
        if (settings == null) {
            return null;
        }
        try {
            JAXBContext context = JAXBContext.newInstance(XKria_MasterPanel_Settings.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            StringWriter writer = new StringWriter();
            marshaller.marshal(settings, writer);
            return writer.toString();
        } catch (JAXBException ex) {
            LOG.log(Level.WARNING, "Could not write the template XML", ex);
        }
        return null;
    }

    /**
     * Reads the serialized object held in a template file; null when it cannot be read.
     */
    public Object getObjectFromFile(String path) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException ex) {
            LOG.log(Level.WARNING, "Could not read the template file " + path, ex);
        }
        return null;
    }

    public abstract void enableMenuItems(boolean enabled);

    public abstract void setMenuOptionEnabled(boolean enabled);

    public abstract void disableTemplateTopComponent();

    public abstract void openTemplateInWellTopComponent(String templateName);
}
