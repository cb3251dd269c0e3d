/*
 * Connects a login/register view to the AVOSCloud AVUser API. Each action runs a background AVUser
 * call, and its callback reports the outcome through view methods. On success the callback saves
 * the username with AppSharedpreference, and on both success and failure it closes the progress
 * dialog. A successful registration moves on through LoginPresenter broadcasts: email sign-up goes
 * to GET_VALIDATION_EMAIL, and phone sign-up goes to GET_PHONE_VERIFY_CODE with a "register" flag.
 */
package com.quamelin.uuband.presenter;

import android.os.Bundle;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.avos.avoscloud.SignUpCallback;
import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.viewInterface.ILoginRegisterFragment;

public class LoginRegisterFragPresenter {
	/**
	 * Every callback below calls into this view after the network call finishes.
	 */
	ILoginRegisterFragment mLoginRegisterFragment=null;
	public LoginRegisterFragPresenter(ILoginRegisterFragment loginRegisterFragment){
		this.mLoginRegisterFragment = loginRegisterFragment;
	}
	
	public boolean verifyPassword() {
		return false;
	}
	
	public void setUserName(){
		mLoginRegisterFragment.setUserName();
	}
	public void userLogin(final String userName, final String password) {
		// done receives either a user (success) or an exception (failure).
		AVUser.logInInBackground(userName, password, new LogInCallback() {
			@Override
			public void done(AVUser avuser, AVException avexception) {
				if (avuser != null) {
					mLoginRegisterFragment.loginSuccessfulshowToast();
		        	mLoginRegisterFragment.goToMatchActivity();
		        	AppSharedpreference.putString("userName", userName);
		        	mLoginRegisterFragment.closeProgressDialog();
			    } else {
			    	// Error code 210 gets its own mismatch message; any other code gets the
			    	// generic login-failed toast.
			    	if(avexception.getCode()==210){
			    		mLoginRegisterFragment.userNameAndPasswordNotMatchShowToast();
			    	}else{
			    		mLoginRegisterFragment.loginFailedShowToast();
			    	}
			    	mLoginRegisterFragment.closeProgressDialog();
			    }
			}
		});
	}
	public void registerUserByEmail(final String userName,String password){
		AVUser user = new AVUser();// 新建 AVUser 对象实例
		user.setUsername(userName);// 设置用户名
		user.setPassword(password);// 设置密码
		// The same string serves as username and email, so userName must be an email address.
		user.setEmail(userName);//设置邮箱
		user.signUpInBackground(new SignUpCallback() {
		  public void done(AVException e) {
			  if (e == null) {
			    	// 注册成功
				  	mLoginRegisterFragment.registerSuccessShowToast();
				  	// The page switch is sent as a broadcast, so it takes effect only after this
				  	// callback returns.
				  	LoginPresenter.enterSubPage(LoginPresenter.PAGE.GET_VALIDATION_EMAIL);
				  	AppSharedpreference.putString("userName", userName);
				  	mLoginRegisterFragment.closeProgressDialog();
				} else {
					// 失败的原因可能有多种，常见的是用户名已经存在。
					if(e.getCode()==203){
						mLoginRegisterFragment.userHaveRegister();
					}else{
						mLoginRegisterFragment.registerFailedShowToast();
					}
					mLoginRegisterFragment.closeProgressDialog();
				 }
			}
		});
	}
	
	public void registerUserByPhone(final String userName,String password){
		AVUser user = new AVUser();// 新建 AVUser 对象实例
		user.setUsername(userName);// 设置用户名
		user.setPassword(password);// 设置密码
		// The phone number doubles as the username.
		user.setMobilePhoneNumber(userName);
		
		user.signUpInBackground(new SignUpCallback() {
		  public void done(AVException e) {
			  if (e == null) {
			    	// 注册成功
				  	mLoginRegisterFragment.registerSuccessShowToast();
				  	Bundle isRegisterOrForget=new Bundle();
				  	// The "register" value tells the verify-code page which flow sent it, as
				  	// opposed to the forgot-password flow.
				  	isRegisterOrForget.putString(
				  			"isRegisterOrForget", 
				  			"register");
				  	LoginPresenter.enterSubPage(LoginPresenter.PAGE.GET_PHONE_VERIFY_CODE,isRegisterOrForget);
				  	AppSharedpreference.putString("userName", userName);
				  	mLoginRegisterFragment.closeProgressDialog();
				} else {
					// 失败的原因可能有多种，常见的是用户名已经存在。
					if(e.getCode()==214){
						mLoginRegisterFragment.userHaveRegister();
					}else if(e.getCode()==160){
						mLoginRegisterFragment.registerInsufficientBalance();
					}else if(e.getCode()==601){
						mLoginRegisterFragment.registerSendSMSTooFrequently();
					}else if(e.getCode()==218){
						mLoginRegisterFragment.registerInvalidPassword();
					}else{
						mLoginRegisterFragment.registerFailedShowToast();
					}
					mLoginRegisterFragment.closeProgressDialog();
				 }
			}
		});
	}
}
