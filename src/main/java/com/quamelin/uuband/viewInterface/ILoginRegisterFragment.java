package com.quamelin.uuband.viewInterface;

/**
 * Declares what a login/register screen must provide: open and close a progress dialog, fill in
 * the user name, go to the match screen, and show a toast for each login or register outcome. The
 * register outcomes are success, failure, insufficient balance, SMS sent too often, invalid
 * password and user already registered.
 */
public interface ILoginRegisterFragment {
    void closeProgressDialog();

    void setUserName();

    void goToMatchActivity();

    void showProgressDialog(String title, String message);

    void userNameAndPasswordNotMatchShowToast();

    void registerFailedShowToast();

    void registerSuccessShowToast();

    void registerInsufficientBalance();

    void registerSendSMSTooFrequently();

    void registerInvalidPassword();

    void loginSuccessfulshowToast();

    void loginFailedShowToast();

    void userHaveRegister();
}
