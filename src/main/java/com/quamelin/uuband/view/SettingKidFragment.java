/*
 * Edits the kid profile tied to the band whose MAC address is stored under "uuBandMacId". On
 * creation the view covers itself with a touch-blocking mask and asks SettingKidFragmentPresenter
 * for the stored profile. The presenter fills the fields and controls the mask through the
 * ISettingKidFragment callbacks below. Save checks every field, then hands the same values to the
 * presenter twice, once for the local database and once for the cloud. An avatar is picked through
 * the system image picker, and the picker's result is passed to the presenter.
 */
package com.quamelin.uuband.view;

import android.app.Activity;
import android.content.Intent;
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

import com.quamelin.uuband.Sharepreference.AppSharedpreference;
import com.quamelin.uuband.UUBand;
import com.quamelin.uuband.app.R;
import com.quamelin.uuband.presenter.SettingKidFragmentPresenter;
import com.quamelin.uuband.viewInterface.ISettingKidFragment;

/**
 * Edits the kid's profile of the current band: avatar, name, gender, age, height and weight, saved
 * locally and in the cloud. Gender is kept as "男" or "女", the values BleCmd.setProfile takes.
 */
public class SettingKidFragment extends Fragment implements View.OnClickListener, ISettingKidFragment {
    /**
     * Request code that links the gallery pick started in onClick to its result in
     * onActivityResult.
     */
    private static final int PICK_AVATAR = 1;

    private View mRoot;
    private View loadingMask;
    private ImageView imageAvatar;
    private EditText nickName, kidHeight, kidWeight, kidAge;
    private RadioButton male, female;
    /**
     * Path of the chosen avatar, set only by setAvatar(String). It is null until a path is chosen
     * or loaded, and is passed on save as it is.
     */
    private String avatarPath;
    private String uuBandMacId;
    private SettingKidFragmentPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_setting_kid, container, false);
        loadingMask = mRoot.findViewById(R.id.loadingMaskKid);
        // 屏蔽屏幕的触摸事件 加载中...
        loadingMask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        imageAvatar = (ImageView) mRoot.findViewById(R.id.image_avatar);
        nickName = (EditText) mRoot.findViewById(R.id.nick_name);
        kidHeight = (EditText) mRoot.findViewById(R.id.kid_height);
        kidWeight = (EditText) mRoot.findViewById(R.id.kid_weight);
        kidAge = (EditText) mRoot.findViewById(R.id.kid_age);
        male = (RadioButton) mRoot.findViewById(R.id.btn_radio_male);
        female = (RadioButton) mRoot.findViewById(R.id.btn_radio_female);
        imageAvatar.setOnClickListener(this);
        mRoot.findViewById(R.id.setting_kids_back_btn).setOnClickListener(this);
        mRoot.findViewById(R.id.setting_kid_save_btn).setOnClickListener(this);

        presenter = new SettingKidFragmentPresenter(this);
        // Empty string when no band has been stored; it is still passed to the presenter.
        uuBandMacId = AppSharedpreference.getString("uuBandMacId", "");
        // Shown before the request so the fields stay locked until the presenter answers. Hiding
        // the mask is left to the presenter through hideLoadingMask.
        showLoadingMask();
        presenter.getKidInfo(uuBandMacId);
        return mRoot;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_kids_back_btn:
                UUBand.goBackPage();
                break;
            case R.id.image_avatar:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_AVATAR);
                break;
            case R.id.setting_kid_save_btn:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        String name = nickName.getText().toString().trim();
        String height = kidHeight.getText().toString().trim();
        String weight = kidWeight.getText().toString().trim();
        String age = kidAge.getText().toString().trim();
        // Male wins when checked. An empty gender means neither radio button is checked, which the
        // checks below reject.
        String gender = male.isChecked() ? "男" : female.isChecked() ? "女" : "";
        // Fields are checked in form order and only the first empty one is reported; for example,
        // an empty name and an empty height show just the name tip. Height, weight and age are
        // only checked for being empty, not for being numbers.
        if (name.equals("")) {
            UUBand.showToast(R.string.input_nick_name_tip);
        } else if (height.equals("")) {
            UUBand.showToast(R.string.input_kid_height_tip);
        } else if (weight.equals("")) {
            UUBand.showToast(R.string.input_kid_weight_tip);
        } else if (age.equals("")) {
            UUBand.showToast(R.string.input_kid_age_tip);
        } else if (gender.equals("")) {
            UUBand.showToast(R.string.select_kid_gender_tip);
        } else {
            // Both saves get the same values, and the mask stays up until the presenter hides it.
            showLoadingMask();
            presenter.updateKidInfoToLocalDatabase(uuBandMacId, avatarPath, name, height, weight, age, gender);
            presenter.updateKidInfoFromLeanCloud(uuBandMacId, avatarPath, name, height, weight, age, gender);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or null data leaves the avatar unchanged.
        if (requestCode == PICK_AVATAR && resultCode == Activity.RESULT_OK && data != null) {
            presenter.setKidAvatar(getActivity(), data);
        }
    }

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
        UUBand.showToast(R.string.save_failed);
    }

    @Override
    public void setAvatarImage() {
        imageAvatar.setImageResource(R.drawable.kid_avatar);
    }

    @Override
    public void setNickName(String nickName) {
        this.nickName.setText(nickName);
    }

    @Override
    public void setGender(String gender) {
        // Both buttons are set, so any value other than the two known strings leaves neither
        // checked, and save will then ask for a gender.
        male.setChecked("男".equals(gender));
        female.setChecked("女".equals(gender));
    }

    @Override
    public void setAge(String age) {
        kidAge.setText(age);
    }

    @Override
    public void setHeight(String height) {
        kidHeight.setText(height);
    }

    @Override
    public void setWeight(String weight) {
        kidWeight.setText(weight);
    }

    @Override
    public void setAvatar(String photoPath) {
        avatarPath = photoPath;
        // Shows an 80 by 80 thumbnail from the presenter rather than the full image.
        imageAvatar.setImageBitmap(presenter.getImageThumbnail(photoPath, 80, 80));
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        // Only the image changes here; avatarPath keeps its earlier value.
        imageAvatar.setImageBitmap(bitmap);
    }
}
