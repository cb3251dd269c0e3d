/*
 * Routes page-switch requests for the login flow into fragment transactions on a single container,
 * R.id.fragment. The static senders broadcast an intent that is limited to this app's package and
 * tagged with a per-process random token. The receiver that the constructor registers drops any
 * intent without that token. For a matching request it builds the fragment for the requested PAGE,
 * then either replaces the root page and clears the back stack, or pushes a sub page onto the back
 * stack. Requests have an effect only while a presenter is constructed and registered, and destory
 * must be called to unregister it.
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

import java.util.UUID;

import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.view.GetPhoneVerifyCodeFragment;
import com.quamelin.uuband.view.GetValidationEmailFragment;
import com.quamelin.uuband.view.LoginRegisterFragment;
import com.quamelin.uuband.view.ResetPasswordByPhoneFragment;
import com.quamelin.uuband.view.ResetPasswordFragment;

/**
 * 	负责加载/切换/销毁fragment
 * @see <br>使用方法： <br>进入子页面: LoginPresenter.enterSubPage(PAGE.RESET_PASSWORD); <br>回到首页: LoginPresenter.goBackMainFragment();
 *
 */
public class LoginPresenter {
	public static enum PAGE{LOGIN_REGISTER,RESET_PASSWORD,GET_PHONE_VERIFY_CODE,GET_VALIDATION_EMAIL,RESET_PASSWORD_BY_PHONE};
    /**
     * Generated once per class load, so only intents built by this class's static helpers in the
     * same process carry the value the receiver accepts.
     */
    private static final String PAGE_TOKEN = UUID.randomUUID().toString();
    private FragmentActivity parent;
    private FragmentManager fragmentManager;
    
    public LoginPresenter(FragmentActivity parent,PAGE pageId) {
        this.parent = parent;
        fragmentManager = this.parent.getSupportFragmentManager();
        
        IntentFilter filter = new IntentFilter();
		filter.addAction("PAGE_REQUEST");
		filter.addAction("ACTION_GO_BACK_MAIN_FRAGMENT");
		// The receiver is tied to the parent activity and stays registered until destory() is
		// called.
		this.parent.registerReceiver(mReceiver, filter);
        
		// The initial page goes in without a back stack entry, so it becomes the root that
		// emptyBackStack returns to.
		Fragment mainFragment = getFragmentByPageId(pageId,null);
        setMainFragment(mainFragment);
    }
    /**
     * 清空BackStack
     */
    final void emptyBackStack(){
		// The count is read once before popping, so the loop runs that many times while entries
		// are being removed.
		int backStackEntryCount = fragmentManager.getBackStackEntryCount();
		for (int i = 0; i < backStackEntryCount; i++) {
			// popBackStack is queued rather than run at once, so entries can still be indexed
			// here; popping inclusively by each id removes that entry and everything above it.
			int id = fragmentManager.getBackStackEntryAt(i).getId();
			// 1: 连同该条目一起弹出
			fragmentManager.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction();
			// Intents with no action, or with a missing or different token, are ignored.
			if(action == null || !PAGE_TOKEN.equals(intent.getStringExtra("token"))){
				return;
			}
			if(action.equals("PAGE_REQUEST")){
				// valueOf throws if the "page" extra is absent or names no PAGE constant.
				PAGE pageId = PAGE.valueOf(intent.getStringExtra("page"));
				// LOGIN_REGISTER replaces the root page; GET_PHONE_VERIFY_CODE is pushed with the
				// forwarded bundle; every other page is pushed with no arguments.
				if(pageId==PAGE.LOGIN_REGISTER){
					Fragment mainFragment = getFragmentByPageId(pageId,null);
					setMainFragment(mainFragment);
				}else if(pageId==PAGE.GET_PHONE_VERIFY_CODE){
					// This is null when the request came from the one-argument enterSubPage.
					Bundle isRegisterOrForget = intent.getBundleExtra("isRegisterOrForget");
					Fragment subFragment = getFragmentByPageId(pageId,isRegisterOrForget);
					setSubFragment(subFragment);
				}else{
					Fragment subFragment = getFragmentByPageId(pageId,null);
					setSubFragment(subFragment);					
				}
			}else if(action.equals("ACTION_GO_BACK_MAIN_FRAGMENT")){
				// Sub pages were added through back-stack transactions, so popping them all brings
				// back the main page.
				emptyBackStack();
			}
		}
    	
    };
    /**
     * 根据PAGE原始值返回Fragment，若PAGE无法匹配已有Fragment则返null。
     * @param pageId
     * @param args 传递给nextFragment的参数
     * @return
     */
    final Fragment getFragmentByPageId(PAGE pageId,Bundle args) {
        Fragment nextFragment = null;

        // Each call creates a new instance, and only GET_PHONE_VERIFY_CODE receives args; for the
        // other pages args is dropped.
        switch (pageId) {
            case LOGIN_REGISTER:
                nextFragment = new LoginRegisterFragment();
                break;

            case RESET_PASSWORD:
                nextFragment = new ResetPasswordFragment();
                break;

            case GET_PHONE_VERIFY_CODE:
                nextFragment = new GetPhoneVerifyCodeFragment();
                nextFragment.setArguments(args);
                break;

            case GET_VALIDATION_EMAIL:
                nextFragment = new GetValidationEmailFragment();
                break;
            case RESET_PASSWORD_BY_PHONE:
                nextFragment = new ResetPasswordByPhoneFragment();
                break;
            default:
                break;

        }
        return nextFragment;
    }

