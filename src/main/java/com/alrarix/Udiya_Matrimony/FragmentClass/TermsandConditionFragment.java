/*
 * Shows the app's bundled terms page in a WebView, but only after a network check; without a
 * connection it shows an alert instead and the WebView is never loaded.
 */
package com.alrarix.Udiya_Matrimony.FragmentClass;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alrarix.Udiya_Matrimony.HelperPackage.AlertManager;
import com.alrarix.Udiya_Matrimony.HelperPackage.AppValidations;
import com.alrarix.Udiya_Matrimony.HelperPackage.BaseFragment;
import com.alrarix.Udiya_Matrimony.R;

public class TermsandConditionFragment extends BaseFragment {
    private static final String TERMS_URL = "file:///android_asset/term.html";
    WebView webView1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Stays false if the check throws, which falls to the catch anyway.
        Boolean isInternetPresent = false;
        View view = inflater.inflate(R.layout.termsandconditionfragment, container, false);
        try {
            getActivity().setTitle(R.string.title_tram);
            isInternetPresent = AppValidations.isNetworkConnected(getActivity());
            if (isInternetPresent) {
                webView1 = view.findViewById(R.id.webView1);
                // Setting a WebViewClient makes links open inside this WebView instead of an
                // external browser.
                webView1.setWebViewClient(new WebViewClient());
                // Wide viewport with overview mode fits the page to the screen width.
                webView1.getSettings().setUseWideViewPort(true);
                webView1.getSettings().setLoadWithOverviewMode(true);
                webView1.getSettings().setSupportZoom(true);
                webView1.getSettings().setBuiltInZoomControls(true);
                // Pinch zoom stays on while the on-screen zoom buttons are hidden.
                webView1.getSettings().setDisplayZoomControls(false);
                refreshWebView(webView1);

            } else {
                AlertManager.showDialog(getActivity(), getString(R.string.alert_title), "Please connect to working Internet connection..!", getString(R.string.ok));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Loads the terms page into webView1.
     * @param WebViewName not used; the page is always loaded into webView1
     */
    public void refreshWebView(View WebViewName)
    {
        // Requires webView1 to be set, which happens only in onCreateView's connected branch;
        // calling this before that, or when offline, throws a NullPointerException.
        webView1.loadUrl(TERMS_URL);
    }

}
