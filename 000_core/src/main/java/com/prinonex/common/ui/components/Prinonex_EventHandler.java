package com.prinonex.common.ui.components;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

/**
 * Runs actions named by their class names, for windows and menus that do not depend on the
 * product module holding the actions. The product registers its own handler with setSingleton.
 */
public abstract class Prinonex_EventHandler {

    private static final Logger LOG = Logger.getLogger(Prinonex_EventHandler.class.getName());
    private static Prinonex_EventHandler singleton;

    public static synchronized Prinonex_EventHandler getSingleton() {
        return singleton;
    }

    public static synchronized void setSingleton(Prinonex_EventHandler handler) {
        singleton = handler;
    }

    /** The class loader that resolves the action class names; by default the system one. */
    public ClassLoader getReferenceClassLoader() {
        ClassLoader cl = Lookup.getDefault().lookup(ClassLoader.class);
        return cl != null ? cl : Prinonex_EventHandler.class.getClassLoader();
    }

    /** Performs the action of that class name. */
    public void invokeActionMethod(String classRef) {
        SystemAction action = _findAction(classRef);
        if (action instanceof CallableSystemAction) {
            ((CallableSystemAction) action).performAction();
        } else if (action != null) {
            action.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, classRef));
        }
    }

    /** Runs the action of that class name on the argument; the product's handler says which actions take one. */
    public void invokeActionMethod(String classRef, Object methodArg) {
    }

    /** Calls the one-String-argument method methodName of the action of that class name. */
    public void invokeActionMethod(String classRef, String methodName, String methodArg) {
        SystemAction action = _findAction(classRef);
        if (action == null) {
            return;
        }
        try {
            Method method = action.getClass().getMethod(methodName, String.class);
            method.invoke(action, methodArg);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ex) {
            LOG.log(Level.WARNING, "Cannot call " + classRef + "." + methodName, ex);
        }
    }

    @SuppressWarnings("unchecked")
    private SystemAction _findAction(String classRef) {
        try {
            Class<?> cls = Class.forName(classRef, true, getReferenceClassLoader());
            return SystemAction.get((Class<? extends SystemAction>) cls);
        } catch (ClassNotFoundException | ClassCastException ex) {
            LOG.log(Level.WARNING, "No action " + classRef, ex);
            return null;
        }
    }
}
