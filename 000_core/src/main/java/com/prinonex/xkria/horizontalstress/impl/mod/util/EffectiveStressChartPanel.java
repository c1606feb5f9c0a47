package com.prinonex.xkria.horizontalstress.impl.mod.util;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Relations;
import com.prinonex.xkria.breakoutwidth.impl.util.WBS_Series;
import com.prinonex.xkria.dataflow.ui.ModuleTrackPanel;
import com.prinonex.xkria.energy.plots.mod.GenericChartPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * Track of the effective stresses of the horizontal stress module: the effective stress ratio
 * (S - alpha Pp) / (Sv - alpha Pp) of Shmin or SHmax along the wellbore, from the stored results.
 * Found by class name when the plots of a recalculated module are refreshed.
 */
public class EffectiveStressChartPanel extends ModuleTrackPanel {

    private final boolean minimum;

    public EffectiveStressChartPanel(String title, String wellUid, String wellBore, boolean minimum) {
        super(GenericChartPanel.createTrackChart("", "MD"), title, wellUid, wellBore);
        this.minimum = minimum;
    }

    @Override
    protected List<DataSeries> loadSeries() {
        List<DataSeries> list = new ArrayList<DataSeries>();
        DataSeries s = getData("horizontal.stress", minimum ? "horizontal.stress.output.shmin" : "horizontal.stress.output.shmax");
        DataSeries sv = getData("xkria.overburden", "xkria.overburden.output1");
        DataSeries pp = getData("xkria.porepressure.composite", "interpretation.pp.composite");
        DataSeries biot = getData("horizontal.stress", "hstress.Biot Coefficient");
        if (s == null || sv == null || pp == null) {
            return list;
        }
        String unit = WBS_Series.xUnit(s);
        String depthUnit = WBS_Series.yUnit(s);
        DataSeries ratio = WBS_Series.newSeries(minimum ? "Shmin ESR" : "SHmax ESR", "unitless", "Unitless", "unitless", s);
        for (int i = 0; i < s.getItemCount(); i++) {
            double depth = s.getY(i).doubleValue();
            double a = WBS_Series.valueAt(biot, depth, depthUnit, null);
            double r = WBS_Relations.effectiveStressRatioFromStress(s.getX(i).doubleValue(),
                    WBS_Series.valueAt(sv, depth, depthUnit, unit), WBS_Series.valueAt(pp, depth, depthUnit, unit),
                    Double.isNaN(a) ? 1.0 : a);
            if (!Double.isNaN(r) && !Double.isInfinite(r)) {
                ratio.add(r, depth);
            }
        }
        list.add(ratio);
        return list;
    }
}
