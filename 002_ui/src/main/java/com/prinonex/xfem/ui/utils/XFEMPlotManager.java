/*
 * Holds plotting resources shared through one lazily created instance: a fixed ten-colour palette,
 * a perforations renderer, a multi-value map and a length unit, all built in the constructor. Of
 * these, only the palette is exposed by a method here.
 */
package com.prinonex.xfem.ui.utils;

import com.prinonex.plot.PerforationsRenderer;
import com.prinonex.unitsystem.UOM;
import com.prinonex.unitsystem.UOMRegistry;

import java.awt.Color;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.renderer.category.StackedBarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.category.SlidingCategoryDataset;

public class XFEMPlotManager {
private static XFEMPlotManager singleton=null;
 private Color[] colors;
 private UOM depthUnit;
 DefaultCategoryDataset defdataset;
 SlidingCategoryDataset slidingDataset;
 JFreeChart chart;
 ValueAxis valueAxis;
 CategoryAxis categoryAxis;
 PerforationsRenderer perfRenderer;
 String[] length;
 StackedBarRenderer renderer;
 MultiMap multiMap;
	public static XFEMPlotManager getInstance()
	{
		if(singleton==null)
		{
			singleton=new XFEMPlotManager();
		}
		return singleton;
	}
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain the object. If
	 * UOMRegistry.createUOM throws, the stack trace is printed and depthUnit stays null while the
	 * rest of the setup still runs.
	 */
	private XFEMPlotManager()
	{
		initColors();
		perfRenderer=new PerforationsRenderer();
		multiMap=new MultiHashMap();
		try {
			depthUnit=UOMRegistry.createUOM("length");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	
	  private void initColors() {
		  // Ten colours, at indices 0 to 9.
		  colors = new Color[10];
		  colors[0] = Color.RED;
		  colors[1] = Color.BLUE;
		  colors[2] = Color.GREEN;
		  colors[3] = Color.ORANGE;
		  colors[4] = Color.PINK;
		  colors[5] = Color.YELLOW;
		  colors[6] = Color.CYAN;
		  colors[7] = Color.MAGENTA;
		  colors[8] = Color.LIGHT_GRAY;
		  colors[9] = Color.DARK_GRAY;
	  }
	
	  /**
	   * Returns the array itself, so a caller that writes into it changes the palette for every
	   * other user of the singleton.
	   */
	  public Color[]getColors()
	  {		  
		  return colors;  
	  }

}
