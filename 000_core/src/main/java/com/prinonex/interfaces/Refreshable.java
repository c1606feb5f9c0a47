package com.prinonex.interfaces;

/**
 * A window whose content can be read again from the project file.
 */
public interface Refreshable {

    void refresh();
}
