/*
 * Drives the band pairing screens by swapping fragments in the host activity's pair_fragment
 * container. Any code can call the static enterSubPage, which broadcasts a page name. The receiver
 * registered in the constructor turns that name back into a PAGE and builds its fragment. For the
 * search page it restarts the flow on an emptied back stack; any other page is pushed onto the
 * back stack. The constructor opens the search page, and destory must be called later to
 * unregister the receiver.
 */
package com.quamelin.uuband.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.view.BindedUUBandFragment;
import com.quamelin.uuband.view.BindingUUBandFragment;
import com.quamelin.uuband.view.SearchUUBandFailFragment;
import com.quamelin.uuband.view.SearchUUBandFragment;
import com.quamelin.uuband.view.SearchUUBandSuccessFragment;
import com.quamelin.uuband.view.SyncUUBandDataFragment;

public class MatchPresenter
{
  public enum PAGE
  {
    SEACHER_UUBAND,  SEACHER_UUBAND_FAILED,  SEACHER_UUBAND_SUCCESS,  BINDING_UUBAND,  BINDED_UUBAND,  SYNC_UUBAND_DATA;
    
    private PAGE() {}
  }
  
  private FragmentActivity parent;
  /**
   * Created with the presenter and registered in the constructor, so broadcasts reach this
   * instance until destory runs.
   */
  private BroadcastReceiver mReceiver = new PageRequestReceiver(this);
  private FragmentManager fm;
  
  public MatchPresenter(FragmentActivity parent)
  {
    this.parent = parent;
    this.fm = this.parent.getSupportFragmentManager();
    IntentFilter filter = new IntentFilter();
    filter.addAction("PAIR_PAGE_REQUEST");
    this.parent.registerReceiver(this.mReceiver, filter);
    setMainFragment(getFragmentByPageId(PAGE.SEACHER_UUBAND, null));
  }
  
  private void emptyBackStack()
  {
    // The count is read once before popping; pops are only queued, so entries at later indices can
    // still be read inside the loop.
    int count = this.fm.getBackStackEntryCount();
    int i = 0;
    while (i < count)
    {
      int id = this.fm.getBackStackEntryAt(i).getId();
      // pop the entry together with everything above it
      this.fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
      i += 1;
    }
  }
  
  /**
   * The page travels as the enum constant's name and is parsed back with valueOf in onReceive, so
   * both sides must use the same PAGE names.
   */
  public static void enterSubPage(PAGE page)
  {
    Intent intent = new Intent("PAIR_PAGE_REQUEST");
    intent.putExtra("page", page.toString());
    UUBand.getAppContext().sendBroadcast(intent);
    Log.d("LoginPresenter", "sendBroadcast");
  }
  
  /**
   * Returns a new fragment on every call, so each navigation shows a fresh page rather than
   * reusing an earlier instance.
   */
  final Fragment getFragmentByPageId(PAGE page, Bundle bundle)
  {
    Fragment fragment = null;
    switch (page)
    {
    case SEACHER_UUBAND:
      fragment = new SearchUUBandFragment();
      break;
    case SEACHER_UUBAND_FAILED:
      fragment = new SearchUUBandFailFragment();
      break;
    case SEACHER_UUBAND_SUCCESS:
      fragment = new SearchUUBandSuccessFragment();
      break;
    case BINDING_UUBAND:
      fragment = new BindingUUBandFragment();
      break;
    case BINDED_UUBAND:
      fragment = new BindedUUBandFragment();
      break;
    case SYNC_UUBAND_DATA:
      fragment = new SyncUUBandDataFragment();
      break;
    default:
      break;
    }
    return fragment;
  }
  
  /**
   * Clears the back stack and does not record this transaction, so pressing Back from the new page
   * cannot return to earlier pairing pages.
   */
  final void setMainFragment(Fragment fragment)
  {
    emptyBackStack();
    FragmentTransaction transaction = this.fm.beginTransaction();
    Fragment current = this.fm.findFragmentById(R.id.pair_fragment);
    if (current != null) {
      transaction.remove(current);
    }
    if (fragment != null) {
      transaction.add(R.id.pair_fragment, fragment);
    }
    transaction.commit();
  }
  
  /**
   * Unlike setMainFragment, this records the swap on the back stack, so pressing Back removes this
   * page and restores the one it replaced.
   */
  final void setSubFragment(Fragment fragment)
  {
    FragmentTransaction transaction = this.fm.beginTransaction();
    Fragment current = this.fm.findFragmentById(R.id.pair_fragment);
    if (current != null) {
      transaction.remove(current);
    }
    if (fragment != null) {
      transaction.add(R.id.pair_fragment, fragment);
    }
    transaction.addToBackStack(null);
    transaction.commit();
  }
  
  /**
   * Pairs with the registerReceiver call in the constructor; calling it twice makes the platform
   * throw because the receiver is no longer registered.
   */
  public void destory()
  {
    this.parent.unregisterReceiver(this.mReceiver);
  }
  
  static class PageRequestReceiver
    extends BroadcastReceiver
  {
    final MatchPresenter presenter;
    
    PageRequestReceiver(MatchPresenter presenter)
    {
      this.presenter = presenter;
    }
    
    public void onReceive(Context context, Intent intent)
    {
      if (intent.getAction().equals("PAIR_PAGE_REQUEST"))
      {
        // valueOf throws if the extra is missing or is not a PAGE name, so senders should go
        // through enterSubPage.
        PAGE page = PAGE.valueOf(intent.getStringExtra("page"));
        Fragment fragment = this.presenter.getFragmentByPageId(page, null);
        if (page == PAGE.SEACHER_UUBAND)
        {
          this.presenter.setMainFragment(fragment);
        }
        else
        {
          // An exception from the transaction, such as a commit after the activity has saved its
          // state, is logged instead of ending the app.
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
}
