/*
 * Collects a name, email, phone, subject and comment from a feedback form and sends them to the
 * backend's enquiry endpoint as query parameters of a URL passed to HttpHandler.makeServiceCall.
 * onCreateView attaches the send handler only when the network check passes. That handler trims
 * the five inputs into fields and starts Get_Viewdata01 only if every one is non-empty. The task
 * reads those same fields on a worker thread and stores the reply's "message" value in a field.
 * onPostExecute then picks a thank-you or an error dialog from that value, so the fields form
 * state shared between the click handler and each task run.
 */
package com.alrarix.Udiya_Matrimony.FragmentClass;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.alrarix.Udiya_Matrimony.LoginPagepackage.LoginActivity;
import com.alrarix.Udiya_Matrimony.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class FeedBackFragment extends BaseFragment
{
    /**
     * Written by doInBackground and read by onPostExecute; only the exact string "Success" selects
     * the thank-you dialog, while null or any other text selects the error dialog.
     */
    private String message;
    /**
     * Created anew in each onPreExecute and closed in the matching onPostExecute.
     */
    private ProgressDialog pDialog;
    private EditText edname, edemail ,edphone,edsubject,edcomment;
    private CardView card_viewsend;
    /**
     * Trimmed copies of the inputs, set on each click; doInBackground replaces them with
     * URL-encoded forms before building the request.
     */
    private String name,email,phone,subject,comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.feedbackfragment, container, false);

        try
        {

            // When offline, no view is looked up and no listener is attached, so the form is shown
            // but tapping send does nothing.
            if(AppValidations.isNetworkConnected(getActivity())){
                
                edname =  rootView.findViewById(R.id.edname);
                edemail =  rootView.findViewById(R.id.edemail);
                edphone =  rootView.findViewById(R.id.edphone);
                edsubject =  rootView.findViewById(R.id.edsubject);
                edcomment =  rootView.findViewById(R.id.edcomment);

                card_viewsend = rootView.findViewById(R.id.card_viewsend);

                card_viewsend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        // Because of trim(), whitespace-only input such as "   " becomes empty and
                        // fails the checks below.
                        name =  edname.getText().toString().trim();
                        email =  edemail.getText().toString().trim();
                        phone =  edphone.getText().toString().trim();
                        subject =  edsubject.getText().toString().trim();
                        comment =  edcomment.getText().toString().trim();

                        // Checks run in form order and stop at the first empty field; with name
                        // and email filled but phone blank, only the phone toast shows, the phone
                        // box gets focus and nothing is sent.
                        if (name != null && !name.isEmpty()) {

                            if (email != null && !email.isEmpty()) {

                                if (phone != null && !phone.isEmpty()) {
                                    if (subject != null && !subject.isEmpty())
                                    {

                                        if (comment != null && !comment.isEmpty()) {

                                            // A new task object is needed for every click, because
                                            // an AsyncTask instance can be executed only once.
                                            new Get_Viewdata01().execute();

                                        } else {

                                            Toast.makeText(getActivity(), "Please enter Text Messages .. ?! ", Toast.LENGTH_LONG).show();
                                            edcomment.requestFocus();
                                        }

                                    }

                                    else {

                                        Toast.makeText(getActivity(), "Please enter Subject .. ?! ", Toast.LENGTH_LONG).show();
                                        edsubject.requestFocus();
                                    }
                                }
                                else
                                {

                                    Toast.makeText(getActivity(), "Please enter your Mobile no. ?! ", Toast.LENGTH_LONG).show();
                                    edphone.requestFocus();
                                }

                            }
                            else
                            {

                                Toast.makeText(getActivity(), "Please enter your email address ?! ", Toast.LENGTH_LONG).show();
                                edemail.requestFocus();

                            }

                        }

                        else

                        {
                            Toast.makeText(getActivity(), "Please enter your name ?! ", Toast.LENGTH_LONG).show();
                             edname.requestFocus();

                        }

                    }
                });


            }else{
                // The connection is checked only once, when the view is created, and nothing
                // checks it again later.
                AlertManager.showDialog(getActivity(), getString(R.string.alert_title), "Please connect to working Internet connection..!", getString(R.string.ok));
            }

        }
        catch (Exception e)
        {
            // Any setup failure is only printed, and the inflated view is still returned.
            e.printStackTrace();
        }
        return rootView;
    }


    /**
     * Runs onPreExecute and onPostExecute on the UI thread and doInBackground on a worker thread,
     * and it reads and writes the enclosing fragment's fields.
     */
    private class Get_Viewdata01 extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the back key cannot close the wait dialog; only onPostExecute
            // dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try
            {
                HttpHandler sh = new HttpHandler();

                // URLEncoder turns spaces into "+" and reserved characters into %XX, so "a&b c"
                // becomes "a%26b+c" and cannot split into an extra query parameter.
                name =  URLEncoder.encode(name,"utf-8");
                email =  URLEncoder.encode(email,"utf-8");
                phone=  URLEncoder.encode(phone,"utf-8");
                subject=  URLEncoder.encode(subject,"utf-8");
                comment=  URLEncoder.encode(comment,"utf-8");
                message = null;
                String url = "https://www.service-backend.example/json/pages/enquiry.php?name="+name+"&email="+email+"&phone="+phone+"&subject="+subject+"&comment="+comment;
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url);
                Log.e("ContentValues", "Response from url: " + jsonStr);
                // message is cleared before the request, so a null or unparsable response takes
                // the error branch even after an earlier send succeeded.
                if (jsonStr != null)
                {
                    try
                    {
                        JSONObject   mainObject    = new JSONObject(jsonStr);
                        // getString throws when the "message" key is absent; the catch below logs
                        // that, leaving message null.
                        message = mainObject.getString("message");

                    } catch (final Exception e)
                    {
                        Log.e("ContentValues", "server busy : " + e.getMessage());
                    }

                }
                else
                {
                    Log.e("ContentValues", "server. busy");
                }

            }catch (Exception ex)
            {

                // Encoding or request failures are printed, and the method still returns null, so
                // onPostExecute runs and shows the error dialog.
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();


            try{

                // The constant is placed first so a null message selects the else branch instead
                // of throwing; the match is case-sensitive, so "success" also counts as an error.
                if ("Success".equals(message)) {

                    final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
                    dialog.setContentView(R.layout.dialogbox01);
                    dialog.setTitle("Feedback");


                    TextView textView = dialog.findViewById(R.id.textId);
                    textView.setText("Thank you so much for your Feedback...");
                    ImageView image = dialog.findViewById(R.id.imageDialog);
                    image.setImageResource(R.mipmap.logo);
                    dialog.show();

                    Button declineButton = dialog.findViewById(R.id.declineButton);

                    Button buttonpay = dialog.findViewById(R.id.declineButtonPay);

                    // The layout's second button is hidden only on success; the error dialog
                    // leaves it as the layout defines it.
                    buttonpay.setVisibility(View.GONE);

                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {



                            // Opens the login screen and pops the fragment back stack before
                            // closing the dialog.
                            Intent i = new Intent(getActivity(), LoginActivity.class);
                           startActivity(i);
                            getActivity().getFragmentManager().popBackStack();


                            dialog.dismiss();
                        }
                    });

                }else {
                    final Dialog dialog = new Dialog(getActivity(), R.style.PauseDialog);
                    dialog.setContentView(R.layout.dialogbox01);
                    dialog.setTitle("Feedback");
                    TextView textView = dialog.findViewById(R.id.textId);
                    textView.setText("Feedback Error");
                    ImageView image = dialog.findViewById(R.id.imageDialog);
                    image.setImageResource(R.mipmap.logo);
                    dialog.show();
                    Button declineButton = dialog.findViewById(R.id.declineButton);
                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
            catch (Exception e){
                // A failure while building either dialog is only printed, and the progress dialog
                // has already been closed by this point.
                e.printStackTrace();
            }
        }
    }


}
