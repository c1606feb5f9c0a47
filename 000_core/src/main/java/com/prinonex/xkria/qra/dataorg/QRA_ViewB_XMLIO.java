package com.prinonex.xkria.qra.dataorg;

/**
 * Holder of the session's QRA View B hierarchy, filled while QRA output is read and then
 * marshalled into the project.
 */
public class QRA_ViewB_XMLIO {

    private static QRA_ViewB_XMLIO singleton = null;

    private final QRA_ViewB_XML_Hierarchy heirarchy = new QRA_ViewB_XML_Hierarchy();

    private QRA_ViewB_XMLIO() {
    }

    public static QRA_ViewB_XMLIO getInstance() {
        if (singleton == null) {
            singleton = new QRA_ViewB_XMLIO();
        }
        return singleton;
    }

    public QRA_ViewB_XML_Hierarchy getHeirarchy() {
        return heirarchy;
    }
}
