package com.prinonex.interfaces;

import com.prinonex.data.util.CustomTrackDetails;

/**
 * A chart panel built as a track that can carry the description of the custom track it shows.
 */
public interface DynamicChartPanelInterface {

    void setCustomTrackDetails(CustomTrackDetails customTrackDetails);
}
