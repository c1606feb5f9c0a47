/*
 * Keeps one process-wide registry, created on first getInstance, that holds the default data flow
 * and indexes its descriptors by UID in registration order. createModuleManager turns a descriptor
 * into a manager by loading the named class through the platform class loader and calling its
 * static getInstance reflectively with String arguments only. toXML and fromXML convert a
 * descriptor set to and from XML text with a dataflow root and one module element per descriptor,
 * so a set can be stored and read back. The default set and the UID map are read and replaced
 * under the registry's monitor, while the XML methods are static and share no state.
 */
package com.prinonex.xkria.dataflow.mod;

import com.prinonex.xkria.dataflow.control.mod.XKria_Module_Manageable;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.openide.util.Lookup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Holds the default data flow (the module descriptors built at startup) and creates each
 * module's manager from its descriptor.
 */
public class DataFlow_Registry {

    private static final Logger LOG = Logger.getLogger(DataFlow_Registry.class.getName());

    /**
     * Format version of the data flow this program builds.
     */
    public static final String CURRENT_DATAFLOW_VERSION = "1.0";

    /**
     * Created by getInstance under the class lock, so concurrent first calls all get the same
     * registry.
     */
    private static DataFlow_Registry _singleton = null;

    /**
     * Null until initDefaultEncapsulator runs, so getDefaultEncapsulator returns null before then
     * and callers must supply their own fallback.
     */
    private ModuleDescriptorEncapsulator defaultEncapsulator;

    /**
     * The data-flow graph of the default set: module UID -> descriptor, in registration order.
     */
    private final Map<String, ModuleDescriptor> descriptorsByUID = new LinkedHashMap<String, ModuleDescriptor>();

    private DataFlow_Registry() {
    }

    public static synchronized DataFlow_Registry getInstance() {
        if (_singleton == null) {
            _singleton = new DataFlow_Registry();
        }
        return _singleton;
    }

    /**
     * Installs enc as the default data flow. With overwrite false a default set already held is
     * kept.
     */
    public synchronized void initDefaultEncapsulator(boolean overwrite, ModuleDescriptorEncapsulator enc) {
        // An early return leaves both the set and the UID map as they were; on a registry with no
        // set yet, overwrite false still installs.
        if (!overwrite && defaultEncapsulator != null) {
            return;
        }
        defaultEncapsulator = enc;
        // Clearing before refilling keeps descriptors of a previously installed set out of
        // getModuleDescriptor.
        descriptorsByUID.clear();
        for (ModuleDescriptor d : enc.getModuleDescriptors()) {
            // A repeated UID replaces the map entry but keeps the position of the first one in the
            // LinkedHashMap order; enc's own list still holds both descriptors.
            if (descriptorsByUID.containsKey(d.getUID())) {
                LOG.log(Level.WARNING, "Module UID {0} registered twice; the later descriptor is used", d.getUID());
            }
            descriptorsByUID.put(d.getUID(), d);
        }
        // This second pass starts only after every UID is in the map, so a dependency on a module
        // listed later is not reported; only UIDs missing from the whole set are warned about, and
        // nothing is dropped.
        for (ModuleDescriptor d : enc.getModuleDescriptors()) {
            for (String dep : d.getDependencyUIDs()) {
                if (!descriptorsByUID.containsKey(dep)) {
                    LOG.log(Level.WARNING, "Module {0} depends on unknown module {1}", new Object[]{d.getUID(), dep});
                }
            }
        }
    }

    /**
     * Installs enc as the default data flow and returns it as XML text.
     */
    public String initDefaultEncapsulator_xml(ModuleDescriptorEncapsulator enc) {
        // The set is installed even when writing it fails, in which case the returned text is
        // null.
        initDefaultEncapsulator(true, enc);
        return toXML(enc);
    }

    public synchronized ModuleDescriptorEncapsulator getDefaultEncapsulator() {
        return defaultEncapsulator;
    }

    public synchronized ModuleDescriptor getModuleDescriptor(String uid) {
        return descriptorsByUID.get(uid);
    }

