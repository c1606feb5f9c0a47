package com.prinonex.petrabytes.ui.dataorg;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A node of the data browser hierarchy as it is stored in the project (XML, JAXB).
 */
@XmlRootElement(name = "node")
public class DataBrowserXmlNode {
}
