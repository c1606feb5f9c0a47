package com.prinonex.petrabytes.dataorg;

import java.util.Properties;

/**
 * The properties of a project object (for example a QRA case: case_id, case_name,
 * case_comments), stored in the project as properties XML.
 */
public class PB_ObjectProperties extends Properties {

    public PB_ObjectProperties() {
    }
}
