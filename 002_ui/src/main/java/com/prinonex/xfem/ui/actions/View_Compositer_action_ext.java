/*
 * Compositor view action whose settings step also passes the IMPORTING_LOGS flag to the views
 * utility, along with the project and view name.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.well.common.ui.util.XKria_Views_Utility;

public class View_Compositer_action_ext extends View_Compositer_action{
	   
	
	protected static final int IMPORTING_LOGS=1;
	protected void updateSettings(PetraBytes_Project ACTIVE_PROJECT)
	    {
	    	XKria_Views_Utility.getInstance().updateSettings(ACTIVE_PROJECT, "Compositor View",IMPORTING_LOGS);
	    }
	
}
