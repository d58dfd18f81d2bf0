package com.alrarix.Udiya_Matrimony.HelperPackage;

import android.app.Fragment;

/** Base of the screens that the home page shows through getFragmentManager(). */
public class BaseFragment extends Fragment {
}
