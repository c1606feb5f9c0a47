/*
 * Runs desktop actions that are named by fully qualified class name. Each method loads the class
 * and fetches its shared SystemAction instance. It passes a template or view identifier to the
 * action types that accept one, then runs the action only when the active project has an active
 * well, with a few named exceptions in the simplest overload. The chart-returning variants differ
 * only in which action types they ask for a ChartPanel; they return null when no panel is produced
 * or the class is missing. The flag-only overload also suspends chart rendering and schedules a
 * refresh of cached chart panels once the UI is ready, and reflection handles calls to a named
 * method.
 */
package com.prinonex.xfem.ui.utils;

import com.petrabytes.data.filter.actions.DataFilter_AddPopUpMenuAction;
import com.prinonex.action.util.PBCallableSystemAction;
import com.prinonex.action.util.PBCompositorCallableSystemAction;
import com.prinonex.common.ui.components.Prinonex_EventHandler;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.ui.util.GenericChartDisplaySetting;
import com.prinonex.xfem.ui.actions.View_Template_Action;
import com.prinonex.xfem.ui.actions.XFEM_Interpretation_Action;
import com.prinonex.xfem.ui.actions.XFEM_NCT_Action;
import com.prinonex.xfem.ui.actions.XFEM_Overburden_Action;
import com.prinonex.xfem.ui.actions.XKria_DataCompositor_Action;
import com.prinonex.xkria.views.XKria_View_Manager;
import com.prinonex.xkria.views.utils.ChartPanelCacheRegistry;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jfree.chart.ChartPanel;
import org.openide.modules.ModuleInfo;
import org.openide.modules.Modules;
import org.openide.util.Exceptions;
import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.WindowManager;
import org.witsml.schemas.x1Series.ObjWell;

/**
 * Two overloads are marked as overrides of the base handler's dispatch; the rest add
 * template-aware, chart-returning and argument-passing variants.
 */
public class XFEM_EventHandler extends Prinonex_EventHandler {

    /**
     * Returns the loader that defined this class; the Class.forName calls here resolve names
     * through that same loader, so an action class must be visible to it.
     */
    public ClassLoader getReferenceClassLoader() {
        return XFEM_EventHandler.class.getClassLoader();
    }

    /**
     * Delegates with isCustomTrack set to false, so a PBCallableSystemAction runs in its
     * non-custom-track mode.
     */
    @Override
    public void invokeActionMethod(String classRef) {
        invokeActionMethod(classRef, false);
    }

