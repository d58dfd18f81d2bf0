/*
 * Static connectivity check built on ConnectivityManager.
 */
package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppValidations {

    /** Whether the active network is connected. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no default network the info is null, and the null check turns that into false
        // instead of throwing.
        return info != null && info.isConnected();
    }
}
