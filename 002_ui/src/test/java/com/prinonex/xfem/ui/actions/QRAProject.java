/*
 * Builds, on disk and in memory, the project the QRA tests start from: an HDF project file with
 * one well and wellbore, a casing design, and constant calculated logs from 900 to 1100 m. create
 * writes everything to the file first, then registers the project with the manager and sets the
 * active wellbore. Only then does it notify the data flow to run its QRA module, which reads those
 * calculated logs. calculated is the single writer of those logs and fixes their depth sampling
 * and units.
 */
package com.prinonex.xfem.ui.actions;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_Data_Accessor;
import com.prinonex.petrabytes.io.PB_Project_IO_Manager;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.petrabytes.io.PB_Well_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.witsml.extras.Tubing_Component_Ext_Info;
import com.prinonex.witsml.extras.Tubing_Ext_Info;
import com.prinonex.witsml.extras.Well_Ext_Info;
import com.prinonex.xfem.dataflow.control.mod.XFEM_DataFlow_Control_Manager;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import org.witsml.schemas.x1Series.CsTubularComponent;
import org.witsml.schemas.x1Series.ObjTubular;
import org.witsml.schemas.x1Series.ObjWell;
import org.witsml.schemas.x1Series.ObjWellbore;

/**
 * A project P1 with well W1 ("Well 1"), its active vertical wellbore B1 cased to 1000 m, and the
 * calculated logs the QRA module reads (900 to 1100 m), from which the data flow's QRA module has
 * stored the QRA input (special) logs.
 */
final class QRAProject {

    /**
     * Node path of wellbore B1 of well W1 in project P1; the calculated logs and the tests'
     * QRA_Cases nodes sit below it.
     */
    static final String WB = "/P1/Wells/W1/Wellbores/B1";

    private QRAProject() {
    }

    /** Creates the project file in the folder and makes it the active project. */
    static PetraBytes_Project create(File folder) throws Exception {
        String hdfPath = new File(folder, "P1.gsmart").getAbsolutePath();
        PB_Project_IO_Manager io = PB_Project_IO_Manager.getInstance(hdfPath);
        io.createProjectFile(hdfPath, true);
        io.createProjectNode("P1", "P1");
        ObjWell well = ObjWell.Factory.newInstance();
        well.setUid("W1");
        well.setName("Well 1");
        // The well is saved with an empty Well_Ext_Info serialized as its extra info, while the
        // wellbore is saved with none.
        PB_Well_IO_Manager.getInstance(hdfPath).saveWell("P1", well, JAXBContext_Converter.getStringFromObjectInfo(new Well_Ext_Info()));
        ObjWellbore wellbore = ObjWellbore.Factory.newInstance();
        wellbore.setUid("B1");
        wellbore.setName("B1");
        PB_WellBore_IO_Manager wellbores = PB_WellBore_IO_Manager.getInstance(hdfPath);
        wellbores.saveWellbore("P1", "W1", wellbore, null);
        // The Tubular dataset holds one component, C1. Its casing type and bottom depth go into
        // the TubularExtInfo dataset written next, which uses the same ID, C1.
        ObjTubular tubular = ObjTubular.Factory.newInstance();
        tubular.setName("Casing Design");
        CsTubularComponent casing = tubular.addNewTubularComponent();
        casing.setUid("C1");
        casing.addNewId().setDoubleValue(220);
        wellbores.saveWellboreDataset("P1", "W1", "B1", "Tubular", tubular.xmlText());
        Tubing_Component_Ext_Info casingInfo = new Tubing_Component_Ext_Info();
        casingInfo.setId("C1");
        casingInfo.setTubularsType("Casing");
        // The bottom is stored in feet: 1000 / 0.3048 is about 3280.84 ft, which puts the casing
        // shoe at 1000 m.
        casingInfo.setBottom(1000 / 0.3048);
        Tubing_Ext_Info tubing = new Tubing_Ext_Info();
        tubing.setComponentList(Collections.singletonList(casingInfo));
        wellbores.saveWellboreDataset("P1", "W1", "B1", "TubularExtInfo", JAXBContext_Converter.getStringFromObjectInfo(tubing));

        // the module outputs the QRA module reads: stresses in sg, UCS in MPa, angles in degrees
        calculated(hdfPath, "xkria.overburden", "xkria.overburden.output1", 2.3, "sg", "emw");
        calculated(hdfPath, "horizontal.stress", "hstress.Biot Coefficient", 1.0, "unitless", "unitless");
        calculated(hdfPath, "rockproperties.ucs", "rockproperties.ucs.output1", 20, "MPa", "ucs");
        calculated(hdfPath, "horizontal.stress", "horizontal.stress.output.shmin", 1.8, "sg", "emw");
        calculated(hdfPath, "horizontal.stress", "horizontal.stress.output.shmax", 2.0, "sg", "emw");
        calculated(hdfPath, "horizontal.stress", "hstress.SHMax_Azimuth", 90, "deg", "azimuth");
        calculated(hdfPath, "horizontal.stress", "hstress.SHMax_Inclination", 0, "deg", "inclination");
        calculated(hdfPath, "horizontal.stress", "hstress.SHMin_Inclination", 0, "deg", "inclination");
        calculated(hdfPath, "xkria.porepressure.composite", "interpretation.pp.composite", 1.1, "sg", "emw");
        calculated(hdfPath, "rockproperties.ucs", "rockproperties.poissonratio.static", 0.25, "unitless", "unitless");
        calculated(hdfPath, "rockproperties.ucs", "rockproperties.friction", 30, "deg", "angle");

        // The project is registered with the manager only after all datasets are written; the well
        // and wellbore objects built above are added, and B1 is made the active wellbore of W1.
        PetraBytes_Project project = PetraBytes_Manager.getInstance().createProject("P1", "P1", true, hdfPath);
        project.addWell(well);
        project.addWellbore("W1", wellbore);
        project.setActiveWellBoreForWell("W1", "B1");
        // the data flow runs the QRA module after the modules it reads from
        XFEM_DataFlow_Control_Manager.getInstance().notifyModuleUpdate(new ArrayList<>(Collections.singletonList("xkria.qra.mod")), "W1", "B1");
        return project;
    }

    /**
     * Writes one constant log of 21 samples at 900, 910, up to 1100 m, each holding value. X
     * carries the unit symbol unit under the category name type, and depth is in m. The log is
     * stored as ObjLog XML at WB/Calculated/module/dataID, and its LogName attribute repeats
     * dataID.
     */
    private static void calculated(String hdfPath, String module, String dataID, double value, String unit, String type) {
        DataSeries series = new DataSeries(dataID, false, true);
        for (int depth = 900; depth <= 1100; depth += 10) {
            series.add(value, depth);
        }
        series.setXunits(new UOM(type, type, type, unit));
        series.setYunits(new UOM("Measured Depth", "md", "Measured Depth", "m"));
        String path = WB + "/Calculated/" + module + "/" + dataID;
        PrinonexHDF_FileIO2.writeDataset(hdfPath, path, PB_Data_Accessor.getInstance(hdfPath)._getObjLog(series).xmlText());
        PrinonexHDF_FileIO2.addAttributeToNode(hdfPath, path, new String[]{"LogName"}, new String[]{dataID});
    }
}
