/*
 * Provides one shared manager, built on the XKria control manager, that passes two module class
 * and method names to the inherited triggerClassMethod2 and looks up the class loader of a named
 * class.
 */
package com.prinonex.xfem.dataflow.control.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_DataFlow_Control_Manager;

import java.util.logging.Level;
import java.util.logging.Logger;

public class XFEM_DataFlow_Control_Manager extends XKria_DataFlow_Control_Manager
{
    private static XFEM_DataFlow_Control_Manager _singleton = null;
        
    private XFEM_DataFlow_Control_Manager(){
    }
    
    public static XFEM_DataFlow_Control_Manager getInstance(){
        // The instance is created on the first call, and later calls return that same object.
        if(_singleton == null){
            _singleton = new XFEM_DataFlow_Control_Manager();
        }
        return _singleton;
    }
    
    public void triggerModuleCalculations(){
        triggerClassMethod2("com.prinonex.ms1.module1.MS1Mod1Class1", "calculate1");
        triggerClassMethod2("com.prinonex.ms2.module2.MS2Mod2Class2", "calculate2");
    }
    
    public ClassLoader getModuleClassLoader(String classname){
        ClassLoader loader = null;
        try {
            // If the class cannot be found, the error is logged at SEVERE level and null is
            // returned.
            loader = Class.forName(classname).getClassLoader();
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(XFEM_DataFlow_Control_Manager.class.getName()).log(Level.SEVERE, null, ex);
        }
        return loader;        
    }
    
    public void notifyModuleUpdate(String modMainClassName){
    }

}