    /**
     * Creates (or fetches) the manager of desc for the wellbore: calls the static
     * getInstance of desc's manager class with the descriptor's set parameters (the UID and, where
     * given, the type), followed by the well UID and the wellbore ID. Returns null when the class or
     * method cannot be found or the manager is no XKria_Module_Manageable.
     */
    public XKria_Module_Manageable createModuleManager(ModuleDescriptor desc, String wellUid, String wellboreId) {
        // Null and empty parameters are dropped and the rest become Strings: params {"X", ""} give
        // args ["X", wellUid, wellboreId], so a module without a type is matched to a
        // three-parameter getInstance.
        List<Object> args = new ArrayList<Object>();
        Object[] params = desc.getManagerClassParams();
        if (params != null) {
            for (Object p : params) {
                if (p != null && !p.toString().isEmpty()) {
                    args.add(p.toString());
                }
            }
        }
        args.add(wellUid);
        args.add(wellboreId);
        try {
            // Passing true runs the class's static initialisers before getInstance is looked up.
            Class<?> cls = Class.forName(desc.getManagerClassName(), true, _getClassLoader());
            Method getInstance = null;
            // getMethods lists only public methods, including inherited ones, so a non-public
            // getInstance is never found.
            for (Method m : cls.getMethods()) {
                if (m.getName().equals("getInstance") && Modifier.isStatic(m.getModifiers())
                        && m.getParameterCount() == args.size() && _allStrings(m.getParameterTypes())) {
                    getInstance = m;
                    break;
                }
            }
            if (getInstance == null) {
                LOG.log(Level.WARNING, "{0} has no static getInstance with {1} String parameters",
                        new Object[]{desc.getManagerClassName(), args.size()});
                return null;
            }
            // The null target works because the method is static; an exception thrown inside
            // getInstance arrives wrapped in InvocationTargetException and is handled by the catch
            // below.
            Object manager = getInstance.invoke(null, args.toArray());
            if (manager instanceof XKria_Module_Manageable) {
                return (XKria_Module_Manageable) manager;
            }
            // A null result from getInstance falls through to return null without a warning.
            if (manager != null) {
                LOG.log(Level.WARNING, "{0} is not an XKria_Module_Manageable", desc.getManagerClassName());
            }
        } catch (ReflectiveOperationException | LinkageError ex) {
            LOG.log(Level.SEVERE, "Cannot create manager " + desc.getManagerClassName() + " of module " + desc.getUID(), ex);
        }
        return null;
    }

    private static boolean _allStrings(Class<?>[] types) {
        for (Class<?> t : types) {
            if (t != String.class) {
                return false;
            }
        }
        return true;
    }

    /**
     * The NetBeans system class loader sees every module; outside the platform this class's own
     * loader is used.
     */
    private static ClassLoader _getClassLoader() {
        // Falls back to this class's own loader when no ClassLoader is registered in the default
        // Lookup.
        ClassLoader loader = Lookup.getDefault().lookup(ClassLoader.class);
        return loader != null ? loader : DataFlow_Registry.class.getClassLoader();
    }

