package com.quamelin.uuband.viewInterface;

/**
 * Declares only a loading mask toggle, shown and hidden.
 */
public interface ISearchUUBandSuccessFragment {
    void showLoadingMask();
    void hideLoadingMask();
}
