package com.prinonex.petrabytes.dataorg;


public class ReferencePBSeries {
}
