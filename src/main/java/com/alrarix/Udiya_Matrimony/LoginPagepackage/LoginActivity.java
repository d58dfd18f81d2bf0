package com.alrarix.Udiya_Matrimony.LoginPagepackage;

import android.app.Activity;

/** The login screen that the forgot-password and feedback dialogs open; nothing here says more of it. */
public class LoginActivity extends Activity {
}
