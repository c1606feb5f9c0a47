/*
 * Keeps track of QRA cases for the active project's active well and wellbore. The record is kept
 * in three places: an in-memory registry keyed by case ID, an HDF group with attributes under
 * /<project>/Wells/<well>/Wellbores/<wellbore>/QRA_Cases/<case name>, and a cache folder under the
 * user's home directory. The singleton's caseID, caseName and caseComments fields are the shared
 * state. generateCaseID must run before addQRACase, because the registry key, the HDF attributes,
 * the folder name and the active_case dataset all read caseID. loadQRARegistry does the reverse:
 * it clears the registry and rebuilds it from the HDF file's active_case dataset and from each
 * case's saved settings.
 */
package com.prinonex.xfem.ui.utils;

import com.petrabytes.databrowser.util.PB_DataBrowserSearchUtil;
import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.petrabytes.dataorg.PB_ObjectProperties;
import com.prinonex.petrabytes.dataorg.PB_QRA_Registry;
import com.prinonex.petrabytes.dataorg.PB_QRA_XML;
import com.prinonex.petrabytes.dataorg.PetraBytes_Manager;
import com.prinonex.petrabytes.dataorg.PetraBytes_Project;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;
import org.witsml.schemas.x1Series.ObjWell;

public class PB_QRA_Cases_utility {
    /**
     * Created on the first getInstance call. Every caller shares this one object and its case
     * fields.
     */
    private static PB_QRA_Cases_utility _singleton = null;
    
    /**
     * Null until generateCaseID or saveActiveCaseInfo sets it. It is reused as the registry key,
     * the HDF CaseID attribute and the cache folder name.
     */
    private String caseID;
    private String caseName;
    private String caseComments; 
    
    public static PB_QRA_Cases_utility getInstance(){
        if(_singleton == null)
            _singleton = new PB_QRA_Cases_utility();
        return _singleton;
    }
    
    /**
     * The whole unique ID, for example "1698234567890", so that every case gets its own ID.
     */
    public String generateCaseID(){
        // Overwrites the shared caseID, so the next addQRACase registers the case under this
        // value.
        long UniqueID = PrinonexUniqueIDGenerator.getUniqueID();
        caseID = Long.toString(UniqueID);
        return caseID;
    }
    
    public void addQRACase(String caseName, String caseComments){
        // The fields are set first because _addQRAnodeinHDF writes caseComments from the field and
        // saveCaseSettingsInHDF reads both fields.
        this.caseComments = caseComments;
        this.caseName = caseName; 
        // Order matters here. saveActiveCaseInfo can only find the case once the registry entry
        // exists, and saveCaseSettingsInHDF writes into the folder made by
        // _createCaseFolderStructure.
        _addCaseToRegistry(caseName, caseComments);
        _addQRAnodeinHDF(caseName);
        _createCaseFolderStructure();
        saveActiveCaseInfo(caseID);
        saveCaseSettingsInHDF();
    }
    
    /**
     * Only changes the field. The new name takes effect in the next saveCaseSettingsInHDF, which
     * uses it as the XML file name.
     */
    public void setCaseName(String caseName){
        this.caseName = caseName; 
    }
    
    public String getCaseName(){
        return caseName; 
    }
    
    /**
     * HashMap put replaces any earlier entry with the same caseID. Duplicate case names are not
     * checked here; ifCaseExists is a separate call.
     */
    private void _addCaseToRegistry(String caseName, String caseComments){
        PB_QRA_Registry qraRegistry = PB_QRA_Registry.getInstance();
        PB_ObjectProperties properties = new PB_ObjectProperties();
        properties.put("case_id", caseID);
        properties.put("case_name", caseName);
        properties.put("case_comments", caseComments);
        
        qraRegistry.getObjectRegistry().put(caseID, properties);
        
    }
    
