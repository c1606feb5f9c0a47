/*
 * Stand-in for org.joeffice.spreadsheet.SpreadsheetTopComponent of Joeffice (an office suite on the NetBeans
 * Platform that is not available): its spreadsheet editor window. Closing it is TopComponent.close().
 */
package org.joeffice.spreadsheet;

import org.joeffice.desktop.ui.OfficeTopComponent;

public class SpreadsheetTopComponent extends OfficeTopComponent {

    public SpreadsheetTopComponent() {
        super();
    }
}
