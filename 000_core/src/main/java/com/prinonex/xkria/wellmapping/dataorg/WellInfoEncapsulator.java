package com.prinonex.xkria.wellmapping.dataorg;

/**
 * Container of the wells' map information of a project.
 */
public class WellInfoEncapsulator {
}
