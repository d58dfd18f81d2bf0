package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The member's login, kept in the SharedPreferences "LoginDetails" that the screens read back.
 */
public class PrefManager {

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
    }

    public void saveLoginDetails(String uniqId, String password) {
        pref.edit().putString("uniq_ID", uniqId).putString("password", password).apply();
    }

    public void saveCurrentDate(String date) {
        pref.edit().putString("currentDate", date).apply();
    }
}
