// Compile-only shell (pending/): replaced when its issue writes the class.
package com.quamelin.uuband.bean;

import java.util.ArrayList;

public class AllDayListResultBean {
    public ArrayList<String> getDayList() {
        throw new UnsupportedOperationException();
    }
}
