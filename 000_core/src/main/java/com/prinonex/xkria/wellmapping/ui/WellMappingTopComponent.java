package com.prinonex.xkria.wellmapping.ui;

import java.awt.BorderLayout;

import org.openide.windows.TopComponent;

/**
 * Window holding the well map; the caller adds the map panel in the centre.
 */
public class WellMappingTopComponent extends TopComponent {

    public WellMappingTopComponent() {
        setLayout(new BorderLayout());
        setName("Well Map");
        setToolTipText("Map of the project's wells");
    }

    @Override
    public int getPersistenceType() {
        return TopComponent.PERSISTENCE_NEVER;
    }
}
