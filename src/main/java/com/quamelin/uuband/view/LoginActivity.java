/*
 * Hosts the login screens. After setting the layout, it turns the "mainPage" intent extra into a
 * LoginPresenter.PAGE constant and passes itself and that page to a new LoginPresenter, which is
 * released in onDestroy.
 */
package com.quamelin.uuband.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.LoginPresenter;
import com.quamelin.uuband.viewInterface.ILoginActivity;

public class LoginActivity extends FragmentActivity implements ILoginActivity {

    private LoginPresenter mLoginPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Enum valueOf throws if the extra is missing or is not an exact constant name, so callers
        // must always supply it.
        LoginPresenter.PAGE page = LoginPresenter.PAGE.valueOf(getIntent().getStringExtra("mainPage"));

        mLoginPresenter = new LoginPresenter(this,page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoginPresenter.destory();
    }
}
