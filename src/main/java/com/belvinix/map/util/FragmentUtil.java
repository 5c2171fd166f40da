/*
 * Looks up a fragment by id in the activity's support fragment manager, returning null when none
 * matches.
 */
package com.belvinix.map.util;

import android.support.v4.app.Fragment;

import com.belvinix.map.interfaces.screens.main.MainActivity;

public class FragmentUtil {

    public static Fragment findFragmentById(MainActivity mainActivity, int resources) {
        return mainActivity.getSupportFragmentManager().findFragmentById(resources);
    }
}
