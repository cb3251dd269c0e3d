/*
 * Declares one callback, which moves this view to the match screen.
 */
package com.quamelin.uuband.viewInterface;

public interface IGetValidationEmailFragment {
    void goToMatchActivity();
}
