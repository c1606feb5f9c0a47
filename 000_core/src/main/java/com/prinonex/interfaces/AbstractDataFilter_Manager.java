package com.prinonex.interfaces;

/**
 * The data-filter manager of the running product, registered at start so that modules that do
 * not depend on the data-filter module can reach it.
 */
public abstract class AbstractDataFilter_Manager {

    private static AbstractDataFilter_Manager instance;

    public static synchronized void setInstance(AbstractDataFilter_Manager manager) {
        instance = manager;
    }

    public static synchronized AbstractDataFilter_Manager getInstance() {
        return instance;
    }
}
