/*
 * Builds a depth track that gives each Shmin sample a regime code by comparing it with the
 * overburden and SHmax found at the same depth. loadSeries fetches three stored series through
 * getData. It returns an empty list when any of them is missing. Otherwise it walks the Shmin
 * samples and looks up the other two by depth, in Shmin's depth unit, converted to Shmin's value
 * unit.
 */
package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Track of the tectonic stress regime derived from the horizontal stresses: 1 normal, 2
 * strike-slip, 3 reverse. Found by class name when the plots of a recalculated module are
 * refreshed.
 */
public class TectonicRegimeChartPanel extends ModuleTrackPanel {

    public TectonicRegimeChartPanel(String wellUid, String wellBore) {
        super(GenericChartPanel.createTrackChart("", "MD"), "Tectonic Regime (1 NF, 2 SS, 3 RF)", wellUid, wellBore);
    }

    @Override
    protected List<DataSeries> loadSeries() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        DataSeries sh = getData("horizontal.stress", "horizontal.stress.output.shmin");
        DataSeries sH = getData("horizontal.stress", "horizontal.stress.output.shmax");
        DataSeries sv = getData("xkria.overburden", "xkria.overburden.output1");
        // Without all three inputs the track shows nothing rather than a partial series.
        if (sh == null || sH == null || sv == null) {
            return list;
        }
        String unit = WBS_Series.xUnit(sh);
        String depthUnit = WBS_Series.yUnit(sh);
        DataSeries regime = WBS_Series.newSeries("Tectonic Regime", "unitless", "Unitless", "unitless", sh);
        for (int i = 0; i < sh.getItemCount(); i++) {
            double depth = sh.getY(i).doubleValue();
            double v = WBS_Series.valueAt(sv, depth, depthUnit, unit);
            double max = WBS_Series.valueAt(sH, depth, depthUnit, unit);
            // Depths where the overburden or SHmax lookup gives NaN are skipped, so the regime
            // series may hold fewer points than Shmin.
            if (!Double.isNaN(v) && !Double.isNaN(max)) {
                regime.add(WBS_Relations.tectonicRegime(v, max, sh.getX(i).doubleValue()), depth);
            }
        }
        list.add(regime);
        return list;
    }
}
