package com.prinonex.petrabytes.workflow.dataorg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Reads workflow files.
 */
public class PrinonexAppProcess_XML_IO {

    private static final Logger LOG = Logger.getLogger(PrinonexAppProcess_XML_IO.class.getName());

    /**
     * The XML text of the workflow file, or null when it cannot be read.
     */
    public static String getWorkFlowXML(String workflowFilePath) {
        try {
            return new String(Files.readAllBytes(Paths.get(workflowFilePath)), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException ex) {
            LOG.log(Level.WARNING, "Cannot read the workflow file " + workflowFilePath, ex);
            return null;
        }
    }
}
