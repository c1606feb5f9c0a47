package com.prinonex.xkria.data.encapsulators;

/**
 * One wellbore chosen for export, held by a {@link WellExportDescriptor}.
 */
public class WellboreExportDescriptor {
}
