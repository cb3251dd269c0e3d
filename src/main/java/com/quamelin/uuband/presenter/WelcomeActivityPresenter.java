/*
 * Welcome screen presenter: it holds the view interface and two login flags, both starting false.
 */
package com.quamelin.uuband.presenter;

import com.quamelin.uuband.viewInterface.IWelcomeActivity;

public class WelcomeActivityPresenter {

    private IWelcomeActivity iWelcomeActivity;
    private boolean loginsuccess = false;
    private boolean loginfail = false;

    //constructor
    public WelcomeActivityPresenter(IWelcomeActivity iWelcomeActivity){
        this.iWelcomeActivity = iWelcomeActivity;
    }

}
