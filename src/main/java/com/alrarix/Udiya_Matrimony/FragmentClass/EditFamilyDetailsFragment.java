/*
 * Loads, shows and saves a user's family details. On creation it reads the stored login id and, if
 * one is present, runs two chained background requests: first the profile, then the family record,
 * which fills the radio groups and text fields. Four sibling-count fields and two occupation
 * fields each open a popup list anchored to the right, and the chosen label is written back into
 * the field. Radio-group listeners copy the checked button's label into shared string fields.
 * Tapping the save card posts those strings together with the current field text, then shows a
 * bottom sheet or navigates, depending on the server's reply.
 */
package com.alrarix.Udiya_Matrimony.FragmentClass;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.Udiya_Matrimony.HelpClassAdpter.ComonAdpter;
import com.alrarix.Udiya_Matrimony.HelperPackage.AlertManager;
import com.alrarix.Udiya_Matrimony.HelperPackage.AppValidations;
import com.alrarix.Udiya_Matrimony.HelperPackage.BaseFragment;
import com.alrarix.Udiya_Matrimony.HelperPackage.JSONParser;
import com.alrarix.Udiya_Matrimony.HomePagepackage.HomePageActivity;
import com.alrarix.Udiya_Matrimony.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose string fields act as shared state. Get_Viewdata11 overwrites them with server
 * values, the radio listeners overwrite the three family fields on selection, and GetUpdate fills
 * the rest from the views and posts all of them. A radio value the user never changes is therefore
 * sent exactly as it was loaded.
 */
