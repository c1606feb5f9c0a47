/*
 * Builds a fixed catalog of data-flow module descriptors and hands it to a DataFlow_Registry. Each
 * private _add method fills one ModuleDescriptor with a name, UID, sequence number, manager class
 * name and parameters, dependency UIDs, and maps of named input and output DataDescriptors, then
 * appends it to the one shared encapsulator. Modules are wired together only by strings: an input
 * names a (UID, key) pair that another descriptor declares as an output, so renaming a key on one
 * side silently breaks the link. A single lazily created instance owns the encapsulator, and
 * initialize or initialize_pass must run before the registry or getDataFlowXMLString sees any
 * descriptors.
 */
package com.prinonex.xfem.ui.mod;

import com.prinonex.xkria.dataflow.mod.DataDescriptor;
import com.prinonex.xkria.dataflow.mod.DataFlow_Registry;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptor;
import com.prinonex.xkria.dataflow.mod.ModuleDescriptorEncapsulator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide holder of the default module catalog; the private constructor together with
 * getInstance means every caller shares the same encapsulator and the same XML string field.
 */
public class XFEM_Module_Manager {
    /**
     * Null until the first getInstance call creates the instance; after that the same object is
     * returned for the life of the class.
     */
    private static XFEM_Module_Manager _singleton = null;
    
    /**
     * The one encapsulator every _add method appends to; it is final, so re-running initialize
     * adds to this same object instead of starting a fresh catalog.
     */
    private final ModuleDescriptorEncapsulator moduleDescriptorEncapsulator = new ModuleDescriptorEncapsulator();
    /**
     * Stays null until initialize_pass stores the registry's result here; initialize never touches
     * it.
     */
    private String dataFlowXMLString;
    
    /**
     * Stamps the encapsulator with the registry's current data-flow version before any descriptor
     * can be added, because each add method runs only after the instance exists.
     */
    private XFEM_Module_Manager()    {
        moduleDescriptorEncapsulator.setDataFlowVersion(DataFlow_Registry.CURRENT_DATAFLOW_VERSION);
    }
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call;
     * the null check is the only guard around creation.
     */
    public static XFEM_Module_Manager getInstance()  {
        if (_singleton == null) {
            _singleton = new XFEM_Module_Manager();
        }
        
        return _singleton;
    }
    
    /**
     * Fills the catalog first and only then passes the encapsulator to the registry with the flag
     * true, so the registry receives all 30 descriptors. Calling it a second time appends the full
     * set again to the same encapsulator, and whatever addModuleDescriptor does with a repeated
     * UID then applies.
     */
    public void initialize(DataFlow_Registry dfregistry) {
        createDefaultModuleDescriptorList();
        dfregistry.initDefaultEncapsulator(true, moduleDescriptorEncapsulator);
    }

    /**
     * Same catalog build as initialize, but calls the registry's _xml variant, which takes no flag
     * and returns a String that is kept in dataFlowXMLString for getDataFlowXMLString. Repeated
     * calls also append the descriptors again before the registry runs.
     */
    public void initialize_pass(DataFlow_Registry dfregistry) {
        createDefaultModuleDescriptorList();
        dataFlowXMLString = dfregistry.initDefaultEncapsulator_xml(moduleDescriptorEncapsulator);
    }
    
    /**
     * Appends 30 descriptors in the order written below; that order is only insertion order, since
     * each descriptor sets its own sequence number. Moving a call therefore changes where a module
     * sits in the encapsulator but not the sequence number it reports.
     */
    private void createDefaultModuleDescriptorList() {
        _addDDRDescriptor();
        
        _addDensityCompositerDescriptor();
        _addResistivityCompositorDescriptor();
        _addGammaCompositorDescriptor();
        _addCaliperCompositorDescriptor();
        _addPorosityDescriptor();
        _addShearSlownessCompositerDescriptor();
        
        _addSonicCompositorDescriptor();
        _addMudWeightDescriptor();
        _addVshaleCompositor();
        
        _addPseudoDensityDescriptor();
        _addOverburdenCompositorDescriptor();
        
        _addOverburdenDescriptor();
        _addLithologyDescriptor();
        
        _addRockPropertiesDescriptor();
        
        _addDensityNCTDescriptor();
        _addSonicNCTDescriptor();
        _addResistivityNCTDescriptor();
        _addInterpretationDescriptor();
        _addPorePressureDescriptor();
        
        _addCentroidBuoyancyDescriptor();
        _addPPDepletionDescriptor();
        _addPorePressureCompositeDescriptor();
        _addHorizontalStressDescriptor();
        _addFractureGradientDescriptor();
        _addFGCompositeDescriptor();
        _addBreakoutDescriptor();
        _addPredictMWDescriptor();
        _addResultAnalysisDescriptor();
        _addQRADescriptor();
    }
    
    /**
     * Returns the field itself rather than a copy, so callers see descriptors that initialize or
     * initialize_pass appended and whatever changes they make to it later.
     */
    public ModuleDescriptorEncapsulator getModuleDescriptorEncapsulator()   {
        return moduleDescriptorEncapsulator;
    }
    
    /**
     * Registers a module that declares no inputs and no dependencies, with sequence number 1, so
     * it stands at the start of the graph; its one output uses the two-argument DataDescriptor
     * form with no label.
     */
    private void _addDDRDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Drilling Reports Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.ddr.mod");
        
