/*
 * Runs report generation synchronously through the shared report generator and keeps a running
 * flag that callers can poll.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.xfem.reportmodule.XFEMReportGenerator;

import java.io.File;

public class GenerateReportWorker  {

    /**
     * Starts true, so isRunning returns true even before prepareForReport has ever been called.
     */
    private boolean running = true;
    
    public GenerateReportWorker (){
        
    }

    /**
     * Blocks the calling thread until generateReport returns or throws; only then does running
     * become false.
     */
    public void   prepareForReport ( PetraBytes_Project pBProject, File logoFile, File hdfFileF, File tempOutPutFolder) {

        running = true;

        try {
            XFEMReportGenerator.getInstance().generateReport(pBProject, logoFile, hdfFileF, tempOutPutFolder);

        } finally {
            running = false;
        }
    
        

    }

    public boolean isRunning(){
        return running;
    }
    
}
