package com.quamelin.uuband.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

class MatchPresenter$1
  extends BroadcastReceiver
{
  final MatchPresenter presenter;
  
  MatchPresenter$1(MatchPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals("PAIR_PAGE_REQUEST"))
    {
      // valueOf throws if the "page" extra is missing or is not an enum name.
      MatchPresenter$PAGE page = MatchPresenter$PAGE.valueOf(intent.getStringExtra("page"));
      Fragment fragment = this.presenter.getFragmentByPageId(page, null);
      // The search page resets the flow to the root. Every other page is stacked as a sub page.
      if (page == MatchPresenter$PAGE.SEACHER_UUBAND)
      {
        this.presenter.setMainFragment(fragment);
      }
      else
      {
        // Committing after the activity has saved its state can throw, for example when the user
        // leaves with Home. The exception is logged and ignored.
        try
        {
          this.presenter.setSubFragment(fragment);
        }
        catch (Exception e)
        {
          Log.d("MatchPresenter", "user click the home button application crash:" + e.getMessage());
        }
      }
    }
  }
}
