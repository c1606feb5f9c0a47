/*
 * Stand-in for org.joeffice.presentation.SlidesTopComponent of Joeffice (an office suite on the NetBeans
 * Platform that is not available): its presentation (slides) editor window. Closing it is TopComponent.close().
 */
package org.joeffice.presentation;

import org.joeffice.desktop.ui.OfficeTopComponent;

public class SlidesTopComponent extends OfficeTopComponent {

    public SlidesTopComponent() {
        super();
    }
}
