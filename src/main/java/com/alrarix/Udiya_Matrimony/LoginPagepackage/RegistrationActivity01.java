/*
 * A registration screen for a new profile. At start it loads the religion, caste, mother tongue
 * and country lists from web services in background tasks and shows each list in a popup when its
 * field is tapped. On submit it checks the form, then runs a chain of network tasks: check that
 * the email is free, post the profile, request an SMS code, then verify the code the user enters.
 * Each stage starts the next from its onPostExecute, and the stages pass results through shared
 * fields such as uniq_ID, email_ID and the shared progress dialog pDialog. A code that arrives
 * through a local "otp" broadcast is pulled out of the message and put into the code field. On
 * success the user id, password and current date are saved through PrefManager and
 * PersonalDetailsActivity02 is opened.
 */
package com.alrarix.Udiya_Matrimony.LoginPagepackage;

import android.Manifest;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.Udiya_Matrimony.HelpClassAdpter.ComonAdpter;
import com.alrarix.Udiya_Matrimony.HelperPackage.HttpHandler;
import com.alrarix.Udiya_Matrimony.HelperPackage.JSONParser;
import com.alrarix.Udiya_Matrimony.HelperPackage.PrefManager;
import com.alrarix.Udiya_Matrimony.R;
import com.google.android.gms.common.AccountPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity01 extends Activity {

    /**
     * Request code for the account picker that GetContacts opens after the religions load.
     * onActivityResult matches it and puts the chosen account name into the email field.
     */
    private static final int REQUEST_CODE_EMAIL = 1;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private String TAG = RegistrationActivity01.class.getSimpleName();
    /**
     * One progress dialog shared by several tasks. GetContacts, CreateNewReg and
     * CreateNewRegVirfid each replace it in onPreExecute. CreateNewReg1 and CreateNewReg2 create
     * none of their own and dismiss the one CreateNewReg stored here, whichever stage ends the
     * chain.
     */
    private ProgressDialog pDialog;
    CardView card_view50, card_view6;
    EditText ed_EmailId, Ed_passwaord, Ed_User_Name,  ed_MobileNoo;
    RadioButton radioSexButton;
    TextView spinnerReligion, spinnerCaste, AOTexDD, autoTexMM, autoTextYear, txtviewEmail,textsmsotps;
    TextView txtSelectLanguage, spinnerCountry, txtProfilecreatedby;
    CheckBox chkIos;
    CardView cardVerify, carddeclineskip;
    Snackbar snackbar;
    LinearLayout linerOtpvirfive, linerRegstion;
    RadioGroup radio_Gender;
    JSONParser jsonParser = new JSONParser();
    /**
     * State shared between the UI listeners and the background tasks. CastIDs picks which caste
     * list GetCast loads. emailID, passw, name, mobile, day, mms, yyyy, age and postedby are
     * copied from the form on submit and posted by CreateNewReg1. Not_Registred, uniq_ID,
     * email_ID, Otp and mesotps hold server answers that each task's onPostExecute tests.
     */
    String CastIDs, Religionname, dd, mm, yy, day, mms, yyyy, age, postedby,Not_Registred,Otp,uniq_ID,email_ID,mobile, n, name, e, Language, emailID, passw, sms_str,otp_sms,mesotps;

    ArrayList<HashMap<String, String>> contactList;
    ArrayList<HashMap<String, String>> contactList1;
    private final Handler handler = new Handler();

    //Sort Spinnerlist
    int textlength = 0;
    /**
     * Caste names that match the text typed in the caste popup's search box. The list is cleared
     * and rebuilt on every keystroke.
     */
    private ArrayList<String> arr_sort = new ArrayList<String>();
    /**
     * Religionname1 and religionID are parallel lists: entry i of each describes the same
     * religion. GetContacts always adds to both together, so the index picked in the religion
     * popup also finds the id.
     */
    ArrayList<String> Religionname1 = new ArrayList<String>();
    ArrayList<String> religionID = new ArrayList<String>();
    /**
     * Parallel caste lists, filled together by GetCast for the religion id held in CastIDs.
     */
    ArrayList<String> casteNames = new ArrayList<String>();
    ArrayList<String> castID = new ArrayList<String>();
    // Country
    ArrayList<String> Country_id = new ArrayList<String>();
    /**
     * Parallel country lists filled by GetConutry. Only the names are shown, and only the chosen
     * name is sent.
     */
    ArrayList<String> Contry_Name = new ArrayList<String>();

    //Date,Month,Yer
    ArrayList<String> Day = new ArrayList<String>();
    /**
     * Birth years, filled newest first in onCreate. The picked entry becomes yyyy and is used to
     * derive age.
     */
    ArrayList<String> Year = new ArrayList<String>();
    ArrayList<String> Month = new ArrayList<String>();

    //Mother Tongues
    ArrayList<String> mid = new ArrayList<String>();
    /**
     * mothertongue holds the names shown in the language popup. Mother_Tongue fills mid alongside
     * it at the same indexes.
     */
    ArrayList<String> mothertongue = new ArrayList<String>();

    private static final String TAG_SUCCESS = "Registred";
    private static final String TAG_NOTSUCCESS = "NotRegistred";
    SharedPreferences sharedpreferences;
    public static final String mypreference = "mypref";
    public static final String UsID = "UserId";
    public static final String Email = "emailKey";

    /* Registration url*/
    private static String url_email = "https://www.matrimonyportal.example/json/pages/emailvarify.php";
    private static String url_reg = "https://www.matrimonyportal.example/json/pages/registrationnew.php";
    /**
     * Starting values. sex starts as "Male", so the gender check passes even if no radio button is
     * touched. The submit handler overwrites dob, caste, mtongue and Country from the form before
     * anything is sent.
     */
    String sex = "Male";
    String dob = "10-Jan-1990";
    /**
     * The submit check tests this field, and it keeps this starting value until CreateNewReg1
     * copies the religion field's text into it.
     */
    String religion = "Sikh";
    String caste = "Sikh-Arora";
    String mtongue = "";
    String Country = "India";
    String success = "";
    String pos,YesBox;
    /**
     * Pattern for formattedDate: a two-digit day, a three-letter month and a four-digit year. The
     * same month form is used by the Month list, so dob takes the same shape.
     */
    static final String DATEFORMAT = "dd-MMM-yyyy";
    String formattedDate;
    /**
     * Receives local "otp" broadcasts while the screen is resumed, puts the code found in the
     * message into the code field and restarts the handler loop.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            if (intent.getAction().equalsIgnoreCase("otp")) {
                // parseCode keeps the last stand-alone group of exactly four digits. For example,
                // "Code 4821 valid for 10 min" gives "4821". A message with no such group gives
                // "", which clears the field.
                sms_str = intent.getStringExtra("message");
                sms_str = parseCode(sms_str);
                textsmsotps.setText(sms_str);
                if (sms_str != null) {
                    doTheAutoRefresh();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_registration01);
        // Asks for any SMS permissions not yet granted, so codes can reach the receiver once the
        // user allows them.
        checkAndRequestPermissions();
        // Starting religion id, used by the first caste load before the user picks a religion.
        CastIDs = "20";
        // Starts the one-second handler loop. onDestroy removes its pending callback.
        doTheAutoRefresh();
        card_view6 = findViewById(R.id.card_view6);
        card_view50 = findViewById(R.id.card_view50);
        ed_EmailId = findViewById(R.id.ed_EmailId);
        Ed_passwaord = findViewById(R.id.Ed_passwaord);
        Ed_User_Name = findViewById(R.id.Ed_User_Name);
        radio_Gender = findViewById(R.id.radio_Gender);
        ed_MobileNoo = findViewById(R.id.ed_MobileNoo);
        spinnerReligion = findViewById(R.id.spinnerReligion);
        spinnerCaste = findViewById(R.id.spinnerCaste);
        //Date,monthe,year
        AOTexDD = findViewById(R.id.AOTexDD);
        autoTexMM = findViewById(R.id.autoTexMM);
        autoTextYear = findViewById(R.id.autoTextYear);
        // Mother Tongue
        txtSelectLanguage = findViewById(R.id.txtSelectLanguage);
        spinnerCountry = findViewById(R.id.spinnerCountry);
        chkIos = findViewById(R.id.chkIos);
        txtProfilecreatedby = findViewById(R.id.txtProfilecreatedby);
        linerOtpvirfive = findViewById(R.id.linerOtpvirfive);
        linerRegstion = findViewById(R.id.linerRegstion);
        cardVerify = findViewById(R.id.cardVerify);
        carddeclineskip = findViewById(R.id.carddeclineskip);
        // The form is shown first. The code-entry panel stays hidden until CreateNewReg2 reports
        // "Success".
        linerRegstion.setVisibility(View.VISIBLE);
        linerOtpvirfive.setVisibility(View.GONE);
        textsmsotps = findViewById(R.id.textsmsotps);
        txtviewEmail = findViewById(R.id.txtviewEmail);
        try {
            // Returns true for the login action id or IME_NULL, which consumes that keyboard
            // action so it does nothing further. Other actions get the default handling.
            ed_EmailId.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    return actionId == R.id.login || actionId == EditorInfo.IME_NULL;
                }
            });
            contactList = new ArrayList<>();
            contactList1 = new ArrayList<>();

            // The list loads are queued here. With AsyncTask's default executor they run one after
            // another in this order. A popup opened before its task finishes shows whatever its
            // list holds at that moment. GetContacts also shows the progress dialog and, when it
            // finishes, opens the account picker.
            new GetConutry().execute();
            new GetContacts().execute();
            new GetCast().execute();
            new Mother_Tongue().execute();
            //PROFILE CREATED BY
            txtProfilecreatedby.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Fixed choices. The picked text goes into postedby, which is set nowhere
                        // else, so the submit check requires a pick from this popup.
                        final ArrayList<String> profilec = new ArrayList<>();
                        profilec.add("Self");
                        profilec.add("Parent/Guardians");
                        profilec.add("Sibling");
                        profilec.add("Friend");
                        profilec.add("Other");
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, profilec);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText("Profile created by");
                        // The popup is 550 px wide and as tall as the parent, and it sits at the
                        // right edge. Because it is focusable and touchable outside, a tap outside
                        // closes it and nothing is chosen.
                        final PopupWindow popupWindow = new PopupWindow(popupView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(txtProfilecreatedby, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                String selectedItem = profilec.get(i);
                                txtProfilecreatedby.setText(selectedItem);
                                postedby = txtProfilecreatedby.getText().toString().trim();
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //EditText Email ID checked Vaild
            ed_EmailId.addTextChangedListener(new MyTextWatcher(ed_EmailId));
            txtviewEmail.setVisibility(View.GONE);

            // Results After click Religion Text Box
            spinnerReligion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The adapter wraps Religionname1 as it stands when the field is tapped.
                        // If GetContacts has not finished, the list is empty or partly filled.
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, Religionname1);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText(" Religion");
                        final PopupWindow popupWindow = new PopupWindow(popupView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(spinnerReligion, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The list is unfiltered, so index i matches both Religionname1
                                // and religionID.
                                spinnerReligion.setText(Religionname1.get(i));
                                // The religion id at the same index replaces CastIDs, and GetCast
                                // reloads casteNames for it, so the caste popup then offers only
                                // that religion's castes. If the stored id is null, the code falls
                                // back to "20".
                                CastIDs = religionID.get(i);
                                if (CastIDs != null) {
                                    CastIDs = religionID.get(i);
                                    new GetCast().execute();
                                } else {
                                    CastIDs = "20";
                                    new GetCast().execute();
                                }
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Results After click Select Language
            txtSelectLanguage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, mothertongue);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText(" Select Language");
                        final PopupWindow popupWindow = new PopupWindow(popupView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(txtSelectLanguage, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Only the displayed text changes. The submit handler reads
                                // mtongue back from this view.
                                txtSelectLanguage.setText(mothertongue.get(i));
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Results After click Caste Text Box
            spinnerCaste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        final EditText ed;
                        // This popup uses a layout with a search box, so the user can narrow the
                        // caste list by typing.
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms21, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        ed = popupView.findViewById(R.id.editTextSearch);
                        final AppCompatTextView title = popupView.findViewById(R.id.txttitle);

                        ed.setHint("Enter your Caste...");
                        title.setText("Select Caste");
                        final PopupWindow popupWindow = new PopupWindow(popupView, 600, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(spinnerCaste, Gravity.RIGHT, 0, 0);
                        // The full casteNames list is shown first. The search watcher swaps in a
                        // filtered adapter.
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RegistrationActivity01.this, android.R.layout.simple_list_item_1, casteNames);
                        smsListView.setAdapter(adapter);
                        ed.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                // The filter matches anywhere in the name and ignores case. For
                                // example, typing "ar" gives "AR", and "Sikh-Arora" (uppercased to
                                // "SIKH-ARORA") contains it, so it is kept. An empty box keeps
                                // every name, because every string contains "".
                                textlength = ed.getText().length();
                                arr_sort.clear();
                                String filter = ed.getText().toString().toUpperCase();
                                for (int i3 = 0; i3 < casteNames.size(); i3++) {
                                    // Names shorter than the typed text are skipped, since they
                                    // cannot contain it.
                                    if (textlength <= casteNames.get(i3).length()) {
                                        String s = casteNames.get(i3).toUpperCase().trim();
                                        if (s.contains(filter)) {
                                            arr_sort.add(casteNames.get(i3));
                                        }
                                    }
                                }
                                // A new adapter is built over arr_sort on each change, and it
                                // replaces the list's adapter.
                                ArrayAdapter<String> adapterss = new ArrayAdapter<String>(RegistrationActivity01.this, android.R.layout.simple_list_item_1, arr_sort);
                                smsListView.setAdapter(adapterss);
                            }

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                try {
                                    // Hides the keyboard opened by the search box. Any failure,
                                    // such as no focused view, is ignored so the selection still
                                    // goes ahead.
                                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                                } catch (Exception e) {
                                }
                                // The item is read from the adapter the list currently holds, so
                                // after filtering the index refers to arr_sort and not to
                                // casteNames.
                                final String selectedItem = (String) smsListView.getItemAtPosition(i);
                                ed.setText(selectedItem);
                                spinnerCaste.setText(selectedItem);
                                popupWindow.dismiss();
                            }
                        });
                        // Tapping the popup title closes it without a choice.
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //GET DAY FROM 1 TO 31
            int firstday = 1;
            // Days 1 to 31 are offered for every month. The picked day goes into dob as typed,
            // with no zero padding.
            while (firstday <= 31) {
                Day.add(String.valueOf(firstday));
                firstday++;
            }

            AOTexDD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, Day);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText("Select Day");
                        final PopupWindow popupWindow = new PopupWindow(popupView, 400, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(AOTexDD, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                AOTexDD.setText(Day.get(i));
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Three-letter English month names, the same form the "MMM" part of DATEFORMAT uses.
            Month.add("Jan");
            Month.add("Feb");
            Month.add("Mar");
            Month.add("Apr");
            Month.add("May");
            Month.add("Jun");
            Month.add("Jul");
            Month.add("Aug");
            Month.add("Sep");
            Month.add("Oct");
            Month.add("Nov");
            Month.add("Dec");

            autoTexMM.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, Month);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText("Select Month");
                        final PopupWindow popupWindow = new PopupWindow(popupView, 400, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(autoTexMM, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                autoTexMM.setText(Month.get(i));
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //GET YEAR FROM (CURRENT YEAR - 18) DOWN TO 1942
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int diff = 18;
            // With the current year as Y, the list runs from Y − 18 down to 1942, newest first, so
            // the youngest year offered gives an age of 18.
            int firstyear = year - diff;
            int secondYear = 1942;
            while (firstyear >= secondYear) {
                Year.add(String.valueOf(firstyear));
                firstyear--;
            }

            autoTextYear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, Year);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText("Select Year");
                        // Scrolls the list to index 10, the eleventh entry, which is the year Y −
                        // 28.
                        smsListView.setSelection(10);
                        final PopupWindow popupWindow = new PopupWindow(popupView, 400, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(autoTextYear, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                autoTextYear.setText(Year.get(i));
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Results After click Country Box
            spinnerCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ComonAdpter adpter = new ComonAdpter(RegistrationActivity01.this, Contry_Name);
                        View popupView = getLayoutInflater().inflate(R.layout.activity_popup_window_sms1, null);
                        ListView smsListView = popupView.findViewById(R.id.popupWindowSmsList);
                        final TextView title = popupView.findViewById(R.id.txttitle);
                        smsListView.setAdapter(adpter);
                        title.setText("Select Country");
                        // Scrolls the country list so the entry at index 88 is shown first.
                        smsListView.setSelection(88);
                        final PopupWindow popupWindow = new PopupWindow(popupView, 550, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        popupWindow.setAnimationStyle(R.style.popup_window_animation_sms);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        popupWindow.setFocusable(true);
                        popupWindow.update();
                        popupWindow.setOutsideTouchable(true);
                        popupWindow.showAtLocation(spinnerCountry, Gravity.RIGHT, 0, 0);
                        smsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Only the displayed name is set. Country is read back from this
                                // view on submit.
                                spinnerCountry.setText(Contry_Name.get(i));
                                popupWindow.dismiss();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //The current time is retrieved and is formatted in a fashion specified in DATEFORMAT.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(DATEFORMAT);
            Date currentTime = Calendar.getInstance().getTime(); //Retrieve a date object with the current time
            // The date is worked out once, when the screen is created, and saved as the current
            // date when the user leaves through either exit.
            formattedDate = sdf.format(currentTime);

            //Sex type
            radio_Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The gender sent is the label text of the checked radio button.
                    radioSexButton = findViewById(checkedId);
                    sex = radioSexButton.getText().toString().trim();
                }
            });

            //Validate the form and start registration
            card_view50.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The email format is checked first. validateEmail shows the inline error
                    // label and moves focus to the field.
                    if (!validateEmail()) {
                        return;
                    }
                    emailID = ed_EmailId.getText().toString().trim();
                    passw = Ed_passwaord.getText().toString().trim();
                    name = Ed_User_Name.getText().toString().trim();
                    mtongue = txtSelectLanguage.getText().toString().trim();
                    caste = spinnerCaste.getText().toString().trim();
                    Country = spinnerCountry.getText().toString().trim();
                    mobile = ed_MobileNoo.getText().toString().trim();
                    day = AOTexDD.getText().toString().trim();
                    mms = autoTexMM.getText().toString().trim();
                    yyyy = autoTextYear.getText().toString().trim();

                    // The fields are checked in a fixed order. The first empty one shows a
                    // snackbar and stops the submit, and for most of them it also moves focus to
                    // that field.
                    if (emailID == null || emailID.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter Email Id ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        ed_EmailId.requestFocus();
                        return;
                    } else if (passw == null || passw.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter PassWord ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        Ed_passwaord.requestFocus();
                        return;
                    } else if (name == null || name.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter Your Name ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        Ed_User_Name.requestFocus();
                        return;
                    } else if (sex == null || sex.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Select Your Gender ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        return;
                    } else if (day == null || day.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter Your Day ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        AOTexDD.requestFocus();
                        return;
                    } else if (mms == null || mms.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter Your Month ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        autoTexMM.requestFocus();
                        return;
                    } else if (yyyy == null || yyyy.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter Your Year ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        autoTextYear.requestFocus();
                        return;
                    } else if (religion == null || religion.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Select Religion ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        return;
                    } else if (caste == null || caste.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Select Caste ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        spinnerCaste.requestFocus();
                        return;
                    } else if (Country == null || Country.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Select Country ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        return;
                    } else if (mobile == null || mobile.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Enter Mobile No ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        ed_MobileNoo.requestFocus();
                        return;
                    } else if (postedby == null || postedby.isEmpty()) {
                        snackbar = Snackbar.make(view, "Plese Select Profile Created by ...!", Snackbar.LENGTH_LONG);
                        snackbar.show();
                        txtProfilecreatedby.requestFocus();
                        return;
                    } else {
                        // dob is built as day-month-year from the three pickers, for example
                        // "7-Mar-" followed by the year. age is the current year minus the birth
                        // year, with the day and month ignored.
                        dob = day + "-" + mms + "-" + yyyy.trim();
                        int diff = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yyyy);
                        age = String.valueOf(diff);
                        // Nothing is sent unless the terms checkbox is ticked. mobileNoCheck then
                        // checks the phone number and starts the network chain.
                        if (chkIos.isChecked()) {
                            mobileNoCheck();
                        } else {
                            snackbar = Snackbar.make(view, "Accept Terms & Conditions..!", Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                }
            });

            // Get Views SMS & Send Next Pages OTp_Verfy Next Url
            cardVerify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textsmsotps.requestFocus();
                    // The code sent is the text of the code field, whether the user typed it or
                    // the receiver filled it in.
                    otp_sms = textsmsotps.getText().toString();
                    if (otp_sms != null) {
                        new CreateNewRegVirfid().execute();
                    }
                }
            });

            //Decline Skip Method
            carddeclineskip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This card sits inside the code panel. That panel appears only after
                    // CreateNewReg2 succeeds, and CreateNewReg2 runs only after CreateNewReg1
                    // received a non-empty email_ID, so uniq_ID and email_ID have been set by
                    // then.
                    saveLoginDetails(uniq_ID, passw);
                    saveCurrentDate(formattedDate);
                    Intent it = new Intent(RegistrationActivity01.this, PersonalDetailsActivity02.class);
                    // Unlike the verified path, this path passes the id, email and password on as
                    // extras.
                    it.putExtra("CR_Id", uniq_ID.trim());
                    it.putExtra("E_mail_Id", email_ID.trim());
                    it.putExtra("pass", passw.trim());
                    startActivity(it);
                    finish();
                }
            });
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after the form checks pass. The number must match the platform phone pattern and be 10
     * to 14 characters long. For example, "9876543210" (10 characters) passes, while a spaced form
     * of 15 or more characters fails the length test even if it matches the pattern.
     */
    public void mobileNoCheck() {
        String phone = ed_MobileNoo.getText().toString().trim();

        if (isValidPhone(phone)) {
            if (phone.length() >= 10 && phone.length() <= 14) {
                // Starts the chain with CreateNewReg, which checks whether the email is already
                // registered.
                new CreateNewReg().execute();
            } else {
                if (phone == null) {
                    Toast.makeText(getApplicationContext(), "Plese Enter  Mobile No...!", Toast.LENGTH_LONG).show();
                    ed_MobileNoo.requestFocus();
                } else {
                    Toast.makeText(getApplicationContext(), "Plese Enter Vaild Mobile No...!", Toast.LENGTH_LONG).show();
                    ed_MobileNoo.requestFocus();
                }
            }
        } else {
            ed_MobileNoo.requestFocus();
            Toast.makeText(getApplicationContext(), "Phone number is not valid", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only a successful account-picker result. The picked account name replaces the
        // email text, which triggers the email check again through MyTextWatcher.
        if (requestCode == REQUEST_CODE_EMAIL && resultCode == RESULT_OK) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            ed_EmailId.setText(accountName);
        }
    }

    public boolean isValidPhone(CharSequence phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        } else {
            // Patterns.PHONE accepts digits with common separators such as spaces, dashes,
            // brackets and a leading plus, so the length check in mobileNoCheck is the tighter
            // rule.
            return Patterns.PHONE.matcher(phone).matches();
        }
    }

    // After successfull login create a new session
    private void saveCurrentDate(String date) {
        PrefManager prf = new PrefManager(RegistrationActivity01.this);
        // PrefManager keeps the date so later screens can read it.
        prf.saveCurrentDate(date);
    }

    private void saveLoginDetails(String uniqId, String password) {
        PrefManager manager = new PrefManager(RegistrationActivity01.this);
        // The server-issued id, not the email, is stored with the password as the login details.
        manager.saveLoginDetails(uniqId, password);
    }

    //All Permision Of mobile
    private boolean checkAndRequestPermissions() {
        // Each of the three SMS permissions is checked separately. Only the ones not yet granted
        // are requested together under request code 1.
        int sms = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        int receivesms = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int readstorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (receivesms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }

        if (readstorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (sms != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            // Returns false when a request had to be made and true when all three were already
            // granted.
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        // Register receiver to receive messages.
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver), new IntentFilter("otp"));
        super.onResume();
    }

    //Must unregister onPause()
    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        // Removes the pending handler callback so the one-second loop stops with the activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private String parseCode(String message) {
        // \b\d{4}\b matches exactly four digits with no word character on either side, so "12345"
        // does not match. The loop keeps the last match found.
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    // SMS Auto refresh
    private void doTheAutoRefresh() {
        // One loop at a time: a new start replaces the one that is waiting.
        handler.removeCallbacksAndMessages(null);
        // Each run posts itself again one second later, so the loop keeps going until onDestroy
        // clears the handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doTheAutoRefresh();
            }
        }, 1000);
    }

    //Email validateEmail()
    private boolean validateEmail() {
        // Shows the error label and returns false when the text is empty or fails
        // Patterns.EMAIL_ADDRESS. On a pass it hides the label and returns true.
        String email = ed_EmailId.getText().toString().trim();
        if (email.isEmpty() || !isValidEmail(email)) {
            txtviewEmail.setText("Enter valid email address");
            requestFocus(ed_EmailId);
            txtviewEmail.setVisibility(View.VISIBLE);
            return false;
        } else {
            txtviewEmail.setVisibility(View.GONE);
        }
        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Keeps the view it watches so afterTextChanged can act by view id. Only the email field is
     * handled, and every edit re-runs validateEmail.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.ed_EmailId:
                    validateEmail();
                    break;
            }
        }
    }

    private class Mother_Tongue extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            HttpHandler handler = new HttpHandler();
            // The lists are cleared on the background thread before the request. After a failure
            // they stay empty, or keep the entries parsed before a JSON error.
            mothertongue.clear();
            mid.clear();
