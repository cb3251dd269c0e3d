/*
 * Hosts the match screen: it sets the layout, then creates a MatchPresenter bound to this
 * activity, and has the presenter release itself when the activity is destroyed.
 */
package com.quamelin.uuband.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.MatchPresenter;
import com.quamelin.uuband.viewInterface.IMatchActivity;

public class MatchActivity extends FragmentActivity implements IMatchActivity {
    private MatchPresenter matchPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        matchPresenter = new MatchPresenter(MatchActivity.this);
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, so the presenter tears down while the activity has not
        // yet finished its own destruction.
        matchPresenter.destory();
        super.onDestroy();
    }
}
