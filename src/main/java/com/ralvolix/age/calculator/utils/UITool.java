/*
 * Looks up a view by id in an activity; as with findViewById, no match gives null.
 */
package com.ralvolix.age.calculator.utils;

import android.app.Activity;
import android.view.View;

public class UITool {

    public static View findView(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