        String managerClassName = "com.prinonex.ddr.mod.DDR_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        // Three parameters: the module's own UID first, then two empty strings; the compositor
        // descriptors below pass four elements instead.
        Object[] managerClassParams = {"xkria.ddr.mod", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        // The output key ddr.events.Mud_Weight does not follow the UID-plus-.output1 pattern the
        // compositors use, and no input map built in this class names it.
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.ddr.mod", "ddr.events.Mud_Weight"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Template for the compositor descriptors: same manager class, sequence number 1, no inputs or
     * dependencies, parameters of UID plus a type word plus two empty strings, and one output
     * keyed UID + ".output1". Only the UID, type word and label change between them.
     */
    private void _addDensityCompositerDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Density Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.density");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        // The type word "density" is what separates this module from the other compositors sharing
        // Compositor_Module_Manager; the UID is repeated as the first element.
        Object[] managerClassParams = {"xkria.compositor.density", "density", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // This exact pair is read back by the overburden compositor as Input0, the density NCT
        // module as Input0 and rock properties as Input1, so the UID and key must stay character
        // for character identical in all four places.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.density", "xkria.compositor.density.output1", "Density Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Same compositor template, with type word "Shear Slowness" passed with capitals and a space
     * as it stands.
     */
    private void _addShearSlownessCompositerDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Shear Slowness Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.shear_slowness");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.shear_slowness", "Shear Slowness", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // The key contains "shear slowness" with a space, unlike the underscore in the UID; rock
        // properties' Input4 repeats this exact string, so any change here must be mirrored there.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.shear_slowness", "xkria.compositor.shear slowness.output1", "Shear Slowness Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    
    /**
     * Compositor for sonic data; its output pair is the input most widely reused among the
     * compositors, read by pseudo density, the sonic NCT module, the pore pressure module and rock
     * properties.
     */
    private void _addSonicCompositorDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Sonic Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.sonic");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.sonic", "sonic", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Four consumers repeat xkria.compositor.sonic / xkria.compositor.sonic.output1 verbatim,
        // as Input0 or Input1 depending on the module.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.sonic", "xkria.compositor.sonic.output1", "Sonic Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Compositor for resistivity; its output feeds only the resistivity NCT module as Input0,
     * while result analysis lists its UID as a dependency without reading data from it.
     */
    private void _addResistivityCompositorDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Resistivity Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.resistivity");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.resistivity", "resistivity", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.resistivity", "xkria.compositor.resistivity.output1", "Resistivity Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Compositor for gamma; lithology reads its output as Input0 and rock properties as Input3,
     * and both also list its UID as a dependency.
     */
    private void _addGammaCompositorDescriptor() {        
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Gamma Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.gamma");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.gamma", "gamma","",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.gamma", "xkria.compositor.gamma.output1", "Gamma Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Compositor for mud weight, type word "mud weight" with a space; the module's UID is
     * xkria.compositor.mudweight without a separator.
     */
    private void _addMudWeightDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Mud Weight Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.mudweight");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.mudweight", "mud weight", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // The output key spells mud_weight with an underscore while the UID has none; breakout
        // width's Input9 repeats this key exactly, so the two spellings must be kept as they are
        // on both sides.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.mudweight", "xkria.compositor.mud_weight.output1", "Mud Weight Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Builds a shear velocity compositor descriptor in the same shape as the other compositors,
     * with type word "shear velocity" and output key xkria.compositor.shear_velocity.output1.
     */
    private void _addShearVelocityCompositor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Shear Velocity Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.shear_velocity");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.shear_velocity", "shear velocity", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.shear_velocity", "xkria.compositor.shear_velocity.output1", "Shear Velocity Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Compositor for vshale with type word "vshale"; no input map in this class names its output
     * pair.
     */
    private void _addVshaleCompositor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("VShale Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.vshale");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.vshale", "vshale", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.vshale", "xkria.compositor.vshale.output1", "VShale Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Compositor for porosity; rock properties reads its output as Input2 and result analysis
     * lists its UID as a dependency.
     */
    private void _addPorosityDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Porosity Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.porosity");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.porosity", "porosity", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.porosity", "xkria.compositor.porosity.output1", "Porosity Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Compositor for caliper; it appears only in result analysis's dependency list, and no input
     * map here reads its output.
     */
    private void _addCaliperCompositorDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Caliper Compositor Module");
        compositorMod.setSequenceNumber(1);
        compositorMod.setUID("xkria.compositor.caliper");
        
        String managerClassName = "com.prinonex.xkria.compositor.mod.Compositor_Module_Manager";
        compositorMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.compositor.caliper", "caliper", "",""};
        compositorMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.caliper", "xkria.compositor.caliper.output1", "Caliper Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    
    /**
     * Lithology is the first descriptor here to declare both a dependency and an input on another
     * module, the gamma compositor, and it gets sequence number 3.
     */
    private void _addLithologyDescriptor() {
        ModuleDescriptor lithologyMod = new ModuleDescriptor();
        
        lithologyMod.setName("Lithology Module");
        lithologyMod.setUID("xkria.lithology");
        
        String managerClassName = "com.prinonex.xkria.lithology.mod.Lithology_Module_Manager";
        lithologyMod.setManagerClassName(managerClassName);
        // Three parameters with the UID first and no type word, unlike the four-element compositor
        // arrays.
        Object[] managerClassParams = {"xkria.lithology", "","" };
        lithologyMod.setManagerClassParams(managerClassParams);
        
        // Dependency and input name the same gamma compositor; the dependency list holds UIDs
        // only, while the input map below carries the full (UID, key, label) triple.
        lithologyMod.getDependencyUIDs().add("xkria.compositor.gamma");
        
        // Set after the dependency is added rather than near the name; these are separate setter
        // calls, so their position in the method does not tie them together.
        lithologyMod.setSequenceNumber(3);

        HashMap<String, DataDescriptor> lithologyInputDescriptors = new HashMap<String, DataDescriptor>();
        lithologyInputDescriptors.put("Input0", new DataDescriptor("xkria.compositor.gamma", "xkria.compositor.gamma.output1", "Gamma Composite"));
        
        lithologyMod.setInputs(lithologyInputDescriptors);
        
        // Every other module that relies on lithology here lists xkria.lithology only as a
        // dependency UID and never names this output pair as an input.
        HashMap<String, DataDescriptor> lithologyOutputDescriptors = new HashMap<String, DataDescriptor>();
        lithologyOutputDescriptors.put("Output0", new DataDescriptor("xkria.nct.lithology", "xkria.nct.density.output1", "Lithology"));
        lithologyMod.setOutputs(lithologyOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(lithologyMod);
    }
    
    /**
     * Pseudo density depends on both sonic and lithology but reads data from sonic only, so the
     * dependency list is wider than the input map.
     */
    private void _addPseudoDensityDescriptor() {
        ModuleDescriptor pseudoDensityMod = new ModuleDescriptor();
        
        pseudoDensityMod.setName("Pseudo Density Module");
        pseudoDensityMod.setSequenceNumber(1);
        pseudoDensityMod.setUID("xkria.pseudodensity");
        
        String managerClassName = "com.prinonex.xkria.pseudodensity.impl.mod.PseudoDensity_Module_Manager";
        pseudoDensityMod.setManagerClassName(managerClassName);
        
        Object[] managerClassParams = {"xkria.pseudodensity", "",""};
        pseudoDensityMod.setManagerClassParams(managerClassParams);
        
        pseudoDensityMod.getDependencyUIDs().add("xkria.compositor.sonic");
        pseudoDensityMod.getDependencyUIDs().add("xkria.lithology");       
        
        HashMap<String, DataDescriptor> inputDescriptors = new HashMap<String, DataDescriptor>();
        inputDescriptors.put("Input0", new DataDescriptor("xkria.compositor.sonic", "xkria.compositor.sonic.output1","Sonic Composite"));
        pseudoDensityMod.setInputs(inputDescriptors);
        
        // The overburden compositor reads this pair as Input1, alongside measured density as
        // Input0.
        HashMap<String, DataDescriptor> outputDescriptors = new HashMap<String, DataDescriptor>();
        outputDescriptors.put("Output0", new DataDescriptor("xkria.pseudodensity", "xkria.pseudodensity.output1", "Pseudo Density"));
        pseudoDensityMod.setOutputs(outputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(pseudoDensityMod);
    }
    
    /**
     * Combines measured density and pseudo density into one overburden density composite with
     * sequence number 2; it uses its own manager class rather than Compositor_Module_Manager,
     * though its parameters keep the four-element compositor shape with type word "density".
     */
    private void _addOverburdenCompositorDescriptor() {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Overburden Compositor Module");
        compositorMod.setSequenceNumber(2);
        compositorMod.setUID("xkria.compositor.overburden");
        
        String managerClassName = "com.prinonex.xkria.overburden.density.impl.mod.OverburdenComposite_Module_Manager";
        Object[] managerClassParams = {"xkria.compositor.overburden", "density","", "" };
        compositorMod.setManagerClassParams(managerClassParams);
        
        compositorMod.setManagerClassName(managerClassName);
        
        compositorMod.getDependencyUIDs().add("xkria.compositor.density");
        
        compositorMod.getDependencyUIDs().add("xkria.pseudodensity");
        
        // One map is handed to setInputs, then gets Input1, then is handed over again; the second
        // call makes sure the descriptor ends up with both Input0 and Input1 whether setInputs
        // keeps the map reference or copies its contents.
        HashMap<String, DataDescriptor> compInputDescriptors = new HashMap<String, DataDescriptor>();
        compInputDescriptors.put("Input0",new DataDescriptor("xkria.compositor.density", "xkria.compositor.density.output1","Density Composite"));
        compositorMod.setInputs(compInputDescriptors);
        
        compInputDescriptors.put("Input1",new DataDescriptor("xkria.pseudodensity", "xkria.pseudodensity.output1","Pseudo Density"));
        compositorMod.setInputs(compInputDescriptors);
        
        // The output key inserts .density before .output1; the overburden module and the pore
        // pressure module both repeat this longer key.
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.compositor.overburden", "xkria.compositor.overburden.density.output1", "Overburden Density Composite"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * Turns the overburden density composite into the overburden output that most downstream
     * modules need, keeping sequence number 2 like its source.
     */
    private void _addOverburdenDescriptor()    {
        ModuleDescriptor compositorMod = new ModuleDescriptor();
        
        compositorMod.setName("Overburden Module");
        compositorMod.setSequenceNumber(2);
        compositorMod.setUID("xkria.overburden");
        
        String managerClassName = "com.prinonex.xkria.overburden.density.impl.mod.Overburden_Module_Manager";
        // Four parameters with type word "density", mirroring the compositor above although this
        // module reads a single composite input.
        Object[] managerClassParams = {"xkria.overburden", "density","", "" };
        compositorMod.setManagerClassParams(managerClassParams);
        
        compositorMod.setManagerClassName(managerClassName);
        
        compositorMod.getDependencyUIDs().add("xkria.compositor.overburden");
        
        HashMap<String, DataDescriptor> compInputDescriptors = new HashMap<String, DataDescriptor>();
        compInputDescriptors.put("Input0",new DataDescriptor("xkria.compositor.overburden", "xkria.compositor.overburden.density.output1","Overburden Density Composite"));
        compositorMod.setInputs(compInputDescriptors);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // xkria.overburden / xkria.overburden.output1 is read by eight descriptors here: the three
        // NCT modules, horizontal stress, breakout width, fracture gradient, predict mud weight
        // and the base QRA module.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.overburden", "xkria.overburden.output1","Overburden"));
        compositorMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(compositorMod);
    }
    
    /**
     * First of three NCT descriptors sharing NCT_Module_Manager; they differ only in the UID, the
     * type word in parameters and which compositor feeds Input0, while Input1 is always the
     * overburden output.
     */
    private void _addDensityNCTDescriptor() {
        ModuleDescriptor nctMod = new ModuleDescriptor();
        
        String managerClassName = "com.prinonex.xkria.nct.mod.NCT_Module_Manager";
        nctMod.setManagerClassName(managerClassName);
        
        nctMod.setName("Density NCT Module");
        nctMod.setSequenceNumber(2);
        nctMod.setUID("xkria.nct.density.pp");
        Object[] managerClassParams = {"xkria.nct.density.pp", "density","", "" };
        nctMod.setManagerClassParams(managerClassParams);
        
        // Three dependencies (density compositor, overburden, lithology) but only two inputs;
        // lithology is required without its data being wired through the input map.
        nctMod.getDependencyUIDs().add("xkria.compositor.density");
        
        nctMod.getDependencyUIDs().add("xkria.overburden");
        
        nctMod.getDependencyUIDs().add("xkria.lithology");
        
        HashMap<String, DataDescriptor> nctInputDescriptors = new HashMap<String, DataDescriptor>();
        nctInputDescriptors.put("Input0",new DataDescriptor("xkria.compositor.density", "xkria.compositor.density.output1","Density Composite"));
        nctInputDescriptors.put("Input1",new DataDescriptor("xkria.overburden", "xkria.overburden.output1","Overburden"));
        nctMod.setInputs(nctInputDescriptors);
        
        
        HashMap<String, DataDescriptor> nctOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Interpretation reads this pair as Input0; its label "Density Pore Pressure" is repeated
        // there too.
        nctOutputDescriptors.put("Output0", new DataDescriptor("xkria.nct.density.pp", "xkria.nct.density.pp.output1", "Density Pore Pressure"));
        nctMod.setOutputs(nctOutputDescriptors);

        moduleDescriptorEncapsulator.addModuleDescriptor(nctMod);
    }

    /**
     * Same NCT shape as the density variant, built with the manager class name declared first;
     * setter order differs between these methods without any code depending on it.
     */
    private void _addSonicNCTDescriptor() {
        String managerClassName = "com.prinonex.xkria.nct.mod.NCT_Module_Manager";
        ModuleDescriptor nctMod = new ModuleDescriptor();
        nctMod.setManagerClassName(managerClassName);
        nctMod.setName("Sonic NCT Module");
        nctMod.setUID("xkria.nct.sonic.pp");
        Object[] managerClassParams = {"xkria.nct.sonic.pp", "sonic", "", "" };
        nctMod.setManagerClassParams(managerClassParams);
        nctMod.setSequenceNumber(2);
        nctMod.getDependencyUIDs().add("xkria.compositor.sonic");
        nctMod.getDependencyUIDs().add("xkria.overburden");
        nctMod.getDependencyUIDs().add("xkria.lithology");
        
        HashMap<String, DataDescriptor> nctInputDescriptors = new HashMap<String, DataDescriptor>();
        nctInputDescriptors.put("Input0", 
                new DataDescriptor("xkria.compositor.sonic", "xkria.compositor.sonic.output1", "Sonic Composite"));
        nctInputDescriptors.put("Input1", new DataDescriptor("xkria.overburden", "xkria.overburden.output1", "Overburden"));
        nctMod.setInputs(nctInputDescriptors);
        
        HashMap<String, DataDescriptor> nctOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Interpretation reads this as Input1, between the density and resistivity results.
        nctOutputDescriptors.put("Output0", new DataDescriptor("xkria.nct.sonic.pp", "xkria.nct.sonic.pp.output1", "Sonic Pore Pressure"));
        nctMod.setOutputs(nctOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(nctMod);
    }

    /**
     * Resistivity variant of the NCT descriptor; the sequence number 2 is set after the
     * dependencies but matches the other two NCT modules.
     */
    private void _addResistivityNCTDescriptor() {
        String managerClassName = "com.prinonex.xkria.nct.mod.NCT_Module_Manager";
        ModuleDescriptor nctMod = new ModuleDescriptor();
        nctMod.setName("Resistivity NCT Module");
        nctMod.setManagerClassName(managerClassName);
        nctMod.setUID("xkria.nct.resistivity.pp");
        Object[] managerClassParams = {"xkria.nct.resistivity.pp", "resistivity", "", "" };
        nctMod.setManagerClassParams(managerClassParams);
        nctMod.getDependencyUIDs().add("xkria.compositor.resistivity");
        nctMod.getDependencyUIDs().add("xkria.overburden");
        nctMod.getDependencyUIDs().add("xkria.lithology");
        
        nctMod.setSequenceNumber(2);
        
        HashMap<String, DataDescriptor> nctInputDescriptors = new HashMap<String, DataDescriptor>();
        nctInputDescriptors.put("Input0", 
                new DataDescriptor("xkria.compositor.resistivity", "xkria.compositor.resistivity.output1", "Resistivity Composite"));        
        nctInputDescriptors.put("Input1", new DataDescriptor("xkria.overburden", "xkria.overburden.output1", "Overburden"));
        nctMod.setInputs(nctInputDescriptors);
        
        HashMap<String, DataDescriptor> nctOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Interpretation reads this as Input2, completing the three-way density, sonic and
        // resistivity set.
        nctOutputDescriptors.put("Output0", new DataDescriptor("xkria.nct.resistivity.pp", "xkria.nct.resistivity.pp.output1", "Resistivity Pore Pressure"));
        nctMod.setOutputs(nctOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(nctMod);
    }

    /**
     * Merges the three NCT pore pressure outputs into one interpreted result, with sequence number
     * 4; its UID has no xkria. prefix, and its parameters carry the type word "emw".
     */
    private void _addInterpretationDescriptor() {
        ModuleDescriptor interpretationMod = new ModuleDescriptor();
        
        interpretationMod.setName("Porepressure Interpretation Module");
        interpretationMod.setUID("interpretation.pp");
        String managerClassName = "com.prinonex.interpretation.mod.Interpretation_Module_Manager";
        interpretationMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"interpretation.pp", "emw","","" };
        interpretationMod.setManagerClassParams(managerClassParams);
        
        // Four dependencies: the three NCT modules whose outputs it reads plus lithology, which
        // again appears only as a dependency.
        interpretationMod.getDependencyUIDs().add("xkria.nct.density.pp");
        interpretationMod.getDependencyUIDs().add("xkria.nct.sonic.pp");
        interpretationMod.getDependencyUIDs().add("xkria.nct.resistivity.pp");
        interpretationMod.getDependencyUIDs().add("xkria.lithology");
        
        interpretationMod.setSequenceNumber(4);

        // Input order is density, sonic, resistivity as Input0 to Input2; each pair repeats the
        // corresponding NCT output exactly.
        HashMap<String, DataDescriptor> interpretationInputDescriptors = new HashMap<String, DataDescriptor>();
        interpretationInputDescriptors.put("Input0", 
                new DataDescriptor("xkria.nct.density.pp", "xkria.nct.density.pp.output1", "Density Pore Pressure"));
        interpretationInputDescriptors.put("Input1", 
                new DataDescriptor("xkria.nct.sonic.pp", "xkria.nct.sonic.pp.output1", "Sonic Pore Pressure"));
        interpretationInputDescriptors.put("Input2", 
                new DataDescriptor("xkria.nct.resistivity.pp", "xkria.nct.resistivity.pp.output1", "Resistivity Pore Pressure"));
        
        interpretationMod.setInputs(interpretationInputDescriptors);
        
        HashMap<String, DataDescriptor> interpretationOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Centroid buoyancy reads this pair as its only input.
        interpretationOutputDescriptors.put("Output0", new DataDescriptor("interpretation.pp", "interpretation.pp.output1", "Interpreted Pore Pressure"));
        
        interpretationMod.setOutputs(interpretationOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(interpretationMod);
    }
    
    /**
     * Second link of a chain interpretation to centroid buoyancy to depletion; each link depends
     * on exactly one previous module and reads its single output, with sequence numbers 5 then 6.
     */
    private void _addCentroidBuoyancyDescriptor() {
        ModuleDescriptor cbMod = new ModuleDescriptor();
        
        cbMod.setName("Centroid Buoyancy Module");
        cbMod.setUID("centroid.buoyancy.mod");
        String managerClassName = "com.prinonex.xkria.centroidbuoyancy.impl.mod.CentroidBuoyancy_Module_Manager";
        cbMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"centroid.buoyancy.mod", "","" };
        cbMod.setManagerClassParams(managerClassParams);
        cbMod.getDependencyUIDs().add("interpretation.pp");
        
        cbMod.setSequenceNumber(5);

        HashMap<String, DataDescriptor> interpretationInputDescriptors = new HashMap<String, DataDescriptor>();
        interpretationInputDescriptors.put("Input0", new DataDescriptor("interpretation.pp", "interpretation.pp.output1", "Interpreted Pore Pressure"));
        
        cbMod.setInputs(interpretationInputDescriptors);
        
        HashMap<String, DataDescriptor> interpretationOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Label "Pore Pressure and CB" is carried into depletion's input unchanged, together with
        // the key.
        interpretationOutputDescriptors.put("Output0", new DataDescriptor("centroid.buoyancy.mod", "centroid.buoyancy.mod.output1", "Pore Pressure and CB"));
        
        cbMod.setOutputs(interpretationOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(cbMod);
    }
    
    /**
     * Depletion takes the centroid buoyancy output and emits a further-extended pore pressure
     * result, sequence number 6, whose manager lives in the same package as the interpretation and
     * pore pressure managers.
     */
    private void _addPPDepletionDescriptor() {
        ModuleDescriptor depletionMod = new ModuleDescriptor();
        
        depletionMod.setName("Depletion Injection Module");
        depletionMod.setUID("depletion.injection.mod");
        
        String managerClassName = "com.prinonex.interpretation.mod.Depletion_Module_Manager";
        depletionMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"depletion.injection.mod", "","" };
        depletionMod.setManagerClassParams(managerClassParams);
        
        depletionMod.getDependencyUIDs().add("centroid.buoyancy.mod");
        
        depletionMod.setSequenceNumber(6);

        HashMap<String, DataDescriptor> interpretationInputDescriptors = new HashMap<String, DataDescriptor>();
        interpretationInputDescriptors.put("Input0", new DataDescriptor("centroid.buoyancy.mod", "centroid.buoyancy.mod.output1", "Pore Pressure and CB"));
        
        depletionMod.setInputs(interpretationInputDescriptors);
        
        HashMap<String, DataDescriptor> interpretationOutputDescriptors = new HashMap<String, DataDescriptor>();
        // The pore pressure composite reads this pair as Input2, so it sits at the end of the
        // interpretation chain.
        interpretationOutputDescriptors.put("Output0", new DataDescriptor("depletion.injection.mod", "depletion.injection.mod.output1", "Pore Pressure and CB and Depletion"));
        
        depletionMod.setOutputs(interpretationOutputDescriptors);

        moduleDescriptorEncapsulator.addModuleDescriptor(depletionMod);
    }
    
    /**
     * Computes pore pressure from overburden density and sonic data and publishes two results
     * under one UID, distinguished only by the data key.
     */
    private void _addPorePressureDescriptor()    {
        ModuleDescriptor interpretationMod = new ModuleDescriptor();
        
        interpretationMod.setName("PorePressure Module");
        interpretationMod.setUID("xkria.porepressure");
        String managerClassName = "com.prinonex.interpretation.mod.PorePressureCalculation_Module_Manager";
        interpretationMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"xkria.porepressure", "","" };
        interpretationMod.setManagerClassParams(managerClassParams);
        
        // Depends on the overburden compositor, not the overburden module, which matches Input0
        // below reading xkria.compositor.overburden's density key.
        interpretationMod.getDependencyUIDs().add("xkria.compositor.overburden");
        interpretationMod.getDependencyUIDs().add("xkria.compositor.sonic");
        
        interpretationMod.getDependencyUIDs().add("xkria.lithology");
        
        interpretationMod.setSequenceNumber(4);

        HashMap<String, DataDescriptor> interpretationInputDescriptors = new HashMap<String, DataDescriptor>();
        interpretationInputDescriptors.put("Input0", 
                new DataDescriptor("xkria.compositor.overburden", "xkria.compositor.overburden.density.output1", "Overburden Density Composite"));
        interpretationInputDescriptors.put("Input1", 
                new DataDescriptor("xkria.compositor.sonic", "xkria.compositor.sonic.output1", "Sonic Composite"));
        
        interpretationMod.setInputs(interpretationInputDescriptors);
        
        HashMap<String, DataDescriptor> interpretationOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Two outputs under the same UID with keys .bower and .miller; the composite module reads
        // both, so both keys must stay stable.
        interpretationOutputDescriptors.put("Output0", new DataDescriptor("xkria.porepressure", "xkria.porepressure.bower", "Bowers"));
        interpretationOutputDescriptors.put("Output1", new DataDescriptor("xkria.porepressure", "xkria.porepressure.miller", "Miller"));
        
        interpretationMod.setOutputs(interpretationOutputDescriptors);

        moduleDescriptorEncapsulator.addModuleDescriptor(interpretationMod);
    }
    
    /**
     * Combines the Bowers and Miller results with the depletion chain's output into the single
     * pore pressure composite that horizontal stress, fracture gradient, breakout width, predict
     * mud weight and QRA all read.
     */
    private void _addPorePressureCompositeDescriptor()    {
        ModuleDescriptor ppCompositeMod = new ModuleDescriptor();        
        
        ppCompositeMod.setName("Porepressure Compositor Module");
        ppCompositeMod.setUID("xkria.porepressure.composite");
        String managerClassName = "com.prinonex.interpretation.mod.PorePressureComposite_Module_Manager";
        ppCompositeMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"xkria.porepressure.composite", "","" };
        ppCompositeMod.setManagerClassParams(managerClassParams);
        
        ppCompositeMod.getDependencyUIDs().add("xkria.porepressure");
        ppCompositeMod.getDependencyUIDs().add("depletion.injection.mod");
        
        ppCompositeMod.setSequenceNumber(4);

        // Input0 and Input1 come from the same producer UID with different keys; Input2 comes from
        // depletion, which is the only path by which the interpretation chain reaches this
        // composite.
        HashMap<String, DataDescriptor> inputDescriptors = new HashMap<String, DataDescriptor>();
        inputDescriptors.put("Input0", new DataDescriptor("xkria.porepressure", "xkria.porepressure.bower", "Bowers"));
        inputDescriptors.put("Input1", new DataDescriptor("xkria.porepressure", "xkria.porepressure.miller", "Miller"));
        inputDescriptors.put("Input2", new DataDescriptor("depletion.injection.mod", "depletion.injection.mod.output1", "Pore Pressure and CB and Depletion"));
        
        ppCompositeMod.setInputs(inputDescriptors);
        
        HashMap<String, DataDescriptor> interpretationOutputDescriptors = new HashMap<String, DataDescriptor>();
        // The key starts with interpretation.pp.composite even though the UID is
        // xkria.porepressure.composite; all five consumers repeat this mixed pair, so it cannot be
        // normalised on one side only.
        interpretationOutputDescriptors.put("Output0", new DataDescriptor("xkria.porepressure.composite", "interpretation.pp.composite", "Pore Pressure Composite"));
        
        ppCompositeMod.setOutputs(interpretationOutputDescriptors);

        moduleDescriptorEncapsulator.addModuleDescriptor(ppCompositeMod);
    }
    
    /**
     * Rock properties reads five compositor outputs and publishes sixteen results, Output0 to
     * Output15, all under the single UID rockproperties.ucs and told apart by key.
     */
    private void _addRockPropertiesDescriptor() {
        ModuleDescriptor rockMod = new ModuleDescriptor();
        
        rockMod.setName("RockProperties Module");
        rockMod.setUID("rockproperties.ucs");
        String managerClassName = "com.prinonex.xkria.rockproperties.impl.mod.RockProperties_Module_Manager";
        rockMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"rockproperties.ucs", "","" };
        rockMod.setManagerClassParams(managerClassParams);
        // Six dependencies but five inputs: lithology is the one listed without a matching input
        // entry.
        rockMod.getDependencyUIDs().add("xkria.compositor.sonic");
        
        rockMod.getDependencyUIDs().add("xkria.compositor.density");
        rockMod.getDependencyUIDs().add("xkria.compositor.porosity");
        
        rockMod.getDependencyUIDs().add("xkria.compositor.gamma");
        rockMod.getDependencyUIDs().add("xkria.lithology");
        rockMod.getDependencyUIDs().add("xkria.compositor.shear_slowness");
        
        // Sequence number 6, the same as the depletion module.
        rockMod.setSequenceNumber(6);
        
        HashMap<String, DataDescriptor> rockInputDescriptors = new HashMap<String, DataDescriptor>();
        rockInputDescriptors.put("Input0",new DataDescriptor("xkria.compositor.sonic", "xkria.compositor.sonic.output1","Sonic Composite"));
        
        rockInputDescriptors.put("Input1",new DataDescriptor("xkria.compositor.density", "xkria.compositor.density.output1","Density Composite"));
        rockInputDescriptors.put("Input2",new DataDescriptor("xkria.compositor.porosity", "xkria.compositor.porosity.output1","Porosity Composite"));
        rockInputDescriptors.put("Input3",new DataDescriptor("xkria.compositor.gamma", "xkria.compositor.gamma.output1","Gamma Composite"));
        // This key repeats the shear slowness compositor's output key with its embedded space
        // exactly; dropping or replacing the space here would stop the match.
        rockInputDescriptors.put("Input4",new DataDescriptor("xkria.compositor.shear_slowness", "xkria.compositor.shear slowness.output1","Shear Slowness Composite"));
        
        rockMod.setInputs(rockInputDescriptors);
        
        HashMap<String, DataDescriptor> rockOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Consumers pick individual results by key: breakout width reads ucs.output1, friction,
        // poissonratio.static and tensile_strength, while predict mud weight and QRA read
        // ucs.output1, friction and poissonratio.static.
        rockOutputDescriptors.put("Output0", new DataDescriptor("rockproperties.ucs", "rockproperties.ucs.output1", "UCS"));
        rockOutputDescriptors.put("Output1", new DataDescriptor("rockproperties.ucs", "rockproperties.shearvelocity", "Shear Velocity"));
        rockOutputDescriptors.put("Output2", new DataDescriptor("rockproperties.ucs", "rockproperties.friction", "Friction"));        
        rockOutputDescriptors.put("Output3", new DataDescriptor("rockproperties.ucs", "rockproperties.sonic.porosity", "Sonic Porosity"));    
        rockOutputDescriptors.put("Output4", new DataDescriptor("rockproperties.ucs", "rockproperties.density.porosity", "Density Porosity"));  
        rockOutputDescriptors.put("Output5", new DataDescriptor("rockproperties.ucs", "rockproperties.res.porosity", "Resistiviy Porosity"));
        rockOutputDescriptors.put("Output6", new DataDescriptor("rockproperties.ucs", "rockproperties.youngsmodulus.dynamic", "Dynamic Youngs Modulus"));
        rockOutputDescriptors.put("Output7", new DataDescriptor("rockproperties.ucs", "rockproperties.shearmodulus.dynamic", "Dynamic Shear Modulus"));  
        rockOutputDescriptors.put("Output8", new DataDescriptor("rockproperties.ucs", "rockproperties.bulkmodulus.dynamic", "Dynamic Bulk Modulus"));
        rockOutputDescriptors.put("Output9", new DataDescriptor("rockproperties.ucs", "rockproperties.poissonratio.dynamic", "Dynamic Poisson Ratio"));
        rockOutputDescriptors.put("Output10", new DataDescriptor("rockproperties.ucs", "rockproperties.youngsmodulus.static", "Static Youngs Modulus"));
        rockOutputDescriptors.put("Output11", new DataDescriptor("rockproperties.ucs", "rockproperties.bulkmodulus.static", "Static Bulk Modulus"));  
        rockOutputDescriptors.put("Output12", new DataDescriptor("rockproperties.ucs", "rockproperties.shearmodulus.static", "Static Shear Modulus"));  
        rockOutputDescriptors.put("Output13", new DataDescriptor("rockproperties.ucs", "rockproperties.poissonratio.static", "Static Poisson Ratio"));  
        rockOutputDescriptors.put("Output14", new DataDescriptor("rockproperties.ucs", "rockproperties.tensile_strength", "Tensile Strength"));  
        // Output15 makes sixteen entries; the Output prefix plus a running index is the same
        // naming used by every other output map here.
        rockOutputDescriptors.put("Output15", new DataDescriptor("rockproperties.ucs", "rockproperties.vshale", "Vshale"));  
        
        rockMod.setOutputs(rockOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(rockMod);
    }
    
    /**
     * Derives horizontal stresses from the pore pressure composite and the overburden; its outputs
     * feed fracture gradient compositing, breakout width, predict mud weight and QRA, with
     * sequence number 7.
     */
    private void _addHorizontalStressDescriptor() {
        ModuleDescriptor horizontalMod = new ModuleDescriptor();
        
        horizontalMod.setName("Horizontal Stress Module");
        horizontalMod.setUID("horizontal.stress");        
        String managerClassName = "com.prinonex.xkria.horizontalstress.impl.mod.HorizontalStress_Module_Manager";
        horizontalMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"horizontal.stress", "","" };
        horizontalMod.setManagerClassParams(managerClassParams);
        // Two dependencies match Input0 and Input1; Input2 and Input3 name this module's own UID
        // and so add no dependency.
        horizontalMod.getDependencyUIDs().add("xkria.porepressure.composite");
        horizontalMod.getDependencyUIDs().add("xkria.overburden");       
        
        horizontalMod.setSequenceNumber(7);
        
        HashMap<String, DataDescriptor> inputDescriptors = new HashMap<String, DataDescriptor>();
        inputDescriptors.put("Input0", new DataDescriptor("xkria.porepressure.composite", "interpretation.pp.composite", "Pore Pressure Composite"));
        inputDescriptors.put("Input1",new DataDescriptor("xkria.overburden", "xkria.overburden.output1","Overburden"));
        // These two pairs use the module's own UID with keys hstress.ShminEffectiveStressRatio and
        // hstress.ShmaxEffectiveStressRatio; no output map in this class lists either key.
        inputDescriptors.put("Input2",new DataDescriptor("horizontal.stress", "hstress.ShminEffectiveStressRatio", "SHmin ESR"));  
        inputDescriptors.put("Input3",new DataDescriptor("horizontal.stress", "hstress.ShmaxEffectiveStressRatio", "SHmax ESR"));
        horizontalMod.setInputs(inputDescriptors);
        HashMap<String, DataDescriptor> horizontalOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Output keys mix two prefixes, horizontal.stress.output.* for SHmin and SHmax and
        // hstress.* for the rest; consumers copy whichever form is used here.
        horizontalOutputDescriptors.put("Output0",new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmin", "SHmin"));
        horizontalOutputDescriptors.put("Output1",new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmax", "SHmax"));
        horizontalOutputDescriptors.put("Output2",new DataDescriptor("horizontal.stress", "hstress.SHMax_Azimuth", "SHmax Azimuth"));  
        horizontalOutputDescriptors.put("Output3",new DataDescriptor("horizontal.stress", "hstress.SHMax_Inclination", "SHMax Inclination"));
        horizontalOutputDescriptors.put("Output4",new DataDescriptor("horizontal.stress", "hstress.SHMin_Inclination", "SHMin Inclination"));
        // The key hstress.Biot Coefficient contains a space; breakout width Input12 and QRA Input1
        // repeat it exactly.
        horizontalOutputDescriptors.put("Output5",new DataDescriptor("horizontal.stress", "hstress.Biot Coefficient", "Biot Coefficient"));
        horizontalMod.setOutputs(horizontalOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(horizontalMod);       
    }
    
    /**
     * Breakout width gathers fourteen inputs from pore pressure, overburden, horizontal stress,
     * rock properties, fracture gradient composite and mud weight, and it has sequence number 8.
     */
    private void _addBreakoutDescriptor() {
        ModuleDescriptor breakoutwidthDescriptor = new ModuleDescriptor();
        
        breakoutwidthDescriptor.setName("Breakout Width Module");
        breakoutwidthDescriptor.setUID("breakout.width");
        String managerClassName  = "com.prinonex.xkria.breakoutwidth.impl.mod.Breakoutwidth_Module_Manager";
        breakoutwidthDescriptor.setManagerClassName(managerClassName);        
        Object[] managerClassParams = {"breakout.width", "", ""};
        breakoutwidthDescriptor.setManagerClassParams(managerClassParams);
        // Seven dependency entries; each string is added as given, and rockproperties.friction is
        // a data key of the rock properties module rather than one of the UIDs set in this class.
        breakoutwidthDescriptor.getDependencyUIDs().add("xkria.porepressure.composite");
        breakoutwidthDescriptor.getDependencyUIDs().add("xkria.overburden");
        breakoutwidthDescriptor.getDependencyUIDs().add("horizontal.stress");
        breakoutwidthDescriptor.getDependencyUIDs().add("rockproperties.ucs");
        breakoutwidthDescriptor.getDependencyUIDs().add("rockproperties.friction");
        breakoutwidthDescriptor.getDependencyUIDs().add("xkria.fracgradient.composite");
        breakoutwidthDescriptor.getDependencyUIDs().add("xkria.compositor.mudweight");
        
        breakoutwidthDescriptor.setSequenceNumber(8);
        
        // Input0 to Input8 are the same nine pairs predict mud weight reads as its Input0 to
        // Input8; Input9 to Input13 are specific to breakout width.
        HashMap<String, DataDescriptor> breakoutWidthInputDescriptors = new HashMap<String, DataDescriptor>();
        breakoutWidthInputDescriptors.put("Input0", new DataDescriptor("xkria.porepressure.composite", "interpretation.pp.composite","Pore Pressure Composite"));
        breakoutWidthInputDescriptors.put("Input1", new DataDescriptor("xkria.overburden", "xkria.overburden.output1","Overburden"));
        breakoutWidthInputDescriptors.put("Input2", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmin", "SHmin"));
        breakoutWidthInputDescriptors.put("Input3", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmax", "SHmax"));
        breakoutWidthInputDescriptors.put("Input4",new DataDescriptor("horizontal.stress", "hstress.SHMax_Azimuth", "SHmax Azimuth")); 
        breakoutWidthInputDescriptors.put("Input5", new DataDescriptor("rockproperties.ucs", "rockproperties.ucs.output1", "UCS"));
        breakoutWidthInputDescriptors.put("Input6", new DataDescriptor("rockproperties.ucs", "rockproperties.friction", "Friction"));
        breakoutWidthInputDescriptors.put("Input7", new DataDescriptor("rockproperties.ucs", "rockproperties.poissonratio.static", "Static Poisson Ratio")); 
        breakoutWidthInputDescriptors.put("Input8", new DataDescriptor("xkria.fracgradient.composite", "xkria.fracgradient.composite.output1", "FG Composite"));  
        // The label "Mud Weight Compositor" differs from the producer's "Mud Weight Composite";
        // the UID and key are repeated exactly.
        breakoutWidthInputDescriptors.put("Input9", new DataDescriptor("xkria.compositor.mudweight", "xkria.compositor.mud_weight.output1", "Mud Weight Compositor"));  
        breakoutWidthInputDescriptors.put("Input10",new DataDescriptor("horizontal.stress", "hstress.SHMax_Inclination","SHMax Inclination"));
        breakoutWidthInputDescriptors.put("Input11",new DataDescriptor("horizontal.stress", "hstress.SHMin_Inclination","SHMin Inclination"));
        breakoutWidthInputDescriptors.put("Input12",new DataDescriptor("horizontal.stress", "hstress.Biot Coefficient","Biot Coefficient"));
        breakoutWidthInputDescriptors.put("Input13", new DataDescriptor("rockproperties.ucs", "rockproperties.tensile_strength", "Tensile Strength"));  
        breakoutwidthDescriptor.setInputs(breakoutWidthInputDescriptors);
        
        HashMap<String, DataDescriptor> breakoutwidthDescriptors = new HashMap<String, DataDescriptor>();
        breakoutwidthDescriptors.put("Output0", new DataDescriptor("breakout.width", "breakout.width.output1","Breakout Width"));
        breakoutwidthDescriptor.setOutputs(breakoutwidthDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(breakoutwidthDescriptor);
    }
    
    /**
     * Fracture gradient reads only the pore pressure composite and the overburden and produces
     * five alternative gradients under one UID, sequence number 5.
     */
    private void _addFractureGradientDescriptor() {
        ModuleDescriptor fractureMod = new ModuleDescriptor();
        
        fractureMod.setName("Fracture Gradient Module");
        fractureMod.setUID("xkria.fracgradient");
        String managerClassName  = "com.prinonex.xkria.fracGradient.impl.mod.FractureGradient_Module_Manager";
        fractureMod.setManagerClassName(managerClassName);
        Object[] managerClassParams = {"xkria.fracgradient", "","" };
        fractureMod.setManagerClassParams(managerClassParams);
        fractureMod.getDependencyUIDs().add("xkria.porepressure.composite");
        fractureMod.getDependencyUIDs().add("xkria.overburden");
        
        fractureMod.setSequenceNumber(5);
        
        HashMap<String, DataDescriptor> fractureInputDescriptors = new HashMap<String, DataDescriptor>();
        fractureInputDescriptors.put("Input0", new DataDescriptor("xkria.porepressure.composite", "interpretation.pp.composite","Pore Pressure Composite"));
        fractureInputDescriptors.put("Input1",new DataDescriptor("xkria.overburden", "xkria.overburden.output1","Overburden"));
        fractureMod.setInputs(fractureInputDescriptors);
        
        HashMap<String, DataDescriptor> fractureOutputDescriptors = new HashMap<String, DataDescriptor>();
        // The five keys hw, eaton, daines, mathews and cesarni are each read back verbatim by the
        // fracture gradient composite as Input0 to Input4.
        fractureOutputDescriptors.put("Output0", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.hw","FG HW"));
        fractureOutputDescriptors.put("Output1", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.eaton","FG Eaton"));
        fractureOutputDescriptors.put("Output2", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.daines","FG Daines"));      
        fractureOutputDescriptors.put("Output3", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.mathews","FG Mathews Kelly"));
        fractureOutputDescriptors.put("Output4", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.cesarni","FG Cesarni"));
        fractureMod.setOutputs(fractureOutputDescriptors);       
        
        moduleDescriptorEncapsulator.addModuleDescriptor(fractureMod);  
    }
    
    /**
     * Merges the five fracture gradient outputs plus horizontal stress SHmin into one FG
     * composite, sequence number 5; breakout width and predict mud weight read its output.
     */
    private void _addFGCompositeDescriptor(){
        ModuleDescriptor fgCompositeMod = new ModuleDescriptor();
        
        
        fgCompositeMod.setName("Fracture Gradient Compositor Module");
        fgCompositeMod.setUID("xkria.fracgradient.composite");
        String managerClassName  = "com.prinonex.xkria.fracGradient.impl.mod.FGComposite_Module_Manager";
        fgCompositeMod.setManagerClassName(managerClassName);        
        Object[] managerClassParams = {"xkria.fracgradient.composite", "","" };
        fgCompositeMod.setManagerClassParams(managerClassParams);
        // Only xkria.fracgradient is listed as a dependency, while Input5 reads from
        // horizontal.stress.
        fgCompositeMod.getDependencyUIDs().add("xkria.fracgradient");
        
        fgCompositeMod.setSequenceNumber(5);
        
        HashMap<String, DataDescriptor> fgInputs = new HashMap<String, DataDescriptor>();
        fgInputs.put("Input0", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.hw","FG HW"));
        fgInputs.put("Input1",new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.eaton","FG Eaton"));
        fgInputs.put("Input2", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.daines","FG Daines"));  
        fgInputs.put("Input3", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.mathews","FG Mathews Kelly"));
        fgInputs.put("Input4", new DataDescriptor("xkria.fracgradient", "xkria.fracgradient.cesarni","FG Cesarni"));
        // Reuses the horizontal stress SHmin pair but with the label "FG SHmin"; the UID and key
        // match the producer's Output0.
        fgInputs.put("Input5", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmin", "FG SHmin"));       
        
        fgCompositeMod.setInputs(fgInputs);
        
        HashMap<String, DataDescriptor> fgOutputDescriptors = new HashMap<String, DataDescriptor>();
        
        // Breakout width Input8 and predict mud weight Input8 repeat this pair.
        fgOutputDescriptors.put("Output0", new DataDescriptor("xkria.fracgradient.composite", "xkria.fracgradient.composite.output1","FG Composite"));
        fgCompositeMod.setOutputs(fgOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(fgCompositeMod);
    }
    
    /**
     * Predict mud weight has sequence number 9 and the same seven dependency entries as breakout
     * width, and it reads nine inputs identical to breakout width's Input0 to Input8.
     */
    private void _addPredictMWDescriptor() {
        ModuleDescriptor predictMWDescriptor = new ModuleDescriptor();
        
        predictMWDescriptor.setName("Predict Mud Weight Module");
        predictMWDescriptor.setUID("predict.mudweight");
        String managerClassName  = "com.prinonex.xkria.predicmw.impl.mod.PredictMW_Module_Manager";
        predictMWDescriptor.setManagerClassName(managerClassName);        
        Object[] managerClassParams = {"predict.mudweight", "","" };
        predictMWDescriptor.setManagerClassParams(managerClassParams);
        
        predictMWDescriptor.getDependencyUIDs().add("xkria.porepressure.composite");
        predictMWDescriptor.getDependencyUIDs().add("xkria.overburden");
        predictMWDescriptor.getDependencyUIDs().add("horizontal.stress");
        predictMWDescriptor.getDependencyUIDs().add("rockproperties.ucs");
        predictMWDescriptor.getDependencyUIDs().add("rockproperties.friction");
        predictMWDescriptor.getDependencyUIDs().add("xkria.fracgradient.composite");
        // Mud weight is listed as a dependency, but the input map below stops at Input8 and never
        // names the mud weight compositor's output.
        predictMWDescriptor.getDependencyUIDs().add("xkria.compositor.mudweight");
        
        
        predictMWDescriptor.setSequenceNumber(9);
        
        HashMap<String, DataDescriptor> predictMWInputDescriptors = new HashMap<String, DataDescriptor>();
        predictMWInputDescriptors.put("Input0", new DataDescriptor("xkria.porepressure.composite", "interpretation.pp.composite","Pore Pressure Composite"));
        predictMWInputDescriptors.put("Input1",new DataDescriptor("xkria.overburden", "xkria.overburden.output1","Overburden"));
        predictMWInputDescriptors.put("Input2", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmin", "SHmin"));
        predictMWInputDescriptors.put("Input3", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmax", "SHmax"));
        predictMWInputDescriptors.put("Input4",new DataDescriptor("horizontal.stress", "hstress.SHMax_Azimuth", "SHmax Azimuth")); 
        predictMWInputDescriptors.put("Input5", new DataDescriptor("rockproperties.ucs", "rockproperties.ucs.output1", "UCS"));
        predictMWInputDescriptors.put("Input6", new DataDescriptor("rockproperties.ucs", "rockproperties.friction", "Friction"));
        predictMWInputDescriptors.put("Input7", new DataDescriptor("rockproperties.ucs", "rockproperties.poissonratio.static", "Static Poisson Ratio")); 
        predictMWInputDescriptors.put("Input8", new DataDescriptor("xkria.fracgradient.composite", "xkria.fracgradient.composite.output1", "FG Composite")); 
        predictMWDescriptor.setInputs(predictMWInputDescriptors);
        
        HashMap<String, DataDescriptor> pmwOutputDescriptors = new HashMap<String, DataDescriptor>();
        
        // No input map in this class names predict.mudweight.output1; result analysis lists
        // predict.mudweight only as a dependency.
        pmwOutputDescriptors.put("Output0", new DataDescriptor("predict.mudweight", "predict.mudweight.output1","Predict Mud Weight"));
        predictMWDescriptor.setOutputs(pmwOutputDescriptors);
               
        
        moduleDescriptorEncapsulator.addModuleDescriptor(predictMWDescriptor);
    }
    
    
    /**
     * Result analysis declares fifteen dependencies and no inputs or outputs; its sequence number
     * 10 is the highest set in this class.
     */
    private void _addResultAnalysisDescriptor() {
        ModuleDescriptor resultAnalysisDescriptor = new ModuleDescriptor();
        
        resultAnalysisDescriptor.setName("Result Analysis Module");
        resultAnalysisDescriptor.setUID("result.analysis");
        String managerClassName  = "com.prinonex.result.analysis.mod.ResultAnalysis_Module_Manager";
        resultAnalysisDescriptor.setManagerClassName(managerClassName);        
        
        Object[] managerClassParams = {"result.analysis", "","" };
        resultAnalysisDescriptor.setManagerClassParams(managerClassParams);
        
        // Entries are UIDs only, spanning six compositors' inputs through to the final modules
        // such as predict mud weight and breakout width.
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.gamma");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.resistivity");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.sonic");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.density");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.caliper");
        
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.porosity");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.shear_slowness");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.compositor.mudweight");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.lithology");
        resultAnalysisDescriptor.getDependencyUIDs().add("interpretation.pp");
        
        resultAnalysisDescriptor.getDependencyUIDs().add("horizontal.stress");
        resultAnalysisDescriptor.getDependencyUIDs().add("xkria.fracgradient");
        resultAnalysisDescriptor.getDependencyUIDs().add("rockproperties.ucs");
        resultAnalysisDescriptor.getDependencyUIDs().add("predict.mudweight");
        resultAnalysisDescriptor.getDependencyUIDs().add("breakout.width");        
        
        // With no setInputs or setOutputs call, the descriptor is added without either map being
        // set.
        resultAnalysisDescriptor.setSequenceNumber(10);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(resultAnalysisDescriptor);
    }
    
    /**
     * Creates one typed QRA descriptor for each of the nine type codes, in list order; each code
     * becomes both a UID suffix and a manager parameter.
     */
    private void _add_All_QRADescriptors()    {        
        // Arrays.asList returns a fixed-size list, which is all this loop needs since it only
        // iterates.
        List<String> qraTypes = Arrays.asList("BC","BCPROV","BCSTAT","OVPROV","PPPROV","PROV","PROV_CMW","PROV_MW","SHNPROV");
        for(String qraType: qraTypes)    {
            _addQRADescriptor(qraType);
        }
    }
    
    
     /**
      * Builds a typed QRA descriptor: for type "BC" the UID becomes xkria.qra.modBC with no
      * separator, and the parameters become {"xkria.qra.modBC", "BC", ""}.
      */
     private void _addQRADescriptor(String type) {
        ModuleDescriptor qraMod = new ModuleDescriptor();
        
        qraMod.setName("QRA Module");
        qraMod.setSequenceNumber(1);
        qraMod.setUID("xkria.qra.mod" + type);
        
        String managerClassName  = "com.prinonex.xkria.qra.mod.QRA_Module_Manager";
        qraMod.setManagerClassName(managerClassName);  
        
        Object[] managerClassParams = {"xkria.qra.mod" + type, type,""};
        qraMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Every typed descriptor declares the same output key xkria.qra.mod.output; only the UID
        // half of the pair differs between types.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.qra.mod" + type, "xkria.qra.mod.output"));
        qraMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(qraMod);
    }
     
    /**
     * The untyped QRA descriptor is the one createDefaultModuleDescriptorList calls; its UID
     * xkria.qra.mod is the bare prefix the typed overloads append their type code to.
     */
    private void _addQRADescriptor() {
        ModuleDescriptor qraMod = new ModuleDescriptor();
        
        qraMod.setName("QRA Module");
        qraMod.setSequenceNumber(1);
        qraMod.setUID("xkria.qra.mod");
        
        String managerClassName  = "com.prinonex.xkria.qra.mod.QRA_Module_Manager";
        qraMod.setManagerClassName(managerClassName);  
        
        // Both trailing parameters are empty, so this descriptor carries no type code, unlike the
        // typed form's second element.
        Object[] managerClassParams = {"xkria.qra.mod","", ""};
        qraMod.setManagerClassParams(managerClassParams);
        
        // Four dependencies; each matches a producer UID that the eleven inputs below read from.
        qraMod.getDependencyUIDs().add("xkria.overburden");
        qraMod.getDependencyUIDs().add("horizontal.stress");
        qraMod.getDependencyUIDs().add("rockproperties.ucs");
        qraMod.getDependencyUIDs().add("xkria.porepressure.composite"); 
        
        // Inputs cover overburden, Biot coefficient, horizontal stress magnitudes and directions,
        // pore pressure composite and three rock properties, eleven entries Input0 to Input10.
        HashMap<String, DataDescriptor> qraModInputDescriptors = new HashMap<String, DataDescriptor>();
        qraModInputDescriptors.put("Input0", new DataDescriptor("xkria.overburden", "xkria.overburden.output1", "Overburden"));
        qraModInputDescriptors.put("Input1", new DataDescriptor("horizontal.stress", "hstress.Biot Coefficient", "Biot Coefficient")); 
        qraModInputDescriptors.put("Input2", new DataDescriptor("rockproperties.ucs", "rockproperties.ucs.output1", "UCS"));
        
        qraModInputDescriptors.put("Input3", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmin", "SHmin"));
        qraModInputDescriptors.put("Input4", new DataDescriptor("horizontal.stress", "horizontal.stress.output.shmax", "SHmax"));
        qraModInputDescriptors.put("Input5",new DataDescriptor("horizontal.stress", "hstress.SHMax_Azimuth", "SHmax Azimuth")); 
        qraModInputDescriptors.put("Input6",new DataDescriptor("horizontal.stress", "hstress.SHMax_Inclination", "SHMax Inclination"));
        qraModInputDescriptors.put("Input7",new DataDescriptor("horizontal.stress", "hstress.SHMin_Inclination", "SHMin Inclination"));
        
        qraModInputDescriptors.put("Input8",new DataDescriptor("xkria.porepressure.composite", "interpretation.pp.composite", "Pore Pressure Composite"));
        qraModInputDescriptors.put("Input9", new DataDescriptor("rockproperties.ucs", "rockproperties.poissonratio.static", "Static Poisson Ratio")); 
        qraModInputDescriptors.put("Input10", new DataDescriptor("rockproperties.ucs", "rockproperties.friction", "Friction")); 
        
        qraMod.setInputs(qraModInputDescriptors);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Same key as the typed variants, under the untyped UID.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.qra.mod", "xkria.qra.mod.output"));
        qraMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(qraMod);
    }
     
    /**
     * Ten type codes: the nine from the other QRA list, with PROV_MW replaced by PROV_MW_L and
     * PROV_MW_H.
     */
    private void _add_All_QRA_ViewB_Descriptors()    {        
        List<String> qraTypes = Arrays.asList("BC","BCPROV","BCSTAT","OVPROV","PPPROV","PROV","PROV_CMW",
                                             "PROV_MW_L","PROV_MW_H","SHNPROV");
        for(String qraType: qraTypes)    {
            _addQRA_ViewB_Descriptor(qraType);
        }
    }
    
    /**
     * Same layout as the typed QRA descriptor, differing only in the manager class
     * QRA_ViewB_Module_Manager; for "PROV_MW_L" the UID is xkria.qra.modPROV_MW_L.
     */
    private void _addQRA_ViewB_Descriptor(String type) {
        ModuleDescriptor qraMod = new ModuleDescriptor();
        
        qraMod.setName("QRA Module");
        qraMod.setSequenceNumber(1);
        qraMod.setUID("xkria.qra.mod" + type);
        
        String managerClassName  = "com.prinonex.xkria.qra.mod.QRA_ViewB_Module_Manager";
        qraMod.setManagerClassName(managerClassName);  
        
        Object[] managerClassParams = {"xkria.qra.mod" + type, type,""};
        qraMod.setManagerClassParams(managerClassParams);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.qra.mod" + type, "xkria.qra.mod.output"));
        qraMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(qraMod);
    }
    
    /**
     * Aggregating view descriptor with its own UID xkria.qra.viewb.mod; it lists itself as its
     * only dependency and reads six inputs.
     */
    private void _addQRA_ViewB_Descriptor() {
        ModuleDescriptor qraMod = new ModuleDescriptor();
        
        qraMod.setName("QRA View B Module");
        qraMod.setSequenceNumber(1);
        qraMod.setUID("xkria.qra.viewb.mod");
        
        String managerClassName  = "com.prinonex.xkria.qra.mod.QRA_ViewB_Module_Manager";
        qraMod.setManagerClassName(managerClassName);  
        
        Object[] managerClassParams = {"xkria.qra.viewb.mod","", ""};
        qraMod.setManagerClassParams(managerClassParams);
        qraMod.getDependencyUIDs().add("xkria.qra.viewb.mod");
        
        HashMap<String, DataDescriptor> qraModInputDescriptors = new HashMap<String, DataDescriptor>();
        // Each input key equals a UID the typed view-B loop builds, for example
        // xkria.qra.modBCSTAT for type BCSTAT, while the first argument of every input is this
        // descriptor's own UID.
        qraModInputDescriptors.put("Input0", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.modBCSTAT", "BCSTAT"));
        qraModInputDescriptors.put("Input1", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.modBCPROV", "BCPROV")); 
        qraModInputDescriptors.put("Input2", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.modPROV_MW_L", "PROV_MW_L"));
        
        qraModInputDescriptors.put("Input3", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.modPROV_MW_H", "PROV_MW_H"));
        qraModInputDescriptors.put("Input4", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.modPROV_CMW", "PROV_CMW"));
        qraModInputDescriptors.put("Input5", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.modPROV", "PROV")); 
        
        qraMod.setInputs(qraModInputDescriptors);
        
        HashMap<String, DataDescriptor> compOutputDescriptors = new HashMap<String, DataDescriptor>();
        // Output key is this UID plus .output, following the QRA naming rather than the .output1
        // pattern used elsewhere.
        compOutputDescriptors.put("Output0", new DataDescriptor("xkria.qra.viewb.mod", "xkria.qra.viewb.mod.output"));
        qraMod.setOutputs(compOutputDescriptors);
        
        moduleDescriptorEncapsulator.addModuleDescriptor(qraMod);
    }
    
    /**
     * Returns null until initialize_pass has run, and keeps the value from the latest
     * initialize_pass call; initialize leaves it unchanged.
     */
    public String getDataFlowXMLString() {
        return dataFlowXMLString;
    }
}
