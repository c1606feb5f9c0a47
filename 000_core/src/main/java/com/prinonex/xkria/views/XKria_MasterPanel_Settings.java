package com.prinonex.xkria.views;

import java.io.Serializable;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The settings of a view template: what a well window's log master panel shows. Templates are
 * read from serialized template files and stored in the project as XML.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class XKria_MasterPanel_Settings implements Serializable {

    private static final long serialVersionUID = 1L;

    public XKria_MasterPanel_Settings() {
    }
}
