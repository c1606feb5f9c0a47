/*
 * Contract for objects that can redraw their display when asked.
 */
package com.prinonex.xfem.ui.actions;

public interface IUpdateDisplay {
    public void updateDisplay ( );
}
