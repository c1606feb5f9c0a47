package com.prinonex.xkria.data.encapsulators;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Settings of the pore-pressure calculation of a wellbore, edited in the pore-pressure settings
 * dialog.
 */
@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class PorePressureCalculationDescriptor {
}
