/*
 * The kid-profile page after pairing. The view is inflated once, and a full-screen mask blocks
 * touches while the presenter loads the saved profile from the cloud and fills the fields through
 * the setters. save checks the fields in order and stops at the first empty one. A valid form sets
 * isSaving and sends the profile three ways through the presenter. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, watches band data for the ack and also listens
 * for a failure action. Either broadcast ends the saving state and clears the mask.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quamelin.uuband.AppConfig;
import com.quamelin.uuband.BleCmd.BleCmd;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.BindedUUBandFragmentPresenter;
import com.quamelin.uuband.presenter.MatchPresenter;
import com.quamelin.uuband.viewInterface.IBindedUUBandFragment;

/**
 * The kid's profile after pairing: avatar, name, height, weight, age and gender, sent to the band
 * (BleCmd.setProfile), the cloud and the local database; on the band's ack the sync page follows.
 */
public class BindedUUBandFragment extends Fragment implements IBindedUUBandFragment {

    /**
     * Taken from getActivity in onCreate; it inflates the view, registers the receiver and is
     * handed to the presenter for the avatar picker.
     */
    Activity mContext = null;
    private View mRoot;
    private View loadingMask;
    private ImageView mAvatar;
    private EditText mNickName, mHeight, mWeight, mAge;
    private RadioButton mMale, mFemale;
    private TextView mErrorTip;
    /**
     * Set only by setAvatar(String); until then it stays null and is sent to the cloud and
     * database as null.
     */
    private String avatarPath;
    /** A save waits for the band's ack; later acks belong to the sync page. */
    boolean isSaving = false;
    BindedUUBandFragmentPresenter mPresenter;

