/*
 * Reads the WITSML formation markers stored for the active well and wellbore and makes them
 * available to the UI. getFormationNames returns the marker names in dataset order.
 * setFormationInfo takes an index into that same order, converts the chosen marker's top and bed
 * thickness from meters into the project's measured-depth unit, and stores the name, top and
 * bottom MD and the matching TVDs in fields of the single instance. Callers list the names, pick
 * one, call setFormationInfo and then read the getters. Both methods fetch and parse the dataset
 * afresh on each call.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.dataorg.WellPathEncapsulator;
import com.prinonex.petrabytes.dataorg.PB_Project_Settings;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;
import com.prinonex.petrabytes.io.PB_WellBore_IO_Manager;
import com.prinonex.unitsystem.UOM;
import com.prinonex.xkria.data.encapsulators.WellSurveyDataObject;
import com.prinonex.xkriaextensions.unitsutility.util.XKria_Unit_Conversion_Utility;

import java.util.ArrayList;

import org.apache.xmlbeans.XmlException;
import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjFormationMarker;
import org.witsml.schemas.x1Series.ObjFormationMarkers;

public class Planes_of_weakness_utility {

    private static Planes_of_weakness_utility singleton;
    /**
     * These fields hold the results of the last setFormationInfo call. They are 0 and null before
     * the first call, and a call that finds no dataset or fails to parse leaves them unchanged.
     */
    private String formationName;
    private double topMD;
    private double topTVD;
    private double bottomMD;
    private double bottomTVD;

    public static Planes_of_weakness_utility getInstance() {
        if (singleton == null) {
            singleton = new Planes_of_weakness_utility();
        }
        return singleton;
    }

    /**
     * Needs an active project with an active well, otherwise a NullPointerException is thrown.
     * Returns an empty list when the dataset is missing, blank or fails to parse. The raw
     * ArrayList holds only Strings.
     */
    public ArrayList getFormationNames() {
        ArrayList<String> formationNames = new ArrayList<String>();
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();
        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        ObjFormationMarkers formationMarkers = null;
        String formationDatasetXML;
        // Reads through the project's open HDF handle when there is one, and otherwise through the
        // overload that takes no handle.
        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            formationDatasetXML = instance.getFormationDataset(activeProject.getHdfFile(), projectName, wellID, wellboreID);
        } else {
            formationDatasetXML = instance.getFormationDataset(projectName, wellID, wellboreID);
        }
        if (formationDatasetXML == null || formationDatasetXML.trim().isEmpty()) {
            //no formation Dataset
        } else {
            try {
                formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
                return formationNames;
            }
            ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();
            PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();
            projectSettings.getMeasuredDepthUnit();
            XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
            utility.getCurrentUOMForCategory("length");
            // Names are added in array order, which is the order that setFormationInfo indexes
            // into.
            for (int i = 0; i < formationMarkerArray.length; i++) {
                ObjFormationMarker formationMarker = formationMarkerArray[i];
                formationNames.add(formationMarker.getName());
            }
        }
        return formationNames;
    }

    /**
     * selectedFormationIndex must fall within the marker array that getFormationNames lists from
     * the same dataset; an index out of range throws ArrayIndexOutOfBoundsException. With no
     * dataset, or when parsing fails, the method returns without touching the fields.
     */
    public void setFormationInfo(int selectedFormationIndex) {
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
        String hfdFilePath = activeProject.getProject_Properties().getHDFFilePath();
        String projectName = activeProject.getProject_Properties().getProjectName();

        PB_WellBore_IO_Manager instance = PB_WellBore_IO_Manager.getInstance(hfdFilePath);
        String wellID = activeProject.getActiveWell().getUid();
        String wellboreID = activeProject.getActiveWellbore(wellID);
        ObjFormationMarkers formationMarkers = null;
        String formationDatasetXML;

        if (activeProject.isFileOpen() && activeProject.getHdfFile() != null) {
            formationDatasetXML = instance.getFormationDataset(activeProject.getHdfFile(), projectName, wellID, wellboreID);
        } else {
            formationDatasetXML = instance.getFormationDataset(projectName, wellID, wellboreID);
        }

        if (formationDatasetXML == null || formationDatasetXML.trim().isEmpty()) {
            //no formation Dataset
        } else {
            try {
                formationMarkers = ObjFormationMarkers.Factory.parse(formationDatasetXML);
            } catch (XmlException ex) {
                Exceptions.printStackTrace(ex);
                return;
            }
            ObjFormationMarker[] formationMarkerArray = formationMarkers.getFormationMarkerArray();

            PB_Project_Settings projectSettings = PetraBytes_Manager.getInstance().getActiveProject().getProjectSettings();

            // The target unit is the project's measured-depth unit, so the stored MDs follow the
            // project settings rather than the unit the markers are stored in.
            String currentDepthUnit = projectSettings.getMeasuredDepthUnit();
            XKria_Unit_Conversion_Utility utility = XKria_Unit_Conversion_Utility.getInstance();
            UOM lengthUnitUom = utility.getCurrentUOMForCategory("length");

            ObjFormationMarker formationMarker = formationMarkerArray[selectedFormationIndex];
            double formationTopMeter = formationMarker.getMdTopSample().getDoubleValue(); //[meter
            double thicknessMeter = formationMarker.getThicknessBed().getDoubleValue();  //[meter

            double formationTop = utility.getConvertedValue(lengthUnitUom, formationTopMeter, "m", currentDepthUnit);
            double thickness = utility.getConvertedValue(lengthUnitUom, thicknessMeter, "m", currentDepthUnit);
            // The bottom is summed after conversion, so both terms are in the target unit. For
            // example, a converted top of 1000 and thickness of 50 give a bottom of 1050.
            double formationbottom = formationTop + thickness;

            System.out.println("formationTop " + formationTop + "formationbottom " + formationbottom);
            setFormationName(formationMarker.getName());
            setTopMD(formationTop);
            setBottomMD(formationbottom);

            WellPathEncapsulator wellPathEncapsulator = WellSurveyDataObject.getInstance().getWellPathEncapsulator(wellboreID);

            // Without a well path for this wellbore, TVD is set equal to MD, as for a vertical
            // well.
            if (wellPathEncapsulator != null) {
                // The path is queried with the converted MD values, not the meter values.
                double topTVD = wellPathEncapsulator.getTVD(formationTop);
                double bottomTVD = wellPathEncapsulator.getTVD(formationbottom);
                setTopTVD(topTVD);
                setBottomTVD(bottomTVD);
            } else {
                setTopTVD(formationTop);
                setBottomTVD(formationbottom);
            }
        }
    }

    /**
     * @return the formationName
     */
    public String getFormationName() {
        return formationName;
    }

    /**
     * @param formationName the formationName to set
     */
    public void setFormationName(String formationName) {
        this.formationName = formationName;
    }

    /**
     * @return the topMD
     */
    public double getTopMD() {
        return topMD;
    }

    /**
     * @param topMD the topMD to set
     */
    public void setTopMD(double topMD) {
        this.topMD = topMD;
    }

    /**
     * @return the topTVD
     */
    public double getTopTVD() {
        return topTVD;
    }

    /**
     * @param topTVD the topTVD to set
     */
    public void setTopTVD(double topTVD) {
        this.topTVD = topTVD;
    }

    /**
     * @return the bottomMD
     */
    public double getBottomMD() {
        return bottomMD;
    }

    /**
     * @param bottomMD the bottomMD to set
     */
    public void setBottomMD(double bottomMD) {
        this.bottomMD = bottomMD;
    }

    /**
     * @return the bottomTVD
     */
    public double getBottomTVD() {
        return bottomTVD;
    }

    /**
     * @param bottomTVD the bottomTVD to set
     */
    public void setBottomTVD(double bottomTVD) {
        this.bottomTVD = bottomTVD;
    }

}