    /**
     * The data flow as XML text (read back by fromXML); null when it cannot be written.
     */
    public static String toXML(ModuleDescriptorEncapsulator enc) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("dataflow");
            // With no version set, the attribute is left out and fromXML leaves the version unset.
            if (enc.getDataFlowVersion() != null) {
                root.setAttribute("version", enc.getDataFlowVersion());
            }
            doc.appendChild(root);
            for (ModuleDescriptor d : enc.getModuleDescriptors()) {
                Element mod = doc.createElement("module");
                _setAttr(mod, "uid", d.getUID());
                _setAttr(mod, "name", d.getName());
                // Always written, because fromXML parses it with Integer.parseInt: a missing
                // attribute reads as "" and the NumberFormatException makes the whole read return
                // null.
                mod.setAttribute("sequence", String.valueOf(d.getSequenceNumber()));
                _setAttr(mod, "managerClass", d.getManagerClassName());
                if (d.getManagerClassParams() != null) {
                    for (Object p : d.getManagerClassParams()) {
                        Element param = doc.createElement("param");
                        // A null parameter is written as empty text and read back as "", which
                        // createModuleManager skips in the same way, so both give the same manager
                        // call.
                        param.setTextContent(p == null ? "" : p.toString());
                        mod.appendChild(param);
                    }
                }
                for (String dep : d.getDependencyUIDs()) {
                    Element e = doc.createElement("dependency");
                    e.setTextContent(dep);
                    mod.appendChild(e);
                }
                _appendData(doc, mod, "input", d.getInputs());
                _appendData(doc, mod, "output", d.getOutputs());
                root.appendChild(mod);
            }
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Cannot write the data flow as XML", ex);
            return null;
        }
    }

    /**
     * The data flow written by toXML, as new descriptors; null when the text cannot be read.
     */
    public static ModuleDescriptorEncapsulator fromXML(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Rejecting DOCTYPE declarations stops the parser from loading DTDs or external
            // entities; a text containing one fails to parse and the method returns null.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            ModuleDescriptorEncapsulator enc = new ModuleDescriptorEncapsulator();
            if (root.hasAttribute("version")) {
                enc.setDataFlowVersion(root.getAttribute("version"));
            }
            for (Element mod : _children(root, "module")) {
                ModuleDescriptor d = new ModuleDescriptor();
                d.setUID(_attr(mod, "uid"));
                d.setName(_attr(mod, "name"));
                d.setSequenceNumber(Integer.parseInt(mod.getAttribute("sequence")));
                d.setManagerClassName(_attr(mod, "managerClass"));
                List<Object> params = new ArrayList<Object>();
                for (Element p : _children(mod, "param")) {
                    // Parameters come back as Strings whatever their type was when written.
                    params.add(p.getTextContent());
                }
                d.setManagerClassParams(params.toArray());
                for (Element dep : _children(mod, "dependency")) {
                    d.getDependencyUIDs().add(dep.getTextContent());
                }
                for (Element in : _children(mod, "input")) {
                    // The key uses getAttribute, which gives "" for a missing attribute, while the
                    // descriptor fields use _attr and come back null.
                    d.getInputs().put(in.getAttribute("key"), new DataDescriptor(_attr(in, "moduleUID"), _attr(in, "dataID"), _attr(in, "label")));
                }
                for (Element out : _children(mod, "output")) {
                    d.getOutputs().put(out.getAttribute("key"), new DataDescriptor(_attr(out, "moduleUID"), _attr(out, "dataID"), _attr(out, "label")));
                }
                enc.addModuleDescriptor(d);
            }
            return enc;
        } catch (Exception ex) {
            LOG.log(Level.SEVERE, "Cannot read the data flow from XML", ex);
            return null;
        }
    }

    private static List<Element> _children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        // Only direct children are scanned, so same-named elements nested deeper are not picked
        // up.
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && tag.equals(n.getNodeName())) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /**
     * Tells a missing attribute (null) apart from an empty one (""), which getAttribute alone
     * cannot do.
     */
    private static String _attr(Element e, String name) {
        return e.hasAttribute(name) ? e.getAttribute(name) : null;
    }

    private static void _appendData(Document doc, Element mod, String tag, Map<String, DataDescriptor> data) {
        if (data == null) {
            return;
        }
        // Copying into a TreeMap writes entries in key order whatever the map's own iteration
        // order is; a null key throws in the TreeMap, and toXML then returns null.
        for (Map.Entry<String, DataDescriptor> en : new TreeMap<String, DataDescriptor>(data).entrySet()) {
            Element e = doc.createElement(tag);
            e.setAttribute("key", en.getKey());
            DataDescriptor dd = en.getValue();
            _setAttr(e, "moduleUID", dd.getModuleUID());
            _setAttr(e, "dataID", dd.getDataID());
            _setAttr(e, "label", dd.getLabel());
            mod.appendChild(e);
        }
    }

    /**
     * Null values are left out rather than written as empty, so fromXML's _attr reads them back as
     * null.
     */
    private static void _setAttr(Element e, String name, String value) {
        if (value != null) {
            e.setAttribute(name, value);
        }
    }
}