    private void initUI() {
        // Inflated without a parent, so onCreateView can return this same view each time.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.fragment_binded_uuband, null, false);
        mPresenter = new BindedUUBandFragmentPresenter(this);
        loadingMask = mRoot.findViewById(R.id.loadingMaskBinded);
        // 屏蔽屏幕的触摸事件 加载中...
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mAvatar = (ImageView) mRoot.findViewById(R.id.image_avatar);
        mNickName = (EditText) mRoot.findViewById(R.id.txt_nick_name);
        mHeight = (EditText) mRoot.findViewById(R.id.txt_kid_height);
        mWeight = (EditText) mRoot.findViewById(R.id.txt_kid_weight);
        mAge = (EditText) mRoot.findViewById(R.id.txt_kid_age);
        mMale = (RadioButton) mRoot.findViewById(R.id.btn_radio_male);
        mFemale = (RadioButton) mRoot.findViewById(R.id.btn_radio_female);
        mErrorTip = (TextView) mRoot.findViewById(R.id.txt_error_tip);
        // Request code 1 ties the gallery pick to the check in onActivityResult.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
        mRoot.findViewById(R.id.setting_kid_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // The mask stays until a hide call, which the presenter or the ack or failure broadcast
        // makes.
        showLoadingMask();
        mPresenter.getKidInfoFromLeanCloud(AppConfig.Current_UUBand_Mac_ID);
    }

    private void save() {
        // All fields are trimmed, so input made only of spaces counts as empty.
        String name = mNickName.getText().toString().trim();
        String height = mHeight.getText().toString().trim();
        String weight = mWeight.getText().toString().trim();
        String age = mAge.getText().toString().trim();
        // the values BleCmd.setProfile takes
        String gender = mMale.isChecked() ? "男" : mFemale.isChecked() ? "女" : "";
        // Only the first missing field is reported, in this order: name, height, weight, age,
        // gender.
        if (name.equals("")) {
            mErrorTip.setText(R.string.input_nick_name_tip);
        } else if (height.equals("")) {
            mErrorTip.setText(R.string.input_kid_height_tip);
        } else if (weight.equals("")) {
            mErrorTip.setText(R.string.input_kid_weight_tip);
        } else if (age.equals("")) {
            mErrorTip.setText(R.string.input_kid_age_tip);
        } else if (gender.equals("")) {
            mErrorTip.setText(R.string.select_kid_gender_tip);
        } else {
            mErrorTip.setText("");
            String mac = AppConfig.Current_UUBand_Mac_ID;
            showLoadingMask();
            // isSaving must be set before the command goes out, or an ack arriving quickly would
            // be ignored by the receiver.
            isSaving = true;
            // The result is reset to false before sending, and only the matching ack sets it to
            // true.
            mPresenter.setSetKidInfoIntoUUBandResult(false);
            // The band gets parsed ints, so age, height and weight must be digits; other text
            // makes Integer.parseInt throw.
            mPresenter.SetKidInfoIntoUUBandFromBLE(gender, Integer.parseInt(age), Integer.parseInt(height), Integer.parseInt(weight));
            // The cloud and local database get the text values, avatar path and gender string, not
            // the parsed numbers.
            mPresenter.setKidInfoToLeanCloud(mac, avatarPath, name, height, weight, age, gender);
            mPresenter.updateKidInfoToLocalDatabase(mac, name, age, height, weight, gender, avatarPath);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the avatar unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            mPresenter.setKidAvatar(mContext, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The view is built here, so onCreateView normally reuses it instead of inflating again.
        initUI();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.quamelin.uuband.ACTION_FAILED_TO_SET_KID_INFO_INTO_UUBAND");
        // Registered against the activity, so it must be paired with the unregister call in
        // onDestroy.
        mContext.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only a fragment whose onCreate has not built the view inflates here.
        if (mRoot == null) {
            initUI();
        }
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mReceiver);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_DATA_AVAILABLE".equals(intent.getAction())) {
                byte[] data = intent.getByteArrayExtra("EXTRA_DATA");
                // At least two bytes are needed because the ack test reads data[0] and data[1].
                if (data == null || data.length <= 1) {
                    return;
                }
                // Called for every packet of two or more bytes, saving or not.
                BleCmd.getAckBleCmdId(data);
                // the band's ack of the profile command
                if (isSaving && data[0] == (byte) 0xab && data[1] == 0x10) {
                    // Clearing the flag first means only the first matching packet after a save
                    // leads to the sync page.
                    isSaving = false;
                    mPresenter.setSetKidInfoIntoUUBandResult(true);
                    hideLoadingMask();
                    saveSuccessful();
                    MatchPresenter.enterSubPage(MatchPresenter.PAGE.SYNC_UUBAND_DATA);
                }
            } else {
                // Any other action here is the failure broadcast, which ends the save whether or
                // not isSaving was set.
                isSaving = false;
                hideLoadingMask();
                saveFailed();
            }
        }
    };

    @Override
    public void showLoadingMask() {
        loadingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingMask() {
        loadingMask.setVisibility(View.GONE);
    }

    @Override
    public void saveSuccessful() {
        UUBand.showToast(R.string.save_successful);
    }

    @Override
    public void saveFailed() {
        UUBand.showToast(R.string.set_kid_info_into_uuband_failed);
    }

    @Override
    public Activity getFragmentActivity() {
        return mContext;
    }

    @Override
    public void goToMainActivity() {
        // The hosting activity is finished, so Back does not return to this page.
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }

    @Override
    public void setAvatarImage() {
        mAvatar.setImageResource(R.drawable.kid_avatar);
    }

    @Override
    public void setNickName(String nickName) {
        mNickName.setText(nickName);
    }

    /**
     * A value that matches neither string leaves both buttons unchecked, and save then asks for a
     * gender.
     */
    @Override
    public void setGender(String gender) {
        mMale.setChecked("男".equals(gender));
        mFemale.setChecked("女".equals(gender));
    }

    @Override
    public void setAge(String age) {
        mAge.setText(age);
    }

    @Override
    public void setHeight(String height) {
        mHeight.setText(height);
    }

    @Override
    public void setWeight(String weight) {
        mWeight.setText(weight);
    }

    @Override
    public void setAvatar(String photoPath) {
        // The path is kept for the next save; the thumbnail shown is scaled to 80 by 80.
        avatarPath = photoPath;
        mAvatar.setImageBitmap(mPresenter.getImageThumbnail(photoPath, 80, 80));
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        mAvatar.setImageBitmap(bitmap);
    }
}
