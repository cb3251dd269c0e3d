// Stand-in for MPAndroidChart 2.1.6 (no registry serves it): a plain line chart with the members this app calls.
package com.github.mikephil.charting.components;

/** The legend is not drawn by this stand-in. */
public class Legend {
    /**
     * Ignored here; the library sets the legend's form size.
     */
    public void setFormSize(float size) {
    }
}
