/*
 * Swaps the settings activity's fragments in the R.id.body container in response to page requests
 * that can come from anywhere in the app. Each presenter adds itself to a static registry when
 * built and must be removed with destory. The static enterSubPage posts to the main looper, copies
 * the registry and calls each registered presenter's receiver object directly, without the system,
 * with an Intent naming the page. The receiver builds a fresh fragment for that page and either
 * resets the stack with it as the main page or pushes it as a sub page that Back can undo.
 */
package com.quamelin.uuband.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.view.SettingAudioCollectionFragment;
import com.quamelin.uuband.view.SettingBandFragment;
import com.quamelin.uuband.view.SettingEditFlagFragment;
import com.quamelin.uuband.view.SettingFlagFragment;
import com.quamelin.uuband.view.SettingGetAudioFragment;
import com.quamelin.uuband.view.SettingHighestActivePoint;
import com.quamelin.uuband.view.SettingHighestRecordPoint;
import com.quamelin.uuband.view.SettingKidFallDownTestFragment;
import com.quamelin.uuband.view.SettingKidFragment;
import com.quamelin.uuband.view.SettingMainFragment;
import com.quamelin.uuband.view.SettingStorageFragment;
import com.quamelin.uuband.view.SettingUserFragment;
import com.quamelin.uuband.viewInterface.ISettingActivity;

import java.util.ArrayList;
import java.util.List;

public class SettingActivityPresenter {
    /**
     * Registry of live presenters, guarded by synchronizing on the list itself; it holds each
     * presenter and its activity until destory removes them.
     */
    private static final List<SettingActivityPresenter> sPresenters = new ArrayList<>();
    /**
     * Bound to the main looper so that the fragment transactions enterSubPage triggers run on the
     * UI thread, whatever thread called it.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    ISettingActivity settingActivity;
    private FragmentActivity mActivity;
    private FragmentManager fm;

    /**
     * Invoked directly by enterSubPage and never registered with the system; valueOf throws
     * IllegalArgumentException if the extra is not an exact SETTING_PAGE name.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.quamelin.uuband.SETTING_PAGE_REQUEST")) {
                SETTING_PAGE page = SETTING_PAGE.valueOf(intent.getStringExtra("page"));
                Fragment fragment = getFragmentByPageId(page, null);
                // SETTING_MAIN resets navigation, and every other page is stacked so Back returns
                // to the previous one.
                if (page == SETTING_PAGE.SETTING_MAIN) {
                    setMainFragment(fragment);
                } else {
                    setSubFragment(fragment);
                }
            }
        }
    };

    public SettingActivityPresenter(ISettingActivity settingActivity) {
        this.settingActivity = settingActivity;
        // The view must itself be a FragmentActivity, otherwise this cast throws
        // ClassCastException.
        mActivity = (FragmentActivity) this.settingActivity;
        fm = mActivity.getSupportFragmentManager();
        // 注册广播接收器
        synchronized (sPresenters) {
            sPresenters.add(this);
        }
    }

    /**
     * Pops every entry present at the call; popBackStack is asynchronous, so the entries stay
     * readable by index while the loop queues the pops.
     */
    private void emptyBackStack() {
        int count = fm.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            int id = fm.getBackStackEntryAt(i).getId();
            // 1: 连同该条目一起弹出
            fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }


    public static void enterSubPage(SETTING_PAGE page) {
        final Intent broadcast = new Intent("com.quamelin.uuband.SETTING_PAGE_REQUEST");
        // An enum's toString without an override is its name, which the receiver's valueOf turns
        // back into the same constant.
        broadcast.putExtra("page",page.toString());
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<SettingActivityPresenter> presenters;
                synchronized (sPresenters) {
                    // Copying under the lock lets presenters be added or destroyed during delivery
                    // without disturbing the loop, and keeps the lock out of the fragment work.
                    presenters = new ArrayList<>(sPresenters);
                }
                for (SettingActivityPresenter presenter : presenters) {
                    presenter.mReceiver.onReceive(presenter.mActivity, broadcast);
                }
            }
        });
        // Logged right away, before the posted delivery has run.
        Log.d("MainHandler","sendBroadcast");
    }



    /**
     * Each of the twelve pages has a case, so a non-null page always yields a new fragment
     * instance.
     */
    final Fragment getFragmentByPageId(SETTING_PAGE page, Bundle arguments) {
        Fragment fragment = null;
        switch (page) {
            case SETTING_MAIN:
                fragment = new SettingMainFragment();
                break;
            case SETTING_BAND:
                fragment = new SettingBandFragment();
                break;
            case SETTING_USER:
                fragment = new SettingUserFragment();
                break;
            case SETTING_KID:
                fragment = new SettingKidFragment();
                break;
            case SETTING_FLAG:
                fragment = new SettingFlagFragment();
                break;
            case SETTING_FLAG_EDIT:
                fragment = new SettingEditFlagFragment();
                break;
            case SETTING_STORAGE:
                fragment = new SettingStorageFragment();
                break;
            case SETTING_GET_AUDIO:
                fragment = new SettingGetAudioFragment();
                break;
            case SETTING_AUDIO_COLLECTION:
                fragment = new SettingAudioCollectionFragment();
                break;
            case SETTING_HIGHEST_ACTIVE_POINT:
                fragment = new SettingHighestActivePoint();
                break;
            case SETTING_HIGHEST_RECORD_POINT:
                fragment = new SettingHighestRecordPoint();
                break;
            case SETTING_OPEN_FALL_DOWN_TEST:
                fragment = new SettingKidFallDownTestFragment();
                break;
        }
        return fragment;
    }

    /**
     * Clears the back stack first, so the main page becomes the root and Back has no earlier
     * settings pages to return to.
     */
    final void setMainFragment(Fragment fragment) {
        emptyBackStack();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment oldFragment = fm.findFragmentById(R.id.body);
        if (null != oldFragment)
            ft.remove(oldFragment);
        if (null != fragment)
            ft.add(R.id.body, fragment);
        ft.commit();
    }

    /**
     * Does the same swap as setMainFragment but records it on the back stack, so popping removes
     * the new fragment and restores the old one.
     */
    final void setSubFragment(Fragment fragment) {
        FragmentTransaction ft = fm.beginTransaction();
        Fragment oldFragment = fm.findFragmentById(R.id.body);
        if (null != oldFragment)
            ft.remove(oldFragment);
        if (null != fragment)
            ft.add(R.id.body, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Must be called when the activity goes away; until then page requests keep reaching this
     * presenter, and the static list keeps it and its activity referenced.
     */
    public void destory() {
        synchronized (sPresenters) {
            sPresenters.remove(this);
        }
    }

    public enum SETTING_PAGE {
        SETTING_MAIN,
        SETTING_BAND,
        SETTING_USER,
        SETTING_KID,
        SETTING_FLAG,
        SETTING_FLAG_EDIT,
        SETTING_STORAGE,
        SETTING_GET_AUDIO,
        SETTING_AUDIO_COLLECTION,
        SETTING_HIGHEST_ACTIVE_POINT,
        SETTING_HIGHEST_RECORD_POINT,
        SETTING_OPEN_FALL_DOWN_TEST;
    }
}
