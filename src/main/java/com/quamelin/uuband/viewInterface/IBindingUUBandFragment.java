/*
 * Declares a binding screen's callbacks for setting a success flag, showing the result, and
 * toggling a loading mask.
 */
package com.quamelin.uuband.viewInterface;

public interface IBindingUUBandFragment{
    void setisBindingSuccessFlag(boolean flag);
    void setBindUUBandSuccess();

    void setBindUUBandFailed();

    void showLoadingMask();

    void hideLoadingMask();
}