    /**
     * Does nothing unless there is an active project, an active well with a non-empty uid, and a
     * non-empty active wellbore for that well.
     */
    private void _addQRAnodeinHDF(String caseName){
       PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
       if(activeProject != null){
           String wellID = activeProject.getActiveWell() != null ? activeProject.getActiveWell().getUid() : null;
           if(wellID != null && !wellID.isEmpty()){
               String wellBoreID = activeProject.getActiveWellbore(wellID);
               if(wellBoreID != null && !wellBoreID.isEmpty()){
                   
                   String projectID = activeProject.getProject_Properties().getProjectName();
                   String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
                   
                   // For example, project name "P1 " with well W1 and wellbore B1 gives
                   // "/P1/Wells/W1/Wellbores/B1". The project name is trimmed, but the IDs are
                   // not.
                   String groupPath = "/" + projectID.trim() + "/Wells/" +wellID+ "/Wellbores/" + wellBoreID;
                   
                   // The QRA_Cases group is checked and created first because the case group on
                   // the next line is created inside it.
                   PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdfPath, "QRA_Cases", groupPath);
                   PrinonexHDF_FileIO2.getCheckAndCreateGroup(hdfPath, caseName, groupPath + "/QRA_Cases");
                   
                    String[] attributesKeys = new String[]{"CaseID", "CaseName", "Comments"};
                    String[] attributesValues = new String[]{caseID, caseName, caseComments};
                    // The attribute values come from the caseID and caseComments fields, not from
                    // the method's parameter.
                    PrinonexHDF_FileIO2.addAttributeToNode(hdfPath, groupPath + "/QRA_Cases"+"/"+caseName, attributesKeys, attributesValues);
                   
               }
           }
       }
    }
    
    /**
     * Skipped under the same missing-project, well or wellbore conditions as _addQRAnodeinHDF.
     */
    private void _createCaseFolderStructure(){
       PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
       if(activeProject != null){
           String wellID = activeProject.getActiveWell() != null ? activeProject.getActiveWell().getUid() : null;
           if(wellID != null && !wellID.isEmpty()){
               String wellBoreID = activeProject.getActiveWellbore(wellID);
               if(wellBoreID != null && !wellBoreID.isEmpty()){
                   String slash = File.separator;
                   String workingDir = System.getProperty("user.home");
                   // Example: <user.home>/GeoSmart_Cache/W1/B1/1698234567890; saveCaseSettingsInHDF writes
                   // the case XML into this same folder.
                   String path = workingDir + slash + "GeoSmart_Cache" + slash+ wellID + slash + wellBoreID +slash + caseID;
                   // mkdirs also creates any missing parent folders, such as GeoSmart_Cache and
                   // the well folder.
                   if(!new File(path).exists()){
                       new File(path).mkdirs();
                   }
               }
           }
           
       }
    }
    
    /**
     * Always stores caseID in the field, even when no project, well or wellbore is active. It then
     * copies the matching registry entry, as XML, into the QRA_Cases/active_case dataset.
     */
    public void saveActiveCaseInfo(String caseID){
        this.caseID = caseID;
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
       if(activeProject != null){
           ObjWell well = activeProject.getActiveWell();
           if(well != null){
           String wellID = well.getUid();
           if(wellID != null && !wellID.isEmpty()){
               String wellBoreID = activeProject.getActiveWellbore(wellID);
               if(wellBoreID != null && !wellBoreID.isEmpty()){
                   
                   String projectID = activeProject.getProject_Properties().getProjectName();
                   String hdfPath = activeProject.getProject_Properties().getHDFFilePath();
                   
                   // Unlike _addQRAnodeinHDF, this path already ends in /QRA_Cases. The
                   // active_case dataset therefore sits beside the case groups, which is where
                   // _loadCaseSettings looks for it.
                   String groupPath = "/" + projectID.trim() + "/Wells/" +wellID+ "/Wellbores/" + wellBoreID + "/QRA_Cases";
                   
                   PB_QRA_Registry qraRegistry = PB_QRA_Registry.getInstance();
                   HashMap<String, PB_ObjectProperties> registry = qraRegistry.getObjectRegistry();
                   Set<String> keySet = registry.keySet();
                   // Keys are matched ignoring case, and the loop does not stop at the first
                   // match. If several keys match, each one rewrites active_case in turn.
                   for(String ID: keySet){
                       if(ID.equalsIgnoreCase(caseID)){
                           
                       try {
                           ByteArrayOutputStream os = new ByteArrayOutputStream();
                           PB_ObjectProperties property = registry.get(ID);
                           // ID is passed as the second argument along with the stream. The
                           // resulting XML is what _loadCaseSettings later parses with
                           // loadFromXML.
                           property.storeToXML(os, ID);
                           // ByteArrayOutputStream.toString decodes with the platform default
                           // charset. The getBytes call when loading uses the same default.
                           String xmlString = os.toString();
                           
                           _savePropertyObjectToHDF(hdfPath, groupPath, xmlString);
                       } catch (IOException ex) {
                           Exceptions.printStackTrace(ex);
                       }
                       
                       }
                   }
               }
           }
       }
       
    }
    
    }
    
    private void _savePropertyObjectToHDF(String hdfPath, String groupPath, String property){
        
        // The old active_case dataset is removed first, so each call leaves a single dataset
        // holding the newest XML.
        PrinonexHDF_FileIO2.removeDataset(hdfPath, groupPath + "/active_case");
        
        File file = new File(hdfPath);
        String datasetName = groupPath+"/active_case";
        H5_StringDataset_Example.createDataset(file, datasetName, property);
    }
    
    /**
     * Writes the sigma settings for the current case fields into the case's cache folder. It does
     * nothing when the project, well or wellbore context is missing.
     */
    public void saveCaseSettingsInHDF(){
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
       if(activeProject != null){
           String wellID = activeProject.getActiveWell() != null ? activeProject.getActiveWell().getUid() : null;
           if(wellID != null && !wellID.isEmpty()){
               String wellBoreID = activeProject.getActiveWellbore(wellID);
               if(wellBoreID != null && !wellBoreID.isEmpty()){
                   
                   String slash = File.separator;
                   String workingDir = System.getProperty("user.home");
                   // Example: <user.home>/GeoSmart_Cache/W1/B1/1698234567890/Base.xml, built from the
                   // current caseID and caseName fields.
                   String path = workingDir + slash + "GeoSmart_Cache" + slash+ wellID + slash + wellBoreID +slash + caseID + slash+ caseName+".xml";
                   
                   PB_QRA_Sigma_Generator_Registry.getInstance().saveCase_SigmaSettings_xml(caseID, caseName, caseComments, path);
               }
       }
       }
    }
    
    /**
     * Compares case_name exactly, with case counting, whereas getCaseIDfromCaseName ignores case.
     * An empty registry gives false.
     */
    public boolean ifCaseExists(String casename){
        
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        HashMap<String, PB_ObjectProperties> objectProperty = objectRegistry.getObjectRegistry();
        
        if(!objectProperty.isEmpty()){
            Set<String> keySet = objectProperty.keySet();
            for(String key: keySet){
                PB_ObjectProperties properties = objectProperty.get(key);
                if(properties != null){
                    Object registryCaseName = properties.get("case_name");
                    if(registryCaseName != null && registryCaseName.equals(casename)){
                        return true;
                    }
                }
            }
            return false;
        }else
            return  false;
    }
    
    /**
     * Reads only the QRA_Cases group of the active well and wellbore in the given file. Without
     * that context the registry is left as it is.
     */
    public void loadQRARegistry(H5File hdfFile){
        
        PetraBytes_Project activeProject = PetraBytes_Manager.getInstance().getActiveProject();
       if(activeProject != null){
           String wellID = activeProject.getActiveWell() != null ? activeProject.getActiveWell().getUid() : null;
           if(wellID != null && !wellID.isEmpty()){
               String wellBoreID = activeProject.getActiveWellbore(wellID);
               if(wellBoreID != null && !wellBoreID.isEmpty()){
                   
                   String projectID = activeProject.getProject_Properties().getProjectName();
                 
                   String groupPath = "/" + projectID.trim() + "/Wells/" +wellID+ "/Wellbores/" + wellBoreID + "/QRA_Cases";
                   
                   // Lists the node paths under QRA_Cases in the given file. The fixed search
                   // arguments are passed through unchanged.
                   List<String> subNodePathsForGroup = PB_DataBrowserSearchUtil.getSubNodePathsForGroup(groupPath, hdfFile, 6, false);
                   _loadCaseSettings(subNodePathsForGroup, hdfFile.getAbsolutePath());
               }
       }
       }
        
    }
    
    private void _loadCaseSettings(List<String> subNodePathsForGroup, String hdfPath){
        
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        // The registry is cleared first, so afterwards it holds only the cases rebuilt from this
        // file. If the list is empty, the registry stays empty.
        objectRegistry.clearObjectRegistry();
        // Stays "" until the active_case node is reached. Any case nodes listed before it are
        // looked up with "".
        String activeCaseID = "";
        for (String node: subNodePathsForGroup){
            // Each node path is printed to standard output as it is visited.
            System.out.println(node);
            String xmlInputString = PrinonexHDF_FileIO2.getDatasetasString(hdfPath, node);
            // The node is picked out by name suffix. Its string content is the XML written by
            // saveActiveCaseInfo, and only its case_id is kept.
            if(node.endsWith("active_case")){
                
                // A null read means there is nothing to parse, so the node is skipped.
                if(xmlInputString == null)
                    continue;
                
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(xmlInputString.getBytes());
                PB_ObjectProperties property = new PB_ObjectProperties();
                try {
                    property.loadFromXML(byteArrayInputStream);
                    activeCaseID = (String)property.get("case_id");
                    
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
                }else {
                
                 // Any other node is treated as a case only when reading it as a string dataset
                 // returns null.
                 if(xmlInputString == null){
                     // The case name is the last path segment. For example, ".../QRA_Cases/Base"
                     // gives "Base".
                     String currentCaseName = node.substring(node.lastIndexOf("/")+1, node.length());
                     
                     // If no settings come back, the case is left out of the registry.
                     PB_QRA_XML qraSettings = PB_QRA_Sigma_Generator_Registry.getInstance().loadQRASettings(currentCaseName, activeCaseID);
                     if(qraSettings != null){
                         
                         String casename = qraSettings.getCasename();
                        String caseid = qraSettings.getCaseid();
                        String casecomments = qraSettings.getCasecomments();
                        
                        PB_ObjectProperties properties = new PB_ObjectProperties();
                        properties.put("case_id", caseid);
                        properties.put("case_name",casename);
                        // Comments are stored only when present, so lookups of case_comments can
                        // return null for loaded cases.
                        if(casecomments != null)
                            properties.put("case_comments", casecomments);
                        
                        // The entry is keyed by the case ID read from the settings XML, not by the
                        // node name.
                        objectRegistry.getObjectRegistry().put(caseid, properties);
                     }
                }
                }
            }
        }
    
    
    
    /**
     * Case-insensitive; with several matches the result depends on HashMap order. Entries without
     * case_name are skipped.
     */
    public String getCaseIDfromCaseName(String caseName){
        
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        HashMap<String, PB_ObjectProperties> objectProperty = objectRegistry.getObjectRegistry();
        
        if(!objectProperty.isEmpty()){
            Set<String> keySet = objectProperty.keySet();
            for(String key: keySet){
                PB_ObjectProperties properties = objectProperty.get(key);
                if(properties != null){
                    String registryCaseName = (String) properties.get("case_name");
                    
                    if(registryCaseName != null && registryCaseName.equalsIgnoreCase(caseName)){
                        return (String) properties.get("case_id");
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the case_name of the first entry whose case_id matches ignoring case. Returns null
     * when the registry is empty or nothing matches.
     */
    public String getCaseNamefromCaseId(String caseid){
        
        PB_QRA_Registry objectRegistry = PB_QRA_Registry.getInstance();
        HashMap<String, PB_ObjectProperties> objectProperty = objectRegistry.getObjectRegistry();
        
        if(!objectProperty.isEmpty()){
            Set<String> keySet = objectProperty.keySet();
            for(String key: keySet){
                PB_ObjectProperties properties = objectProperty.get(key);
                if(properties != null){
                    String registryCaseId = (String) properties.get("case_id");
                    
                    if(registryCaseId.equalsIgnoreCase(caseid)){
                        return (String) properties.get("case_name");
                    }
                }
            }
        }
        
        return null;
    }
}
