/*
 * Sends an email address to the backend's password-reset endpoint and tells the user whether the
 * server accepted it. The login card's click handler trims the address into a field and starts
 * Get_Viewdata01 only when the address is non-empty. The task URL-encodes that field, passes the
 * URL to HttpHandler.makeServiceCall and stores the reply's "message" value. onPostExecute
 * compares that value with "Success" to choose between a check-your-email dialog that leads to the
 * login screen and a retry dialog. The address and message fields are shared between the click
 * handler and each task run.
 */
package com.alrarix.Udiya_Matrimony.FragmentClass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.Udiya_Matrimony.HelperPackage.AlertManager;
import com.alrarix.Udiya_Matrimony.HelperPackage.AppValidations;
import com.alrarix.Udiya_Matrimony.HelperPackage.BaseFragment;
import com.alrarix.Udiya_Matrimony.HelperPackage.HttpHandler;
import com.alrarix.Udiya_Matrimony.HelperPackage.JSONParser;
import com.alrarix.Udiya_Matrimony.LoginPagepackage.LoginActivity;
import com.alrarix.Udiya_Matrimony.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPasswordFragment extends BaseFragment {

    CircleImageView imageView1 = null;
    CardView card_viewlogin, card_viewRegistration;
    /**
     * Set by doInBackground; onPostExecute treats only the exact string "Success" as acceptance.
     */
    String message;
    BottomNavigationView navigation;
    ProgressDialog pDialog;
    JSONObject json;
    String uniq_ID1, usID;
    TextView textViewname;
    JSONParser jsonParserc = new JSONParser();
    /**
     * Trimmed input set on click, then replaced by its URL-encoded form inside doInBackground.
     */
    String emailAddres;
    EditText edemailadd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.forgotpasswordfragment, container, false);
        try {

            // Changes the title of the hosting activity, not of the fragment.
            getActivity().setTitle("Forgot Password");


            // When offline, no listener is attached, so tapping the card does nothing after the
            // alert.
            if (AppValidations.isNetworkConnected(getActivity())) {
                card_viewlogin = v.findViewById(R.id.card_viewlogin);
                card_viewRegistration = v.findViewById(R.id.card_viewRegistration);
                edemailadd = v.findViewById(R.id.edemailadd);
                card_viewlogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emailAddres = edemailadd.getText().toString().trim();

                        // Only emptiness is checked here; the address format is left for the
                        // server to judge, and whitespace-only input is empty after trim().
                        if (emailAddres != null && !emailAddres.isEmpty()) {

                            // A fresh task object is created per click, since an AsyncTask
                            // instance can run only once.
                            new Get_Viewdata01().execute();
                        } else {

                            Toast.makeText(getActivity(), "please enter in a valid email", Toast.LENGTH_LONG).show();
                        }
                    }
                });


            } else {
                AlertManager.showDialog(getActivity(), getString(R.string.alert_title), "Please connect to working Internet connection..!", getString(R.string.ok));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }


    private class Get_Viewdata01 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                HttpHandler sh = new HttpHandler();

                emailAddres = URLEncoder.encode(emailAddres, "utf-8");
                message = null;
                String url = "https://www.service-backend.example/json/pages/forgetpassword.php?remail=" + emailAddres.trim();
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url);
                Log.e("ContentValues", "Response from url: " + jsonStr);
                // message is cleared before the request, so a null response or a missing key
                // shows the retry dialog even after an earlier request succeeded.
                if (jsonStr != null) {
                    // Both the constructor and getString throw JSONException on a malformed reply
                    // or a missing key; the catch below logs it, leaving message null.
                    JSONObject mainObject = new JSONObject(jsonStr);
                    message = mainObject.getString("message");


                } else {
                    Log.e("ContentValues", "server. busy");
                }

            } catch (JSONException | UnsupportedEncodingException e) {
                // Parse and encoding failures are logged and fall through to return null, so
                // onPostExecute still runs and shows the retry dialog.
                Log.e("ContentValues", "server busy : " + e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();


            try {


                // The constant comes first, so a null message selects the retry branch instead of
                // throwing.
                if ("Success".equals(message)) {

                    final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
                    dialog.setContentView(R.layout.dialogbox01);
                    dialog.setTitle("Forgot Password");

                    TextView textView = dialog.findViewById(R.id.textId);
                    textView.setText("Please check your email - we have sent a confirmation message");

                    ImageView image = dialog.findViewById(R.id.imageDialog);
                    image.setImageResource(R.mipmap.logo);

                    dialog.show();

                    Button declineButton = dialog.findViewById(R.id.declineButton);

                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The success button opens the login screen and then closes the
                            // dialog; this fragment stays on its back stack.
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                            startActivity(i);


                            dialog.dismiss();
                        }
                    });

                } else {

                    final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
                    dialog.setContentView(R.layout.dialogbox01);
                    dialog.setTitle("Forgot Password");

                    TextView textView = dialog.findViewById(R.id.textId);
                    textView.setText("please check your email address try again");

                    ImageView image = dialog.findViewById(R.id.imageDialog);
                    image.setImageResource(R.mipmap.logo);

                    dialog.show();

                    Button declineButton = dialog.findViewById(R.id.declineButton);
                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The retry dialog only closes itself, so the typed address stays in
                            // the form for another attempt.
                            dialog.dismiss();
                        }
                    });


                }
            } catch (Exception e) {
                // Dialog setup failures are only printed; the progress dialog was already
                // dismissed above.
                e.printStackTrace();
            }


        }

    }
}
