/*
 * Shows the reset-password form, with a verification code, a new password and a repeat of it, and
 * passes the code and password to a ResetPasswordByPhoneFragmentPresenter only once all three
 * fields agree. Every other case gets a toast saying what is missing or wrong. The view tree is
 * built in onCreate, and two eye icons each switch one password field between masked and plain
 * text.
 */
package com.quamelin.uuband.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.ResetPasswordByPhoneFragmentPresenter;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.viewInterface.IResetPasswordByPhoneFragment;

public class ResetPasswordByPhoneFragment extends Fragment implements IResetPasswordByPhoneFragment{
    private View mRoot;
    private Context mContext = null;
    private ViewGroup mContainer = null;
    private Button mFinishBtn;
    EditText mInputPassword,mRepeatInputPassword,mInputPasswordVerifyCode;

    ResetPasswordByPhoneFragmentPresenter mPresenter;

    ImageView newPasswordVisible,repeatInputpasswordVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // Built here so onCreateView normally returns this tree.
        initUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds only if onCreate did not; otherwise the same mRoot is returned each time.
        if(mRoot == null){
            initUI();
        }
        return mRoot;
    }

    private void initUI() {
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_reset_password_by_phone, null, false);
        // Created with this fragment as its view.
        mPresenter = new ResetPasswordByPhoneFragmentPresenter(this);
        mFinishBtn = (Button) mRoot.findViewById(R.id.finish_btn);
        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed, so input of only spaces counts as empty.
                String passwordVerifyCode = mInputPasswordVerifyCode.getText().toString().trim();
                String password = mInputPassword.getText().toString().trim();
                String repeatInputPassword = mRepeatInputPassword.getText().toString().trim();
                // The checks run in order: missing code, then a complete matching pair, then a
                // mismatch, and last a code with both passwords empty.
                if(passwordVerifyCode.equals(""))
                {
                    UUBand.showToast(R.string.please_input_reset_password_code);
                }
                else if(!passwordVerifyCode.equals("") && !password.equals("") && repeatInputPassword.equals(password))
                {
                    mPresenter.resetPassword(passwordVerifyCode,password);
                }
                else if(!repeatInputPassword.equals(password))
                {
                    UUBand.showToast(R.string.password_is_not_match);
                }
                else
                {
                    UUBand.showToast(R.string.please_input_password);
                }

            }
        });

        // These are looked up after the click listener is attached, which works because the
        // listener reads them only when clicked.
        mInputPasswordVerifyCode = (EditText) mRoot.findViewById(R.id.reset_password_verify_code);
        mInputPassword = (EditText) mRoot.findViewById(R.id.new_password);
        mRepeatInputPassword = (EditText) mRoot.findViewById(R.id.re_enter_password);


        newPasswordVisible = (ImageView) mRoot.findViewById(R.id.new_password_visible);
        newPasswordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as on the login screen: the exact masked type becomes plain text
                // with the visible icon, and anything else becomes masked.
                if (mInputPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mInputPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    newPasswordVisible.setImageResource(R.drawable.password_visible);
                } else {
                    newPasswordVisible.setImageResource(R.drawable.password_invisible);
                    mInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        repeatInputpasswordVisible= (ImageView) mRoot.findViewById(R.id.repeat_input_password_visible);
        repeatInputpasswordVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles only the repeat field, independently of the new-password field.
                if (mRepeatInputPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    mRepeatInputPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    repeatInputpasswordVisible.setImageResource(R.drawable.password_visible);
                } else {
                    repeatInputpasswordVisible.setImageResource(R.drawable.password_invisible);
                    mRepeatInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }
}