public class EditFamilyDetailsFragment extends BaseFragment {
    View view, hView;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * One dialog is shared across tasks. Get_Viewdata shows it and Get_Viewdata11 dismisses it, so
     * it stays up across both requests; GetUpdate replaces it with its own instance.
     */
    ProgressDialog pDialog;
    RadioButton fv1, fv2, fv3, fv4, ft1, ft2, ft3, fs1, fs2, fs3;
    RadioGroup radioFValues, radio_FamilyStatus, radioFtype;
    /**
     * The photo and profile strings are filled from the "Details" response by Get_Viewdata; the
     * photo fields start as "" so they are never null before that.
     */
    String uniq_ID, uniq_ID1, us_name, photo_1 = "", photo_2 = "", photo_3 = "";
    String us_membertype, usID, lastLogin, us_dop;
    /**
     * Outcome of the last save. It is null when the request or parsing threw, "" when the reply
     * had no message or a null message, and otherwise the server's text.
     */
    String message1;
    String[] separated;
    JSONObject json, json1;
    /**
     * One parser instance is used by all three background tasks.
     */
    JSONParser jsonParserc = new JSONParser();
    EditText ed_father, ed_mother, ed_astOrinal, ed_aboutUs;
    /**
     * UserfamilyType starts as "Nuclear", so a save before any load or selection posts that value.
     * Get_Viewdata11 resets it to "" for each row it reads.
     */
    String UserId, UserFamilyValue, UserFamilyStatus, UserfamilyType = "Nuclear", UserBrother, UserB_Mrig, UserSister, UserS_Marig, UserF_ocupt, UserM_ocupt, UserA_Origin, Useraboutf, userdata_ID;
    /**
     * Choices shared by the four sibling popups; a list position maps straight to its label.
     */
    ArrayList<String> siblingCounts = new ArrayList<String>();
    TextView textS_B, textNo_Bro, txtNO_S, txtNo_SisterMag;
    CardView card_view50;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.familydetailsfragment, container, false);
        try {
            // Every view lookup and listener below runs only when a network is connected;
            // otherwise the bare layout is returned with no listeners and an alert is shown.
            if (AppValidations.isNetworkConnected(getActivity())) {
                pref = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                editor = pref.edit();
                // Both fields hold the same stored id. usID decides whether the load chain starts
                // here and whether the save card posts later.
                uniq_ID1 = pref.getString("uniq_ID", null);
                usID = pref.getString("uniq_ID", null);
                if (usID != null && !usID.isEmpty()) {

                    // The views are looked up after this call, but only onPreExecute runs
                    // synchronously here. Get_Viewdata11's onPostExecute is posted to the main
                    // thread, so it cannot run before this method returns and the fields below are
                    // assigned.
                    new Get_Viewdata().execute();

                } else {
                    // With no stored id, the login preferences are emptied. clear() removes every
                    // key, including any beyond these four, and commit() writes the change
                    // synchronously.
                    editor.remove("uniq_ID");
                    editor.remove("email_ID");
                    editor.remove("gender");
                    editor.remove("IDs");
                    editor.clear();
                    editor.commit();
                }
                // familyValues  RadioButtons
                fv1 = rootView.findViewById(R.id.radio_Odox);
                // The radio buttons are kept as fields so that Get_Viewdata11 can check the one
                // matching each loaded value.
                fv2 = rootView.findViewById(R.id.radio_T_nal);
                fv3 = rootView.findViewById(R.id.radio_Mo);
                fv4 = rootView.findViewById(R.id.radio_Liberal);

                //familyStatus  RadioButtons
                fs1 = rootView.findViewById(R.id.radio_mmiClass);
                fs2 = rootView.findViewById(R.id.radio_Upper_MClass);
                fs3 = rootView.findViewById(R.id.radio_RichAffulent);

                //familyType  RadioButtons
                ft1 = rootView.findViewById(R.id.radio_Joint);
                ft2 = rootView.findViewById(R.id.radio_Nuclear);
                ft3 = rootView.findViewById(R.id.radio_Other);

                textS_B = rootView.findViewById(R.id.textS_B);
                textNo_Bro = rootView.findViewById(R.id.textNo_Bro);
                txtNO_S = rootView.findViewById(R.id.txtNO_S);
                txtNo_SisterMag = rootView.findViewById(R.id.txtNo_SisterMag);
                ed_father = rootView.findViewById(R.id.f_Occupation);
                ed_mother = rootView.findViewById(R.id.ed_mother);
                ed_astOrinal = rootView.findViewById(R.id.ed_astOrinal);
                ed_aboutUs = rootView.findViewById(R.id.edmy_family);
                card_view50 = rootView.findViewById(R.id.card_view50);
                radioFValues = rootView.findViewById(R.id.radioF_V);
                radio_FamilyStatus = rootView.findViewById(R.id.radio_FS);
                radioFtype = rootView.findViewById(R.id.radioFType);
                // Order matters because each popup uses the tapped position as an index: position
                // 0 gives "None" and position 5 gives "5+".
                siblingCounts.add("None");
                siblingCounts.add("1");
                siblingCounts.add("2");
                siblingCounts.add("3");
                siblingCounts.add("4");
                siblingCounts.add("5+");
                // Opens the brother-count picker. It builds an adapter over siblingCounts,
                // inflates the popup layout, shows it 550 px wide and full height at the right
                // edge of the window, and on an item tap writes that label into textS_B and closes
                // the popup.
                textS_B.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            final ComonAdpter adpter = new ComonAdpter(getActivity(), siblingCounts);

                            View popupWindowSmsView = getActivity().getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                            ListView popupWindowSmsList = popupWindowSmsView.findViewById(R.id.popupWindowSmsList);
                            TextView txttitle = popupWindowSmsView.findViewById(R.id.txttitle);
                            popupWindowSmsList.setAdapter(adpter);
                            txttitle.setText(" No. of Brothers");
                            // The final true makes the popup focusable when it is created. Because
                            // a background drawable is set below, an outside touch can dismiss it.
                            final PopupWindow popupWindow = new PopupWindow(popupWindowSmsView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            popupWindow.setFocusable(true);
                            popupWindow.update();
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(textS_B, Gravity.RIGHT, 0, 0);
                            popupWindowSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v2, int position,
                                                        long arg3) {
                                    // The label itself becomes the field text, so a save posts
                                    // strings such as "None" or "5+" verbatim.
                                    textS_B.setText(siblingCounts.get(position));
                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same picker pattern as the brothers field, writing into textNo_Bro with its own
                // title.
                textNo_Bro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            final ComonAdpter adpter = new ComonAdpter(getActivity(), siblingCounts);

                            View popupWindowSmsView = getActivity().getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                            ListView popupWindowSmsList = popupWindowSmsView.findViewById(R.id.popupWindowSmsList);
                            TextView txttitle = popupWindowSmsView.findViewById(R.id.txttitle);
                            popupWindowSmsList.setAdapter(adpter);
                            txttitle.setText("No.of Brothers Married");
                            final PopupWindow popupWindow = new PopupWindow(popupWindowSmsView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            popupWindow.setFocusable(true);
                            popupWindow.update();
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(textNo_Bro, Gravity.RIGHT, 0, 0);
                            popupWindowSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v2, int position,
                                                        long arg3) {
                                    // The selected label replaces whatever count Get_Viewdata11
                                    // loaded into this field.
                                    textNo_Bro.setText(siblingCounts.get(position));
                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same picker pattern, writing the chosen sister count into txtNO_S.
                txtNO_S.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            final ComonAdpter adpter = new ComonAdpter(getActivity(), siblingCounts);

                            View popupWindowSmsView = getActivity().getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                            ListView popupWindowSmsList = popupWindowSmsView.findViewById(R.id.popupWindowSmsList);
                            TextView txttitle = popupWindowSmsView.findViewById(R.id.txttitle);
                            popupWindowSmsList.setAdapter(adpter);
                            txttitle.setText("No.of Sisters");
                            final PopupWindow popupWindow = new PopupWindow(popupWindowSmsView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            popupWindow.setFocusable(true);
                            popupWindow.update();
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(txtNO_S, Gravity.RIGHT, 0, 0);
                            popupWindowSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v1, int position,
                                                        long arg3) {
                                    txtNO_S.setText(siblingCounts.get(position));
                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same picker pattern, writing the married-sisters count into txtNo_SisterMag.
                txtNo_SisterMag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            final ComonAdpter adpter = new ComonAdpter(getActivity(), siblingCounts);

                            View popupWindowSmsView = getActivity().getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                            ListView popupWindowSmsList = popupWindowSmsView.findViewById(R.id.popupWindowSmsList);
                            TextView txttitle = popupWindowSmsView.findViewById(R.id.txttitle);
                            popupWindowSmsList.setAdapter(adpter);
                            txttitle.setText("No.of Sisters Married");
                            final PopupWindow popupWindow = new PopupWindow(popupWindowSmsView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            popupWindow.setFocusable(true);
                            popupWindow.update();
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(txtNo_SisterMag, Gravity.RIGHT, 0, 0);
                            popupWindowSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v2, int position,
                                                        long arg3) {
                                    txtNo_SisterMag.setText(siblingCounts.get(position));
                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Stores the trimmed label of the checked button, not its id. That label string is
                // what GetUpdate posts as familyValues. The setChecked calls in Get_Viewdata11
                // reach this listener too.
                radioFValues.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // An id not listed here leaves UserFamilyValue unchanged.
                        switch (checkedId) {
                            case R.id.radio_Odox:
                                RadioButton radioButton = rootView.findViewById(R.id.radio_Odox);
                                UserFamilyValue = radioButton.getText().toString().trim();
                                break;
                            case R.id.radio_T_nal:
                                RadioButton radioButton1 = rootView.findViewById(R.id.radio_T_nal);
                                UserFamilyValue = radioButton1.getText().toString().trim();
                                break;
                            case R.id.radio_Mo:
                                RadioButton radioButton2 = rootView.findViewById(R.id.radio_Mo);
                                UserFamilyValue = radioButton2.getText().toString().trim();
                                break;
                            case R.id.radio_Liberal:
                                RadioButton radioButton3 = rootView.findViewById(R.id.radio_Liberal);
                                UserFamilyValue = radioButton3.getText().toString().trim();
                                break;

                        }
                    }
                });
                // Same approach for the family type: the label of the checked button becomes
                // UserfamilyType for the next save.
                radioFtype.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio_Joint:
                                RadioButton radioButton = rootView.findViewById(R.id.radio_Joint);
                                UserfamilyType = radioButton.getText().toString().trim();
                                break;
                            case R.id.radio_Nuclear:
                                RadioButton radioButton1 = rootView.findViewById(R.id.radio_Nuclear);
                                UserfamilyType = radioButton1.getText().toString().trim();
                                break;
                            case R.id.radio_Other:
                                RadioButton radioButton2 = rootView.findViewById(R.id.radio_Other);
                                UserfamilyType = radioButton2.getText().toString().trim();
                                break;

                        }
                    }
                });
                // Same approach for the family status. Get_Viewdata11 compares the loaded value
                // with "Middle Class", "Upper Middle Class" and "Rich/Affluent", so a round trip
                // restores the selection only when the labels use those same strings.
                radio_FamilyStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.radio_mmiClass:
                                RadioButton radioButton = rootView.findViewById(R.id.radio_mmiClass);
                                UserFamilyStatus = radioButton.getText().toString().trim();
                                break;
                            case R.id.radio_Upper_MClass:
                                RadioButton radioButton1 = rootView.findViewById(R.id.radio_Upper_MClass);
                                UserFamilyStatus = radioButton1.getText().toString().trim();
                                break;
                            case R.id.radio_RichAffulent:
                                RadioButton radioButton2 = rootView.findViewById(R.id.radio_RichAffulent);
                                UserFamilyStatus = radioButton2.getText().toString().trim();
                                break;

                        }
                    }
                });

                // Opens the father's occupation picker, 560 px wide. The list is rebuilt on each
                // tap and captured by the item listener, so the tapped position indexes this same
                // list.
                ed_father.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                             final ArrayList<String> occupations = new ArrayList<String>();
                            occupations.add("Govt employee");
                            occupations.add("Private employee");
                            occupations.add("Business");
                            occupations.add("Defence");
                            // "Retired " has a trailing space and " Not working" a leading one.
                            // Both go into the field as written; GetUpdate trims the field text
                            // before posting it.
                            occupations.add("Retired ");
                            occupations.add("Other");
                            occupations.add(" Not working");

                            final ComonAdpter adpter = new ComonAdpter(getActivity(), occupations);

                            View popupWindowSmsView = getActivity().getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                            ListView popupWindowSmsList = popupWindowSmsView.findViewById(R.id.popupWindowSmsList);
                            TextView txttitle = popupWindowSmsView.findViewById(R.id.txttitle);
                            popupWindowSmsList.setAdapter(adpter);
                            txttitle.setText("Father's Occupation");
                            final PopupWindow popupWindow = new PopupWindow(popupWindowSmsView, 560, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            popupWindow.setFocusable(true);
                            popupWindow.update();
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(ed_father, Gravity.RIGHT, 0, 0);
                            popupWindowSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v1, int position,
                                                        long arg3) {
                                    // Overwrites any typed or loaded text with the chosen label.
                                    ed_father.setText(occupations.get(position));
                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Same picker for the mother's occupation. This list adds "Housewife" at position
                // 0, so every later position is shifted by one compared with the father's list.
                ed_mother.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            final ArrayList<String> occupations = new ArrayList<String>();
                            occupations.add("Housewife");
                            occupations.add("Govt employee");
                            occupations.add("Private employee");
                            occupations.add("Business");
                            occupations.add("Defence");
                            occupations.add("Retired ");
                            occupations.add("Other");
                            occupations.add(" Not working");

                            final ComonAdpter adpter = new ComonAdpter(getActivity(), occupations);

                            View popupWindowSmsView = getActivity().getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                            ListView popupWindowSmsList = popupWindowSmsView.findViewById(R.id.popupWindowSmsList);
                            TextView txttitle = popupWindowSmsView.findViewById(R.id.txttitle);
                            popupWindowSmsList.setAdapter(adpter);
                            txttitle.setText("Mother's Occupation");
                            final PopupWindow popupWindow = new PopupWindow(popupWindowSmsView, 560, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                            popupWindow.setFocusable(true);
                            popupWindow.update();
                            popupWindow.setOutsideTouchable(true);
                            popupWindow.showAtLocation(ed_mother, Gravity.RIGHT, 0, 0);
                            popupWindowSmsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0, View v1, int position,
                                                        long arg3) {
                                    ed_mother.setText(occupations.get(position));
                                    popupWindow.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Save is allowed only if an id was stored when the view was created; otherwise a
                // toast is shown and nothing is sent.
                card_view50.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (usID != null) {
                            new GetUpdate().execute();
                        } else {
                            Toast.makeText(getActivity(), "Server Busy ...", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                // Reached only without a network. None of the listeners above are attached in that
                // case.
                AlertManager.showDialog(getActivity(), getString(R.string.alert_title), "Please connect to working Internet connection..!", getString(R.string.ok));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Maps a two-digit month string to a short name, for example "03" to "Mar" and "09" to "Sept".
     * Any other input, such as "3" or "13", is returned unchanged, and a null argument throws when
     * equals is called on it.
     */
    public String monthShow(String monthvariable) {
        if (monthvariable.equals("01")) {
            monthvariable = "Jan";
        } else if (monthvariable.equals("02")) {
            monthvariable = "Feb";
        } else if (monthvariable.equals("03")) {
            monthvariable = "Mar";
        } else if (monthvariable.equals("04")) {
            monthvariable = "Apr";
        } else if (monthvariable.equals("05")) {
            monthvariable = "May";
        } else if (monthvariable.equals("06")) {
            monthvariable = "June";
        } else if (monthvariable.equals("07")) {
            monthvariable = "July";
        } else if (monthvariable.equals("08")) {
            monthvariable = "Aug";
        } else if (monthvariable.equals("09")) {
            monthvariable = "Sept";
        } else if (monthvariable.equals("10")) {
            monthvariable = "Oct";
        } else if (monthvariable.equals("11")) {
            monthvariable = "Nov";
        } else if (monthvariable.equals("12")) {
            monthvariable = "Dec";
        }
        return monthvariable;
    }

    /**
     * First task of the load chain. It shows the progress dialog, posts the stored id to the
     * profile endpoint, copies the "Details" rows into fields, and then starts Get_Viewdata11,
     * which dismisses the dialog.
     */
    private class Get_Viewdata extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays until Get_Viewdata11 finishes.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The id is read again from preferences. If it is missing, trim() throws, the
                // catch logs the exception, and the fields keep their old values.
                pref = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                editor = pref.edit();
                uniq_ID1 = pref.getString("uniq_ID", null);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("userid", uniq_ID1.trim()));
                // The request goes out as a form POST carrying a "userid" field.
                json = jsonParserc.makeHttpRequest("https://www.matrimony.example/json/pages/profile.php", "POST", nameValuePairs);
                Log.d("Create Response", json.toString());
                // Each row overwrites the same fields, so with several rows the last one wins. An
                // empty array leaves the fields as they were.
                JSONArray jsonArray = json.getJSONArray("Details");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    userdata_ID = jsn.getString("userdataID");
                    us_name = jsn.getString("name");
                    uniq_ID = jsn.getString("uniqID");
                    photo_1 = jsn.getString("photo1");
                    photo_2 = jsn.getString("photo2");
                    // photo_3 is taken from the "photo" key, not from a numbered key.
                    photo_3 = jsn.getString("photo");
                    us_membertype = jsn.getString("membertype");
                    lastLogin = jsn.getString("lastlogin");
                    us_dop = jsn.getString("dop");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Started from onPostExecute, so the family request begins only after the profile
                // request has ended, whether it succeeded or failed. The dialog stays open in
                // between.
                new Get_Viewdata11().execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second task of the load chain. It fetches the family record and, on the main thread, sets
     * radio buttons and text fields from it.
     */
    private class Get_Viewdata11 extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                pref = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                editor = pref.edit();
                uniq_ID1 = pref.getString("uniq_ID", null);
                // Unlike the profile request, the id travels in the query string and the POST body
                // is empty.
                String url = "https://www.matrimony.example/json/pages/familydetails.php?userid=" + uniq_ID1.trim();
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                json1 = jsonParserc.makeHttpRequest(url, "POST", nameValuePairs);
                Log.d("Create Response", json1.toString());
                // The reply is expected to have a "FamilyDetails" array. As in the profile task,
                // the last row's values are the ones kept.
                JSONArray jsonArray = json1.getJSONArray("FamilyDetails");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsn = jsonArray.getJSONObject(i);
                    // Each field is reset to "" and filled only when its key is present and not
                    // JSON null. isNull is also true for a missing key, so an absent key yields ""
                    // rather than an exception.
                    UserId = "";
                    if (!jsn.isNull("uniqID")) {
                        UserId = jsn.getString("uniqID");
                    } else {
                        UserId = "";
                    }

                    UserFamilyValue = "";
                    if (!jsn.isNull("familyValues")) {
                        UserFamilyValue = jsn.getString("familyValues");
                    } else {
                        UserFamilyValue = "";
                    }
                    UserFamilyStatus = "";
                    if (!jsn.isNull("familyStatus")) {
                        UserFamilyStatus = jsn.getString("familyStatus");
                    } else {
                        UserFamilyStatus = "";
                    }
                    UserfamilyType = "";
                    if (!jsn.isNull("familyType")) {
                        UserfamilyType = jsn.getString("familyType");
                    } else {
                        UserfamilyType = "";
                    }
                    UserBrother = "";
                    if (!jsn.isNull("brother")) {
                        UserBrother = jsn.getString("brother");
                    } else {
                        UserBrother = "";
                    }
                    UserB_Mrig = "";
                    if (!jsn.isNull("bMarried")) {
                        UserB_Mrig = jsn.getString("bMarried");
                    } else {
                        UserB_Mrig = "";
                    }
                    UserSister = "";
                    if (!jsn.isNull("sister")) {
                        UserSister = jsn.getString("sister");
                    } else {
                        UserSister = "";
                    }
                    UserS_Marig = "";
                    if (!jsn.isNull("sMarried")) {
                        UserS_Marig = jsn.getString("sMarried");
                    } else {
                        UserS_Marig = "";
                    }
                    UserF_ocupt = "";
                    if (!jsn.isNull("fOccupation")) {
                        UserF_ocupt = jsn.getString("fOccupation");
                    } else {
                        UserF_ocupt = "";
                    }
                    UserM_ocupt = "";
                    if (!jsn.isNull("mOccupation")) {
                        UserM_ocupt = jsn.getString("mOccupation");
                    } else {
                        UserM_ocupt = "";
                    }
                    UserA_Origin = "";
                    if (!jsn.isNull("ancestralOrigin")) {
                        UserA_Origin = jsn.getString("ancestralOrigin");
                    } else {
                        UserA_Origin = "";
                    }
                    Useraboutf = "";
                    if (!jsn.isNull("aboutf")) {
                        Useraboutf = jsn.getString("aboutf");
                    } else {
                        Useraboutf = "";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                // An empty family value is taken to mean there is no saved record. A toast is
                // shown and none of the other loaded fields are applied to the views.
                if (UserFamilyValue != null && !UserFamilyValue.isEmpty()) {
                    // Exactly one button per group is set to checked. Any non-empty value other
                    // than the three named here, "Liberal" included, checks fv4.
                    if (UserFamilyValue.equals("Orthodox")) {
                        fv1.setChecked(true);
                        fv2.setChecked(false);
                        fv3.setChecked(false);
                        fv4.setChecked(false);
                    } else if (UserFamilyValue.equals("Traditional")) {
                        fv1.setChecked(false);
                        fv2.setChecked(true);
                        fv3.setChecked(false);
                        fv4.setChecked(false);
                    } else if (UserFamilyValue.equals("Moderate")) {
                        fv1.setChecked(false);
                        fv2.setChecked(false);
                        fv3.setChecked(true);
                        fv4.setChecked(false);
                    } else {
                        fv1.setChecked(false);
                        fv2.setChecked(false);
                        fv3.setChecked(false);
                        fv4.setChecked(true);
                    }
                    // There is no fallback branch, so an unknown or empty status leaves the status
                    // buttons as they were.
                    if (UserFamilyStatus.equals("Middle Class")) {
                        fs1.setChecked(true);
                        fs2.setChecked(false);
                        fs3.setChecked(false);
                    } else if (UserFamilyStatus.equals("Upper Middle Class")) {
                        fs1.setChecked(false);
                        fs2.setChecked(true);
                        fs3.setChecked(false);
                    } else if (UserFamilyStatus.equals("Rich/Affluent")) {
                        fs1.setChecked(false);
                        fs2.setChecked(false);
                        fs3.setChecked(true);
                    }
                    // An empty or unknown type falls through to checking ft3.
                    if (UserfamilyType.equals("Joint")) {
                        ft1.setChecked(true);
                        ft2.setChecked(false);
                        ft3.setChecked(false);
                    } else if (UserfamilyType.equals("Nuclear")) {
                        ft1.setChecked(false);
                        ft2.setChecked(true);
                        ft3.setChecked(false);
                    } else {
                        ft1.setChecked(false);
                        ft2.setChecked(false);
                        ft3.setChecked(true);
                    }
                    // The sibling fields display the loaded strings as they are, so they match
                    // siblingCounts labels only if the server stored those labels.
                    textS_B.setText(UserBrother);
                    textNo_Bro.setText(UserB_Mrig);
                    txtNO_S.setText(UserSister);
                    txtNo_SisterMag.setText(UserS_Marig);

                    textS_B.setText(UserBrother);
                    // The occupation fields take the loaded text even when it matches neither
                    // picker list.
                    ed_father.setText(UserF_ocupt);
                    ed_mother.setText(UserM_ocupt);
                    ed_astOrinal.setText(UserA_Origin);
                    ed_aboutUs.setText(Useraboutf);
                } else {
                    // Shown when the family value came back empty, including when the request
                    // threw before setting it.
                    Toast.makeText(getActivity(), "Not found family details please update  ", Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the form. It shows a dialog, reads the field text in the background, posts all twelve
     * values, records the reply's "message", and then branches on it on the main thread.
     */
    private class GetUpdate extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Suppresses the lint check about touching views from doInBackground, which the getText
         * calls below do.
         */
        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... params) {
            // A failed update must not show the answer of an earlier one.
            message1 = null;
            try {

                // Field text is read at save time and trimmed. The three radio-derived values are
                // not read from the views; they come from the shared fields set by the listeners
                // or by the last load.
                UserBrother = textS_B.getText().toString().trim();
                UserB_Mrig = textNo_Bro.getText().toString().trim();
                UserSister = txtNO_S.getText().toString().trim();
                UserS_Marig = txtNo_SisterMag.getText().toString().trim();
                UserF_ocupt = ed_father.getText().toString().trim();
                UserM_ocupt = ed_mother.getText().toString().trim();
                UserA_Origin = ed_astOrinal.getText().toString().trim();
                Useraboutf = ed_aboutUs.getText().toString().trim();
                // A local pref shadows the field. If the id is missing, trim() throws and message1
                // stays null, which sends the user to HomePageActivity.
                SharedPreferences pref = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                pref.edit();
                String user_ID = pref.getString("uniq_ID", null);
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("uniqID", user_ID.trim()));
                nameValuePairs.add(new BasicNameValuePair("familyValues", UserFamilyValue));
                nameValuePairs.add(new BasicNameValuePair("familyType", UserfamilyType));
                nameValuePairs.add(new BasicNameValuePair("familyStatus", UserFamilyStatus));
                nameValuePairs.add(new BasicNameValuePair("brother", UserBrother));
                nameValuePairs.add(new BasicNameValuePair("bMarried", UserB_Mrig));
                nameValuePairs.add(new BasicNameValuePair("sister", UserSister));
                nameValuePairs.add(new BasicNameValuePair("sMarried", UserS_Marig));
                nameValuePairs.add(new BasicNameValuePair("fOccupation", UserF_ocupt));
                nameValuePairs.add(new BasicNameValuePair("mOccupation", UserM_ocupt));
                nameValuePairs.add(new BasicNameValuePair("ancestralOrigin", UserA_Origin));
                nameValuePairs.add(new BasicNameValuePair("aboutf", Useraboutf));
                // A local json shadows the field of the same name, so the field keeps the last
                // profile reply.
                JSONObject json = jsonParserc.makeHttpRequest("https://www.matrimony.example/json/pages/managefamilydata.php", "POST", nameValuePairs);
                Log.d("Create Response", json.toString());
                // A missing key and a JSON-null message both become "". That value is not null and
                // not "Success", so it takes the plain back-stack branch.
                if (json.has("message")) {
                    if (!json.isNull("message")) {
                        message1 = json.getString("message");
                    } else {
                        message1 = "";
                    }
                } else {
                    message1 = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();
            try {
                // There are three outcomes: null opens HomePageActivity, "Success" shows a bottom
                // sheet, and any other string pops the back stack at once.
                if (message1 != null) {
                    if (message1.equals("Success")) {
                        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
                        dialog.setContentView(R.layout.bottomdialog);
                        // A cancelable sheet can be dismissed without pressing submit; the
                        // back-stack pop then does not happen.
                        dialog.setCancelable(true);
                        TextView tv = dialog.findViewById(R.id.txt_messges);
                        tv.setText("Family Details Updated Successfully...!");
                        CardView card_view = dialog.findViewById(R.id.submit);
                        card_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Pops the activity's framework FragmentManager back stack before
                                // closing the sheet.
                                getActivity().getFragmentManager().popBackStack();
                                dialog.dismiss();

                            }
                        });
                        dialog.show();
                    } else {
                        // Any reply other than "Success", including "", leaves this screen without
                        // showing a message.
                        getActivity().getFragmentManager().popBackStack();
                    }
                } else {

                    // Reached when the save threw before message1 was set. A new HomePageActivity
                    // is started on top of the current one.
                    Intent intent = new Intent(getActivity(), HomePageActivity.class);
                    startActivity(intent);


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