// Making a request to url and getting response
            String jsonStr = handler.makeServiceCall("https://www.matrimonyportal.example/json/pages/mother.php?appname=" + "AppOriya");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonn = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray jsonArray = jsonn.getJSONArray("Mother");

                    // looping through all entries
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject e = jsonArray.getJSONObject(i);

                        // A missing or null field becomes "", so mid and mothertongue always grow
                        // together and keep their indexes aligned.
                        String id = e.has("mid") ? !e.isNull("mid") ? e.getString("mid") : "" : "";
                        String name = e.has("mothertongue") ? !e.isNull("mothertongue") ? e.getString("mothertongue") : "" : "";

                        mid.add(id.trim());
                        mothertongue.add(name.trim());
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Server. Busy : " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                Log.e(TAG, "Server. Busy");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            return null;
        }
    }

    private class GetConutry extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            HttpHandler handler = new HttpHandler();
            // As with the other loads, the lists are cleared first. Here a failure is also shown
            // to the user as a toast on the UI thread.
            Contry_Name.clear();
            Country_id.clear();
// Making a request to url and getting response
            String jsonStr = handler.makeServiceCall("https://www.matrimonyportal.example/json/pages/country.php");
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonn = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray jsonArray = jsonn.getJSONArray("Country");

                    // looping through all entries
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject e = jsonArray.getJSONObject(i);

                        // Missing or null values become "" and both names and ids are trimmed,
                        // keeping Country_id and Contry_Name aligned.
                        String id = e.has("cid") ? !e.isNull("cid") ? e.getString("cid") : "" : "";
                        String name = e.has("countryname") ? !e.isNull("countryname") ? e.getString("countryname") : "" : "";

                        Country_id.add(id.trim());
                        Contry_Name.add(name.trim());
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Server. Busy : " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Server. Busy " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } else {
                Log.e(TAG, "Server. Busy");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Server. Busy  !", Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }

    /**
     * The last stage: sends the SMS code for the id from CreateNewReg1 and, on "Success", shows
     * the account details dialog.
     */
    class CreateNewRegVirfid extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared pDialog with a new, non-cancellable one that stays up while the
            // code is checked.
            pDialog = new ProgressDialog(RegistrationActivity01.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... o) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uniqID", uniq_ID));
                // uniq_ID comes from CreateNewReg1, and otp_sms is the code field's text when the
                // verify card was tapped.
                params.add(new BasicNameValuePair("otp", otp_sms));
///making a request to url and getting response
                String url_reg_otp = "https://www.matrimonyportal.example/json/pages/mobile_otp_verify.php";
                JSONObject json = jsonParser.makeHttpRequest(url_reg_otp, "POST", params);
// check your log for json response
                Log.d("Create Response", json.toString());

                // An answer with no "message" key sets mesotps to "". If an exception is thrown
                // before this point, mesotps keeps its previous value.
                if (json.has("message")) {
                    mesotps = !json.isNull("message") ? json.getString("message") : "";
                } else {
                    mesotps = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String message) {

            if (pDialog.isShowing())
                pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    // Only the exact text "Success" counts. Any other answer, including "", shows
                    // the invalid code toast.
                    if ("Success".equals(mesotps)) {
                        if (uniq_ID != null) {
                            final Dialog dialog = new Dialog(RegistrationActivity01.this, R.style.PauseDialog);
                            dialog.setContentView(R.layout.dialogbox);
                            dialog.setTitle(R.string.app_name);
                            TextView  textUserId = dialog.findViewById(R.id.textId);
                            textUserId.setText(uniq_ID);
                            TextView textUserName = dialog.findViewById(R.id.textEmail);
                            textUserName.setText(email_ID);
                            TextView textPassword = dialog.findViewById(R.id.textpass);
                            // The password shown is read again from the password field, not from
                            // passw.
                            textPassword.setText(Ed_passwaord.getText().toString());
                            ImageView image = dialog.findViewById(R.id.imageDialog);
                            image.setImageResource(R.mipmap.logo);
                            dialog.show();
                            CardView declineButton = dialog.findViewById(R.id.declineButton);
// if decline button is clicked, close the custom dialog
                            declineButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Close dialog
                                    saveLoginDetails(uniq_ID, passw);
                                    saveCurrentDate(formattedDate);
                                    Intent it = new Intent(RegistrationActivity01.this, PersonalDetailsActivity02.class);
                                    startActivity(it);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Otp is invalid.!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * The third stage: asks the server to send an SMS code to the mobile number for the new id. It
     * has no onPreExecute, so it dismisses the pDialog that CreateNewReg created.
     */
    class CreateNewReg2 extends AsyncTask<String, String, String> {
        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... o) {
            try {
                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("uniqID", uniq_ID));
                params.add(new BasicNameValuePair("mobileno", mobile));
                params.add(new BasicNameValuePair("name", name));
                params.add(new BasicNameValuePair("appname", "AppOriya"));
///making a request to url and getting response
                String url_reg_otp = "https://www.matrimonyportal.example/json/pages/mobile_verify_sms.php";
                JSONObject json = jsonParser.makeHttpRequest(url_reg_otp, "POST", params);
// check your log for json response
                Log.d("Create Response", json.toString());
                if (json.has("message")) {
                    // The server's "message" goes into Otp. A missing key gives "", and an
                    // exception leaves the earlier value.
                    Otp = !json.isNull("message") ? json.getString("message") : "";
                } else {
                    Otp = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            if (pDialog.isShowing())
                pDialog.dismiss();
            runOnUiThread(new Runnable() {
                public void run() {
                    // "Success" hides the form and shows the code panel. "Invaild" asks for a
                    // valid number. Any other answer only closes the progress dialog and leaves
                    // the form as it is.
                    if ("Success".equals(Otp)) {
                        linerRegstion.setVisibility(View.GONE);
                        linerOtpvirfive.setVisibility(View.VISIBLE);
                        textsmsotps.requestFocus();
                    }else if ("Invaild".equals(Otp)) {
                        Toast.makeText(getApplicationContext(), "Plese Enter Vaild Mobile No...!", Toast.LENGTH_LONG).show();
                        ed_MobileNoo.requestFocus();
                        return;
                    }
                }
            });
        }
    }

    /**
     * The second stage: posts the full profile. On success the server's id and email are stored
     * for the SMS and verify stages.
     */
    class CreateNewReg1 extends AsyncTask<String, String, String> {
        @Override
        @SuppressLint("WrongThread")
        protected String doInBackground(String... o) {
            try {
                // The religion field's display text is read here, on the background thread, and
                // becomes the religion sent.
                religion = spinnerReligion.getText().toString().trim();
                // Building Parameters
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("emailID", emailID));
                params.add(new BasicNameValuePair("passw", passw));
                params.add(new BasicNameValuePair("name", name));
                params.add(new BasicNameValuePair("sex", sex));
                params.add(new BasicNameValuePair("dob", dob));
                params.add(new BasicNameValuePair("age", age));
                params.add(new BasicNameValuePair("religion", religion));
                params.add(new BasicNameValuePair("caste", caste));
                params.add(new BasicNameValuePair("mtongue", mtongue));
                params.add(new BasicNameValuePair("Country", Country));
                params.add(new BasicNameValuePair("mobile", mobile));
                params.add(new BasicNameValuePair("postedby", postedby));
                params.add(new BasicNameValuePair("appname", "AppOriya"));
///making a request to url and getting response
                JSONObject json = jsonParser.makeHttpRequest(url_reg, "POST", params);
// check your log for json response
                Log.d("Create Response", json.toString());
                // A missing "uniqID" or "emailID" key, or a null value, gives "". CreateNewReg1's
                // onPostExecute relies on email_ID being non-empty to continue.
                if (json.has("uniqID")) {
                    uniq_ID = !json.isNull("uniqID") ? json.getString("uniqID") : "";
                } else {
                    uniq_ID = "";
                }
                if (json.has("emailID")) {
                    email_ID = !json.isNull("emailID") ? json.getString("emailID") : "";
                } else {
                    email_ID = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            runOnUiThread(new Runnable() {
                public void run() {
                    // The chain goes on only when the server returned a non-empty email_ID.
                    // Otherwise the progress dialog is closed with no message.
                    if (uniq_ID != null && !email_ID.isEmpty()) {
                        new CreateNewReg2().execute();
                    } else {
                        // Dismiss the progress dialog
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * The first stage: asks the server whether the email is already registered, and shows the
     * progress dialog that the later stages keep using.
     */
    class CreateNewReg extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(RegistrationActivity01.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... o) {
            // Not_Registred is reset so an answer from an earlier run cannot carry over into this
            // check.
            Not_Registred = null;
            try {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("id", emailID));
///making a request to url and getting response
                JSONObject json = jsonParser.makeHttpRequest(url_email, "POST", params);
// check your log for json response
                Log.d("Create Response", json.toString());
                if (json.has("message")) {
                    // A "message" value that is present but null becomes "", which onPostExecute
                    // treats as already registered.
                    Not_Registred = !json.isNull("message") ? json.getString("message") : "";
                } else {
                    Not_Registred = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (Not_Registred == null) {
                        // The check failed: no answer, or no JSON.
                        Toast.makeText(getApplicationContext(), "Please connect to working Internet connection..!", Toast.LENGTH_LONG).show();
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    } else if (Not_Registred.equals(TAG_NOTSUCCESS)) {
                        // age is set again from the birth year if it is empty, so CreateNewReg1
                        // always sends a value.
                        if (age == null || age.isEmpty()) {
                            int diff = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(yyyy);
                            age = String.valueOf(diff);
                        }
                        new CreateNewReg1().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Email Address is Already Registered Oriya  Rishtey App..!", Toast.LENGTH_LONG).show();
                        ed_EmailId.setText("");
                        // Dismiss the progress dialog
                        if (pDialog.isShowing())
                            pDialog.dismiss();
                    }
                }
            });
        }
    }

//GET CASTE METHOD

    private class GetCast extends AsyncTask<Void, Void, Void> {
        /**
         * Loads the castes for the religion id in CastIDs at the moment the task runs. Names and
         * ids are not trimmed, and a missing field becomes "" so both lists stay aligned.
         */
        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            // Making a request to url and getting response
            casteNames.clear();
            castID.clear();
            String url = "https://www.matrimonyportal.example/json/pages/caste.php?id=" + CastIDs;
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray products = jsonObj.getJSONArray("Caste");

                    // looping through all castes
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        String casteID = c.has("CasteId") ? !c.isNull("CasteId") ? c.getString("CasteId") : "" : "";
                        String CasteName = c.has("Caste") ? !c.isNull("Caste") ? c.getString("Caste") : "" : "";
                        // The name and id go in at the same index. The caste popup reads only
                        // casteNames.
                        casteNames.add(CasteName);
                        castID.add(casteID);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            return null;
        }
    }

//GET RELIGION

    private class GetContacts extends AsyncTask<Void, Void, Void> {
        /**
         * Loads the religion list behind a progress dialog, then opens the account picker so the
         * user can fill in the email.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(RegistrationActivity01.this);
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpHandler sh = new HttpHandler();
            religionID.clear();
            Religionname1.clear();
// Making a request to url and getting response
            String url = "https://www.matrimonyportal.example/json/pages/religion.php?appname=" + "AppOriya";
            String jsonStr = sh.makeServiceCall(url);
            Log.e(TAG, "Response from url: " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray products = jsonObj.getJSONArray("Religion");

                    // looping through all religions
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        // A missing or null Rid or Religion becomes "", so both lists keep the
                        // same length and order.
                        String id = c.has("Rid") ? !c.isNull("Rid") ? c.getString("Rid") : "" : "";

                        String religion = c.has("Religion") ? !c.isNull("Religion") ? c.getString("Religion") : "" : "";
                        religionID.add(id);
                        Religionname1.add(religion);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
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
                // The picker offers only accounts of type "com.google" and always prompts. Its
                // result comes back to onActivityResult under REQUEST_CODE_EMAIL. If it fails, the
                // error is logged and the user types the email by hand.
                Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                        new String[]{"com.google"}, true, null, null, null, null);
                startActivityForResult(intent, REQUEST_CODE_EMAIL);
            } catch (Exception e) {
                Log.i("Exception", "Exception:" + e);
            }
        }
    }
}
