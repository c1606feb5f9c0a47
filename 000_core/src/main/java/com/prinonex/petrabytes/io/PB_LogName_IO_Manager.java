package com.prinonex.petrabytes.io;

import com.prinonex.xkria.data.encapsulators.LogName_Encapsulator;

/**
 * The names of the calculated (reserved) logs of the active project, which imported logs must not
 * take. Stored in the project file as LogName_Encapsulator XML in {@code /<project>/Settings/CalculatedLogNames}.
 */
public class PB_LogName_IO_Manager {

    private static PB_LogName_IO_Manager _instance;

    private LogName_Encapsulator lognameEncapsulator;

    private PB_LogName_IO_Manager() {
    }

    public static synchronized PB_LogName_IO_Manager getInstance() {
        if (_instance == null) {
            _instance = new PB_LogName_IO_Manager();
        }
        return _instance;
    }

    /**
     * The reserved log names of the active project; null when none are known.
     */
    public LogName_Encapsulator getLognameEncapsulator() {
        if (lognameEncapsulator == null) {
            // GAP: read /<active project>/Settings/CalculatedLogNames of the active project's file and
            // unmarshal it into lognameEncapsulator (stays null when absent).
        }
        return lognameEncapsulator;
    }

    /**
     * Drops the singleton and the names it holds (on project close).
     */
    public static synchronized void reset() {
        _instance = null;
    }
}
