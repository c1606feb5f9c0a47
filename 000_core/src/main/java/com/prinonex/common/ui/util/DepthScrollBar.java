package com.prinonex.common.ui.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollBar;

/**
 * The vertical depth scroll bar of a well window. All depth scroll bars of the open project
 * scroll together: moving one moves the others to the same value.
 */
public class DepthScrollBar extends JScrollBar {

    private static final List<WeakReference<DepthScrollBar>> scrollBars = new ArrayList<>();
    private static boolean adjusting;

    public DepthScrollBar() {
        super(VERTICAL);
        synchronized (scrollBars) {
            scrollBars.add(new WeakReference<>(this));
        }
        addAdjustmentListener(e -> _synchronize(this));
    }

    /** Forgets the scroll bars of the closed project. */
    public static void reset() {
        synchronized (scrollBars) {
            scrollBars.clear();
        }
    }

    private static void _synchronize(DepthScrollBar source) {
        if (adjusting) {
            return;
        }
        adjusting = true;
        try {
            List<DepthScrollBar> bars = new ArrayList<>();
            synchronized (scrollBars) {
                for (Iterator<WeakReference<DepthScrollBar>> it = scrollBars.iterator(); it.hasNext();) {
                    DepthScrollBar bar = it.next().get();
                    if (bar == null) {
                        it.remove();
                    } else if (bar != source) {
                        bars.add(bar);
                    }
                }
            }
            for (DepthScrollBar bar : bars) {
                bar.setValue(source.getValue());
            }
        } finally {
            adjusting = false;
        }
    }
}
