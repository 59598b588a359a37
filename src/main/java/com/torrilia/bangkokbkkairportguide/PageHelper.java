/*
 * Takes an activity but keeps no state; construction has no effect.
 */
package com.torrilia.bangkokbkkairportguide;

import android.app.Activity;

public class PageHelper {

    public PageHelper(Activity activity) {
    }
}
