package com.quamelin.uuband.viewInterface;

/**
 * Declares one operation, which loads the main settings fragment.
 */
public interface ISettingActivity {
	void loadSettingMainFragment();
}
