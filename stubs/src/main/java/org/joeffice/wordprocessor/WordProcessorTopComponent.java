/*
 * Stand-in for org.joeffice.wordprocessor.WordProcessorTopComponent of Joeffice (an office suite on the NetBeans
 * Platform that is not available): its word-processor editor window. Closing it is TopComponent.close().
 */
package org.joeffice.wordprocessor;

import org.joeffice.desktop.ui.OfficeTopComponent;

public class WordProcessorTopComponent extends OfficeTopComponent {

    public WordProcessorTopComponent() {
        super();
    }
}
