package com.prinonex.xkria.rockproperties.impl.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.lithology.dataorg.RockType;
import com.prinonex.lithology.util.RockTypesRegistry;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.witsml.extras.JAXBContext_Converter;
import com.prinonex.xkria.data.encapsulators.ProjectRockTypesEncapsulator;
import com.prinonex.xkria.data.encapsulators.RockData;
import com.prinonex.xkria.dataflow.mod.Abstract_Module_Manager;
import com.prinonex.xkria.dataflow.mod.DataCurve;
import com.prinonex.xkria.datagenerator.calculation.ResultLogGenerator;
import com.prinonex.xkria.energy.plots.util.ModuleDataAccessor;
import com.prinonex.xkria.lithology.mod.Lithology_Module_Manager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rock properties module: UCS, Poisson ratio and elastic moduli from the log composites.
 * One instance per module UID, well and wellbore.
 * <p>
 * On the depths of the sonic composite: Vp = 1/DT; Vs from the shear slowness composite, else
 * Castagna's mudrock line; the dynamic moduli from Vp, Vs and the density composite (Gardner
 * pseudo-density where there is none); static Young's modulus by Eissa and Kazi, the static
 * Poisson ratio equal to the dynamic one; UCS by the lithology's correlation (Horsrud for shale,
 * McNally for sandstone); friction angle by Lal; tensile strength UCS/10; sonic (Wyllie) and
 * density porosity with the lithology's matrix values; Vshale as the linear gamma index. Where the
 * project has a rock type (Settings &gt; Rock Types) with the code of the lithology, its matrix
 * density and its UCS equation are used instead.
 */
public class RockProperties_Module_Manager extends Abstract_Module_Manager {

    /** Pore fluid transit time (us/ft) and density (g/cc) of the porosity relations. */
    static final double FLUID_DT = 189.0;
    static final double FLUID_DENSITY = 1.0;

    private RockProperties_Module_Manager() {
    }

    public static RockProperties_Module_Manager getInstance(String uid, String wellUid, String wellboreId) {
        return instance(RockProperties_Module_Manager.class, RockProperties_Module_Manager::new, uid, null, wellUid, wellboreId);
    }

    @Override
    public void calculate() {
        ModuleDataAccessor a = ModuleDataAccessor.getInstance();
        DataSeries sonicSeries = a.getInput(uid, "Input0", wellUid, wellboreId);
        Map<String, DataSeries> outputs = new HashMap<String, DataSeries>();
        if (sonicSeries != null) {
            DataCurve dt = DataCurve.of(sonicSeries, "us/ft");
            DataCurve rhob = DataCurve.of(a.getInput(uid, "Input1", wellUid, wellboreId), "g/cc");
            DataCurve gamma = DataCurve.of(a.getInput(uid, "Input3", wellUid, wellboreId), "gAPI");
            DataCurve dts = DataCurve.of(a.getInput(uid, "Input4", wellUid, wellboreId), "us/ft");
            DataCurve lith = DataCurve.of(a.getOutput("xkria.lithology", "Output0", wellUid, wellboreId), null);
            double[] ish = gamma == null ? null : Lithology_Module_Manager.shaleIndex(gamma, Double.NaN, Double.NaN);
            List<RockType> rocks = RockTypesRegistry.getInstance().getEncapsulator().getRockList();
            Map<String, RockData> projectRocks = _projectRockTypes();
            int n = dt.size();
            double[][] out = new double[16][n];
            for (int i = 0; i < n; i++) {
                double z = dt.depthAt(i);
                double dtc = dt.valueAt(i);
                double rho = rhob == null ? Double.NaN : rhob.at(z);
                if (Double.isNaN(rho)) {
                    rho = 0.23 * Math.pow(1.0e6 / dtc, 0.25);
                }
                double code = lith == null ? Double.NaN : lith.at(z);
                int rockIndex = Double.isNaN(code) ? Lithology_Module_Manager.SHALE : (int) Math.round(code);
                boolean shale = rockIndex == Lithology_Module_Manager.SHALE;
                RockType rock = rocks.get(rockIndex);
                RockData own = projectRocks.get(rock.getLithologyCode().toUpperCase());
                String[] equations = own == null ? null : own.getUcsEquations();
                double vp = 304.8 / dtc;                          // km/s
                double shear = dts == null ? Double.NaN : dts.at(z);
                double vs = Double.isNaN(shear) ? castagnaVs(vp) : 304.8 / shear;
                double[] dyn = dynamicModuli(rho, vp, vs);       // E, G, K (GPa), nu
                double eStatic = staticYoungs(dyn[0]);
                double ucs = equations != null && equations.length > 0 ? equationUCS(equations[0], dtc)
                        : shale ? horsrudUCS(dtc) : mcNallyUCS(dtc);
                out[0][i] = ucs;
                out[1][i] = vs * 1000.0 / 0.3048;                 // ft/s
                out[2][i] = lalFrictionAngle(vp);
                out[3][i] = wyllieSonicPorosity(dtc, rock.getMatrixTT(), FLUID_DT);
                out[4][i] = densityPorosity(rho, own == null ? rock.getBulkDensity() : own.getBulkDensity(), FLUID_DENSITY);
                out[5][i] = Double.NaN;                           // no resistivity input
                out[6][i] = dyn[0];
                out[7][i] = dyn[1];
                out[8][i] = dyn[2];
                out[9][i] = dyn[3];
                out[10][i] = eStatic;
                out[11][i] = eStatic / (3 * (1 - 2 * dyn[3]));
                out[12][i] = eStatic / (2 * (1 + dyn[3]));
                out[13][i] = dyn[3];
                out[14][i] = ucs / 10.0;
                out[15][i] = ish == null ? Double.NaN : _indexAt(gamma, ish, z);
            }
            String[] units = {"MPa", "ft/s", "deg", "fraction", "fraction", "fraction", "GPa", "GPa", "GPa", "unitless",
                "GPa", "GPa", "GPa", "unitless", "MPa", "fraction"};
            String[] types = {"ucs", "velocity", "angle", "porosity", "porosity", "porosity", "modulus", "modulus", "modulus",
                "unitless", "modulus", "modulus", "modulus", "unitless", "ucs", "fraction"};
            String depthUnit = DataCurve.depthUnitOf(sonicSeries);
            for (int k = 0; k < 16; k++) {
                String key = "Output" + k;
                DataSeries s = new DataCurve(dt.getDepths(), out[k]).toSeries(a.getOutputLabel(uid, key, wellUid, wellboreId), units[k], types[k], depthUnit);
                if (s.getItemCount() > 0) {
                    outputs.put(key, s);
                }
            }
        }
        a.storeOutputs(uid, outputs, wellUid, wellboreId, true);
    }