    /**
     * 发送进入页面的请求
     * @param pageId 请求pageId的原始值。
     */
    public static void enterSubPage(PAGE pageId) {
    	 Intent intent = new Intent("PAGE_REQUEST");
		 // For an enum without an override, toString gives the constant name, which PAGE.valueOf
		 // in the receiver reads back.
		 intent.putExtra("page", pageId.toString());
		 intent.putExtra("token", PAGE_TOKEN);
		 // setPackage restricts delivery to receivers in this app's own package.
		 intent.setPackage(UUBand.getAppContext().getPackageName());
		 // Delivery is asynchronous; nothing happens unless a LoginPresenter receiver is
		 // registered.
		 UUBand.getAppContext().sendBroadcast(intent);
		 Log.d("LoginPresenter", "sendBroadcast");
    }
    /**
     * <p>为注册界面提供的发送进入页面的请求
     * @param pageId 请求pageId的原始值。
     * @param message 注册or忘记密码
     */
    public static void enterSubPage(PAGE pageId,Bundle message){
    	Intent intent = new Intent("PAGE_REQUEST");
   	 	intent.putExtra("page", pageId.toString());
   	 	// Stored under the key the receiver reads for GET_PHONE_VERIFY_CODE.
   	 	intent.putExtra("isRegisterOrForget", message);
   	 	intent.putExtra("token", PAGE_TOKEN);
   	 	intent.setPackage(UUBand.getAppContext().getPackageName());
   	 	UUBand.getAppContext().sendBroadcast(intent);
   	 	Log.d("LoginPresenter", "sendBroadcast");
    }

    /**
     * 发送返回主页面的请求
     */
    public static void goBackMainFragment() {
    	// Carries no page; the receiver only clears the back stack.
    	Intent intent = new Intent("ACTION_GO_BACK_MAIN_FRAGMENT");
    	intent.putExtra("token", PAGE_TOKEN);
    	intent.setPackage(UUBand.getAppContext().getPackageName());
    	UUBand.getAppContext().sendBroadcast(intent);
	}
    /**
     * 加载mainFragment
     *
     * @param mainFragment
     */
   final void setMainFragment(Fragment mainFragment) {
    	// Clearing first makes the new main fragment the root, so later pops cannot bring back an
    	// older page.
    	emptyBackStack();
        //fragment只能用supportFragmentManager来使用
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment currently in the container is found by its id and removed, so only one page
        // is shown at a time.
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.fragment);
        if (oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        if (mainFragment != null) {
            fragmentTransaction.add(R.id.fragment, mainFragment);
        }
        fragmentTransaction.commit();
    }

    /**
     * 加载SubFragment
     *
     * @param subFragment
     */
  final void setSubFragment(Fragment subFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //Fragment都由FragmentManager管理，通过ID来索引
        Fragment oldFragment = fragmentManager.findFragmentById(R.id.fragment);
        if (oldFragment != null) {
            fragmentTransaction.remove(oldFragment);
        }
        if (subFragment != null) {
            fragmentTransaction.add(R.id.fragment, subFragment);
        }
        // Recording the remove-and-add lets Back or emptyBackStack undo it and restore the
        // previous page.
        fragmentTransaction.addToBackStack(null); //把指令添加到栈中
        fragmentTransaction.commit();
    }
  /**
   * 释放Presenter持有广播
   */
  public void destory(){
	  // unregisterReceiver throws if the receiver is not registered, so this must be called once
	  // only.
	  parent.unregisterReceiver(mReceiver);
  }

 

}
