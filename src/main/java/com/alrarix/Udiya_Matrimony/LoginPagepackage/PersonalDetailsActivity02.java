package com.alrarix.Udiya_Matrimony.LoginPagepackage;

import android.app.Activity;

/** The registration's next step, opened after the OTP; nothing here says more of it. */
public class PersonalDetailsActivity02 extends Activity {
}