    /**
     * The rock types of the active project by their code (upper case; of two with one code the
     * later); empty without project or rock types.
     */
    private static Map<String, RockData> _projectRockTypes() {
        Map<String, RockData> map = new HashMap<String, RockData>();
        PetraBytes_Project project = PetraBytes_Manager.getInstance().getActiveProject();
        String xml = project == null ? null : PrinonexHDF_FileIO2.getDatasetasString(project.getProject_Properties().getHDFFilePath(),
                "/" + project.getProject_Properties().getProjectName().trim() + "/RockTypes");
        ProjectRockTypesEncapsulator types = xml == null || xml.isEmpty() ? null
                : (ProjectRockTypesEncapsulator) JAXBContext_Converter.getObjectInfoFromString(new StringBuffer(xml), ProjectRockTypesEncapsulator.class);
        if (types != null) {
            for (RockData r : types.getRockTypes()) {
                if (r.getCode() != null) {
                    map.put(r.getCode().trim().toUpperCase(), r);
                }
            }
        }
        return map;
    }

    /**
     * UCS (MPa) by a rock type's equation "UCS = f(DT)", DT in us/ft, evaluated as the log
     * calculator evaluates its equations; NaN when the equation cannot be read.
     */
    static double equationUCS(String equation, double dtUsFt) {
        try {
            return ResultLogGenerator.evaluate(equation.substring(equation.indexOf('=') + 1), Collections.singletonMap("DT", dtUsFt));
        } catch (IllegalArgumentException ex) {
            return Double.NaN;
        }
    }

    private static double _indexAt(DataCurve gamma, double[] ish, double z) {
        return new DataCurve(gamma.getDepths(), ish).at(z);
    }

    /** Castagna et al. (1985) mudrock line: Vp = 1.16 Vs + 1.36 (km/s). */
    static double castagnaVs(double vpKmS) {
        return (vpKmS - 1.36) / 1.16;
    }

    /**
     * Dynamic Young's, shear and bulk moduli (GPa) and Poisson ratio from density (g/cc) and
     * velocities (km/s): G = rho Vs^2, K = rho (Vp^2 - 4/3 Vs^2), E = 9KG / (3K + G),
     * nu = (Vp^2 - 2 Vs^2) / (2 (Vp^2 - Vs^2)).
     */
    static double[] dynamicModuli(double rhoGcc, double vpKmS, double vsKmS) {
        double g = rhoGcc * vsKmS * vsKmS;                        // g/cc * (km/s)^2 = GPa
        double k = rhoGcc * (vpKmS * vpKmS - 4.0 / 3.0 * vsKmS * vsKmS);
        double e = 9 * k * g / (3 * k + g);
        double nu = (vpKmS * vpKmS - 2 * vsKmS * vsKmS) / (2 * (vpKmS * vpKmS - vsKmS * vsKmS));
        return new double[]{e, g, k, nu};
    }

    /** Eissa and Kazi (1988): Es = 0.74 Ed - 0.82 (GPa). */
    static double staticYoungs(double eDynamicGPa) {
        return 0.74 * eDynamicGPa - 0.82;
    }

    /** Horsrud (2001), shale: UCS = 0.77 (304.8 / DT)^2.93 (MPa, DT in us/ft). */
    static double horsrudUCS(double dtUsFt) {
        return 0.77 * Math.pow(304.8 / dtUsFt, 2.93);
    }

    /** McNally (1987), sandstone: UCS = 1200 exp(-0.036 DT) (MPa, DT in us/ft). */
    static double mcNallyUCS(double dtUsFt) {
        return 1200.0 * Math.exp(-0.036 * dtUsFt);
    }

    /** Lal (1999): sin(phi) = (Vp - 1) / (Vp + 1), Vp in km/s; phi in degrees. */
    static double lalFrictionAngle(double vpKmS) {
        return Math.toDegrees(Math.asin((vpKmS - 1) / (vpKmS + 1)));
    }

    /** Wyllie time average: phi = (DT - DTma) / (DTf - DTma), clipped to [0, 1]. */
    static double wyllieSonicPorosity(double dt, double dtMatrix, double dtFluid) {
        return Math.max(0, Math.min(1, (dt - dtMatrix) / (dtFluid - dtMatrix)));
    }

    /** Density porosity: phi = (rho_ma - rho_b) / (rho_ma - rho_f), clipped to [0, 1]. */
    static double densityPorosity(double rhoBulk, double rhoMatrix, double rhoFluid) {
        return Math.max(0, Math.min(1, (rhoMatrix - rhoBulk) / (rhoMatrix - rhoFluid)));
    }
}
