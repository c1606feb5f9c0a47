/*
 * Keeps one shared list of master unit categories and converts it to and from a flat XML form. The
 * list starts out as the registry defaults when the instance is first created. loadMasterUnits
 * takes every UnitCategory element in a document and rebuilds the list from its name, type, unit
 * and other attributes. getXmlString writes the same attributes under a MasterUnitCategories root,
 * so its output can be read back. Both methods lock on the list itself, so a load never runs while
 * XML is being written, and failures either way are logged as warnings, not thrown.
 */
package com.prinonex.unitsystem.util;

import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;
import com.prinonex.unitsystem.UnitCategory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Holds the master unit categories of the open project (the unit system the project was made
 * with) and reads and writes them as the XML stored in the project file.
 */
public class PrinonexMasterUnitCategoriesEncapsulator {

    private static final Logger LOG = Logger.getLogger(PrinonexMasterUnitCategoriesEncapsulator.class.getName());
    /**
     * Created lazily by getInstance, so the class holds a single instance per class loader.
     */
    private static PrinonexMasterUnitCategoriesEncapsulator instance;

    /**
     * Guarded by its own monitor in loadMasterUnits and getXmlString; the list object is never
     * replaced, only cleared and refilled.
     */
    private final List<UnitCategory> masterUnitCategories = new ArrayList<>();

    private PrinonexMasterUnitCategoriesEncapsulator() {
        masterUnitCategories.addAll(UOMRegistry.createDefaultUnitCategories());
    }

    public static synchronized PrinonexMasterUnitCategoriesEncapsulator getInstance() {
        if (instance == null) {
            instance = new PrinonexMasterUnitCategoriesEncapsulator();
        }
        return instance;
    }

    /**
     * Replaces the master unit categories by those of the XML (as written by getXmlString).
     * Unreadable XML leaves the current categories.
     */
    public void loadMasterUnits(String xml) {
        // Null or blank input keeps the current categories, including the defaults.
        if (xml == null || xml.trim().isEmpty()) {
            return;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            // A DOCTYPE declaration makes parsing fail, which lands in the catch below and leaves
            // the list unchanged.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            // Matches UnitCategory elements at any depth, so the root name is not checked; a
            // document with none of them empties the list, after which getXmlString returns null.
            NodeList nodes = doc.getElementsByTagName("UnitCategory");
            List<UnitCategory> loaded = new ArrayList<>();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                String name = e.getAttribute("name");
                String type = e.getAttribute("type");
                String unit = e.getAttribute("unit");
                // The UOM is rebuilt from type, name and unit only, since those are all
                // getXmlString stores; a missing attribute reads as an empty string.
                UnitCategory uc = new UnitCategory(name, new UOM(type, type, name, unit), unit);
                // Anything other than "true" (case ignored), including a missing attribute, gives
                // false.
                uc.setOther(Boolean.parseBoolean(e.getAttribute("other")));
                loaded.add(uc);
            }
            // The new list is built completely before the swap, so a parse error partway through
            // never leaves a half-filled list.
            synchronized (masterUnitCategories) {
                masterUnitCategories.clear();
                masterUnitCategories.addAll(loaded);
            }
        } catch (Exception ex) {
            LOG.log(Level.WARNING, "Master unit categories could not be read", ex);
        }
    }

    /** The master unit categories as XML; null when there are none or writing fails. */
    public String getXmlString() {
        synchronized (masterUnitCategories) {
            if (masterUnitCategories.isEmpty()) {
                return null;
            }
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element root = doc.createElement("MasterUnitCategories");
                doc.appendChild(root);
                for (UnitCategory uc : masterUnitCategories) {
                    Element e = doc.createElement("UnitCategory");
                    e.setAttribute("name", nonNull(uc.getCategoryName()));
                    // A category without a UOM is written with an empty type, which
                    // loadMasterUnits turns into a UOM of type "".
                    e.setAttribute("type", uc.getUom() != null ? nonNull(uc.getUom().getType()) : "");
                    e.setAttribute("unit", nonNull(uc.getUnitString()));
                    e.setAttribute("other", Boolean.toString(uc.isOther()));
                    root.appendChild(e);
                }
                Transformer t = TransformerFactory.newInstance().newTransformer();
                // Indentation only affects layout; loadMasterUnits finds the elements either way.
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                StringWriter w = new StringWriter();
                t.transform(new DOMSource(doc), new StreamResult(w));
                return w.toString();
            } catch (Exception ex) {
                LOG.log(Level.WARNING, "Master unit categories could not be written", ex);
                return null;
            }
        }
    }

    /**
     * Keeps every attribute present: a null field is written as "" and reads back as "" rather
     * than null.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
