// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.bean;

import java.util.ArrayList;

public class WaveDataResultBean {
    public ArrayList<Integer> getDatas() {
        throw new UnsupportedOperationException();
    }
}
