// Compile-only shell (pending/): replaced when its issue writes the class.
package com.github.mikephil.charting.components;

public class Legend {
    public void setFormSize(float size) {
        throw new UnsupportedOperationException();
    }
}
