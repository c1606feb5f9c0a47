package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The names of the calculated (reserved) logs of the project; imported logs must not take them.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class LogName_Encapsulator {

    private List<String> logNames = new ArrayList<String>();

    /**
     * The live list of reserved log names.
     */
    public List<String> getLogNames() {
        return logNames;
    }
}