    /**
     * With an active well, a PBCallableSystemAction receives the custom-track flag and any other
     * action runs plainly. Without a well, only four named actions run and any other returns
     * early. With no active project the action does not run, but the UI-ready task is still
     * scheduled; it re-enables rendering and stops when it finds no project.
     */
    public void invokeActionMethod(String classRef, final boolean isCustomTrack) {
        try {
            // Chart panel rendering is switched off while the action runs. The UI-ready task
            // below switches it back on; the early return for a disallowed action without a well
            // and a missing class switch it back on at once.
            GenericChartDisplaySetting.getInstance().setRenderChartPanelData(false);
            // An unknown class name jumps to the ClassNotFoundException handler below.
            Class classInstance = Class.forName(classRef);
            // SystemAction.get returns the shared singleton for the class, so values set on it by
            // the template overloads stay on that same instance between calls.
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                ObjWell activeWell = activeProject.getActiveWell();
                if (activeWell != null) {
                    // PBCallableSystemAction offers performAction(boolean) for the custom-track
                    // flag; every other action goes through the no-argument form.
                    if (action instanceof PBCallableSystemAction) {
                        ((PBCallableSystemAction) action).performAction(isCustomTrack);
                    } else {
                        action.performAction();
                    }

                } else {
                    // Without an active well only a few project-level actions may run
                    if (classRef.equals("com.prinonex.xfem.ui.actions.XFEM_RemoveActiveWellAction")
                            || classRef.equals("com.prinonex.xfem.ui.actions.XFEM_Close_Project_Action")) {
                        action.performAction();
                    } else if (classRef.equals("com.prinonex.xfem.ui.actions.AddNewWorkFlow")
                            || classRef.equals("com.prinonex.xfem.ui.actions.ClearTemplateEncapsulator")) {
                        action.performAction();
                    } else {
                        // Any other action is skipped, and rendering must be turned back on here
                        // because this path returns before the UI-ready task is scheduled.
                        GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
                        return;
                    }
                }
            }

            // invokeWhenUIReady runs the Runnable on the AWT event thread once the window system
            // is ready, so rendering is re-enabled and panels are notified there rather than
            // inside this call.
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                public void run() {
                    GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);

                    // The project is read again because the action just run may have replaced or
                    // cleared it.
                    PetraBytes_Project activeProject = 
                            PetraBytes_Manager.getInstance().getActiveProject();
                    if (activeProject == null) {
                        return;
                    }
                    String projectName = activeProject.getProject_Properties().getProjectName();
                    
                    // Cached chart panels are notified only for the active well, its active
                    // wellbore and the view currently shown for them; with no active well nothing
                    // is refreshed.
                    if (activeProject.getActiveWell() != null) {
                        String _activeWellID = activeProject.getActiveWell().getUid();
                        String _activeWellboreID = activeProject.getActiveWellbore(_activeWellID);

                        String templateID = XKria_View_Manager.getInstance().
                                getCurrentViewIDForWellbore(_activeWellID, _activeWellboreID);
                        ChartPanelCacheRegistry.getInstance().notifyChartPanelsForView(
                                projectName, _activeWellID, _activeWellboreID, templateID, true);
                    }
                }
            });

        } catch (ClassNotFoundException ex) {
            // Rendering was switched off before the lookup failed, so it is switched back on
            // before the error is reported.
            GenericChartDisplaySetting.getInstance().setRenderChartPanelData(true);
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Same as the three-argument form with isCustomTrack set to false.
     */
    public void invokeActionMethod(String classRef, String templById) {
        invokeActionMethod(classRef, templById, false);
    }

    /**
     * templById is applied before any project or well check, so it is set on the shared action
     * even when the action then does not run. Unlike the flag-only overload, this method leaves
     * rendering alone and schedules no refresh.
     */
    public void invokeActionMethod(String classRef, String templById, boolean isCustomTrack) {
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            // The three checks are separate ifs, so an action matching more than one of these
            // types receives the value through each matching setter.
            if (action instanceof XFEM_NCT_Action) {
                ((XFEM_NCT_Action) action).setParameter(templById);
            }
            if (action instanceof XKria_DataCompositor_Action) {
                ((XKria_DataCompositor_Action) action).setParameter(templById);
            }

            if (action instanceof View_Template_Action) {
                ((View_Template_Action) action).setTemplateName(templById);
            }

            PetraBytes_Project activeProject = 
                    PetraBytes_Manager.getInstance().getActiveProject();
            // With no project the action is skipped but control still reaches the module lookup;
            // with no active well the method returns before it.
            if (activeProject != null) {
                ObjWell activeWell = activeProject.getActiveWell();
                if (activeWell == null) {
                    return;
                }

                if (action instanceof PBCallableSystemAction) {                   
                    ((PBCallableSystemAction) action).performAction(isCustomTrack);
                } else {
                    action.performAction();
                }
            }
            // Modules.ownerOf gives the ModuleInfo of the module that owns the action class, or
            // null when no module owns it; the result is only printed to standard output.
            ModuleInfo ownerOf = Modules.getDefault().ownerOf(classInstance);
            System.out.println(ownerOf);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns the ChartPanel built by an NCT or overburden action; other action types run for
     * their side effects and null is returned. Null is also returned when there is no project, no
     * active well or no such class. With no project the method returns before the well check and
     * the module lookup.
     */
    public ChartPanel overburdenInvokeActionMethod(String classRef, String templById, boolean isCustomTrack) {
        ChartPanel chartPanel = null;
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            if (action instanceof XFEM_NCT_Action) {
                ((XFEM_NCT_Action) action).setParameter(templById);
            }
            if (action instanceof XKria_DataCompositor_Action) {
                ((XKria_DataCompositor_Action) action).setParameter(templById);
            }

            if (action instanceof View_Template_Action) {
                ((View_Template_Action) action).setTemplateName(templById);
            }

            PetraBytes_Project activeProject = 
                    PetraBytes_Manager.getInstance().getActiveProject();
            // templById has already been applied to the shared action when this early return is
            // taken.
            if (activeProject == null) {
                return chartPanel;
            }
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                // The first matching type wins, so the chart-producing types are tested before the
                // general PBCallableSystemAction branch.
                if (action instanceof XFEM_NCT_Action) {
                    chartPanel = ((XFEM_NCT_Action) action).nctPerformAction(isCustomTrack);
                } else if (action instanceof XFEM_Overburden_Action) {

                    chartPanel = ((XFEM_Overburden_Action) action).overburdenPerformAction(isCustomTrack);

                } else if (action instanceof PBCallableSystemAction) {
                    ((PBCallableSystemAction) action).performAction(isCustomTrack);
                } else {
                    action.performAction();
                }

            }
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
        return chartPanel;
    }

    /**
     * Same flow as overburdenInvokeActionMethod plus XFEM_Interpretation_Action, whose
     * porepressurePerformAction also yields a panel; only these three types can return a non-null
     * ChartPanel.
     */
    public ChartPanel porepressureInvokeActionMethod(String classRef, String templById, boolean isCustomTrack) {
        ChartPanel chartPanel = null;
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            if (action instanceof XFEM_NCT_Action) {
                ((XFEM_NCT_Action) action).setParameter(templById);
            }
            if (action instanceof XKria_DataCompositor_Action) {
                ((XKria_DataCompositor_Action) action).setParameter(templById);
            }

            if (action instanceof View_Template_Action) {
                ((View_Template_Action) action).setTemplateName(templById);
            }

            PetraBytes_Project activeProject = 
                    PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject == null) {
                return chartPanel;
            }
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                if (action instanceof XFEM_NCT_Action) {
                    chartPanel = ((XFEM_NCT_Action) action).nctPerformAction(isCustomTrack);
                } else if (action instanceof XFEM_Overburden_Action) {

                    chartPanel = ((XFEM_Overburden_Action) action).overburdenPerformAction(isCustomTrack);

                } else if (action instanceof XFEM_Interpretation_Action) {
                    chartPanel = ((XFEM_Interpretation_Action) action).porepressurePerformAction(isCustomTrack);
                } else if (action instanceof PBCallableSystemAction) {
                    ((PBCallableSystemAction) action).performAction(isCustomTrack);
                } else {
                    action.performAction();
                }

            }
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
        return chartPanel;
    }

    /**
     * Narrowest chart variant: only an NCT action yields a panel, and any other action runs
     * through the general branches and returns null.
     */
    public ChartPanel nctInvokeActionMethod(String classRef, String templById, boolean isCustomTrack) {
        ChartPanel chartPanel = null;
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            if (action instanceof XFEM_NCT_Action) {
                ((XFEM_NCT_Action) action).setParameter(templById);
            }
            if (action instanceof XKria_DataCompositor_Action) {
                ((XKria_DataCompositor_Action) action).setParameter(templById);
            }

            if (action instanceof View_Template_Action) {
                ((View_Template_Action) action).setTemplateName(templById);
            }

            PetraBytes_Project activeProject = 
                    PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject == null) {
                return chartPanel;
            }
            ObjWell activeWell = activeProject.getActiveWell();
            if (activeWell != null) {
                if (action instanceof XFEM_NCT_Action) {
                    chartPanel = ((XFEM_NCT_Action) action).nctPerformAction(isCustomTrack);
                } else if (action instanceof PBCallableSystemAction) {
                    ((PBCallableSystemAction) action).performAction(isCustomTrack);
                } else {
                    action.performAction();
                }

            }
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
        return chartPanel;
    }

    /**
     * Only PBCompositorCallableSystemAction yields a panel. Every other action runs through plain
     * performAction, with no custom-track flag even for a PBCallableSystemAction. With no project
     * the module lookup still runs; with no active well the method returns null before it.
     */
    public ChartPanel compositorInvokeActionMethod(String classRef, String templById, boolean isCustomTrack) {
        ChartPanel chartPanel = null;
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            if (action instanceof XFEM_NCT_Action) {
                ((XFEM_NCT_Action) action).setParameter(templById);
            }
            if (action instanceof XKria_DataCompositor_Action) {
                ((XKria_DataCompositor_Action) action).setParameter(templById);
            }

            if (action instanceof View_Template_Action) {
                ((View_Template_Action) action).setTemplateName(templById);
            }

            PetraBytes_Project activeProject = 
                    PetraBytes_Manager.getInstance().getActiveProject();
            if (activeProject != null) {
                ObjWell activeWell = activeProject.getActiveWell();
                if (activeWell == null) {
                    return chartPanel;
                }

                if (action instanceof PBCompositorCallableSystemAction) {
                    // CompositorperformAction receives the custom-track flag, and its return value
                    // becomes the method's result.
                    chartPanel = ((PBCompositorCallableSystemAction) action).CompositorperformAction(isCustomTrack);
                } else {
                    action.performAction();
                }

            }
            ModuleInfo ownerOf = Modules.getDefault().ownerOf(classInstance);
            System.out.println(ownerOf);
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        }
        return chartPanel;
    }

    /**
     * Calls a method named methodName that takes one String and is declared directly on the action
     * class, since getDeclaredMethod ignores inherited methods. The template value is applied
     * first, as in the other overloads, and no project or well check is made. Exceptions thrown by
     * the target arrive wrapped in InvocationTargetException and are only logged; a non-public
     * method fails with IllegalAccessException because accessibility is never changed.
     */
    @Override
    public void invokeActionMethod(String classRef, String methodName, String methodArg) {
        // One String parameter, so the target must be declared as methodName(String).
        Class<?>[] paramString = new Class<?>[1];
        paramString[0] = String.class;
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction action = (CallableSystemAction) SystemAction.get(classInstance);
            if (action instanceof XFEM_NCT_Action) {
                ((XFEM_NCT_Action) action).setParameter(methodArg);
            }
            if (action instanceof XKria_DataCompositor_Action) {
                ((XKria_DataCompositor_Action) action).setParameter(methodArg);
            }
            if (action instanceof View_Template_Action) {
                ((View_Template_Action) action).setTemplateName(methodArg);
            }

            // A missing method, or one with a different parameter type, ends in
            // NoSuchMethodException, which is logged below.
            Method callableMethod = classInstance.getDeclaredMethod(methodName, paramString);
            callableMethod.invoke(action, methodArg);
            ModuleInfo ownerOf = Modules.getDefault().ownerOf(classInstance);
            System.out.println(ownerOf);

        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (NoSuchMethodException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalAccessException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } catch (InvocationTargetException ex) {
            Exceptions.printStackTrace(ex);
        }

    }

    /**
     * Only DataFilter_AddPopUpMenuAction is handled here; for any other action class the call does
     * nothing.
     */
    public void invokeActionMethod(String classRef, Object methodArg) {
        Class<?>[] paramString = new Class<?>[1];
        paramString[0] = Object.class;
        try {
            Class classInstance = Class.forName(classRef);
            CallableSystemAction newAction = (CallableSystemAction) SystemAction.get(classInstance);
            if (newAction instanceof DataFilter_AddPopUpMenuAction) {
                // An argument that is not a ChartPanel, including null, is ignored, so the action
                // never runs without a panel set.
                if (methodArg instanceof ChartPanel) {
                    ((DataFilter_AddPopUpMenuAction) newAction).setChartPanel((ChartPanel) methodArg);
                    newAction.performAction();
                }
            }
        } catch (ClassNotFoundException ex) {
            Exceptions.printStackTrace(ex);
        } catch (SecurityException ex) {
            Exceptions.printStackTrace(ex);
        } catch (IllegalArgumentException ex) {
            Exceptions.printStackTrace(ex);
        } 
    }

}
