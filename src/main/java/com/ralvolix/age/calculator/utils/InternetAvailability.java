/*
 * Reports whether the device has an active network that is also connected, by asking the system
 * ConnectivityManager.
 */
package com.ralvolix.age.calculator.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetAvailability {

    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the lookup gives null, which counts as offline instead of failing
        // on isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
