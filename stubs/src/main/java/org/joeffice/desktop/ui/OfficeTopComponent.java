/*
 * Stand-in for org.joeffice.desktop.ui.OfficeTopComponent of Joeffice (an office suite on the
 * NetBeans Platform that is not available): the base window of its document editors.
 */
package org.joeffice.desktop.ui;

import org.openide.windows.TopComponent;

public class OfficeTopComponent extends TopComponent {

    public OfficeTopComponent() {
        super();
    }
}
