package com.prinonex.xkria.views;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the view templates loaded for the open project, keyed by template ID.
 */
public class TemplateEncapsulator {

    private final Map<String, XKria_MasterPanel_Settings> templates = new LinkedHashMap<String, XKria_MasterPanel_Settings>();

    /**
     * The live map of template ID to template; callers put into and clear it directly.
     */
    public Map<String, XKria_MasterPanel_Settings> getTemplates() {
        return templates;
    }

    /**
     * The IDs of all registered templates, in the order they were registered.
     */
    public List<String> getAllTemplateNames() {
        return new ArrayList<String>(templates.keySet());
    }
}
