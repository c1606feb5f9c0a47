package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The normal compaction trend segments of one NCT type of a wellbore.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class SegmentEncapsulator {
}
