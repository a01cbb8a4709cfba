/*
 * Launches the activity once and prints to standard output its toolbar title, menu item titles,
 * each visible view with an id and its text, and the latest toast. It makes no assertions, so it
 * passes whenever startup throws nothing.
 */
package com.ralvolix.age.calculator;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAgeCalculator {

    @Test
    public void start() {
        AgeCalculator activity = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        // Runs posted work, such as the banner's load callback, before anything is printed.
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        System.out.println("toolbar: " + toolbar.getTitle());
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        print(activity.findViewById(android.R.id.content));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree, since the recursion
        // below is never reached.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The content root and views without an id print nothing but are still searched. Views
        // that are not TextViews print empty text.
        if (view.getId() != View.NO_ID && view.getId() != android.R.id.content) {
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
