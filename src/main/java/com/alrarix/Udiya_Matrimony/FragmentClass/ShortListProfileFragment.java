/*
 * Shows the signed-in user's shortlisted profiles in a list, one page of results per web request,
 * with a Load More button as the list's footer. loadListView builds the list and footer, reads the
 * stored login ID and starts the first fetch; each press of the button raises the shared page
 * field and starts another fetch. Each Get_UpdateProfile run clears eleven parallel string lists
 * on a background thread, requests one page and refills them so that index i in every list
 * describes the same profile. onPostExecute then hands those lists to a new QuickSearchAdpter1,
 * chooses the scroll position and the button's visibility, or steps page back when the run reports
 * a message.
 */
package com.alrarix.Udiya_Matrimony.FragmentClass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.Udiya_Matrimony.HelpClassAdpter.QuickSearchAdpter1;
import com.alrarix.Udiya_Matrimony.HelperPackage.HttpHandler;
import com.alrarix.Udiya_Matrimony.R;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ShortListProfileFragment extends Fragment {


    private TextView txt_title, txttiletnot;
    int textlength = 0;

    /**
     * One-based page number sent as the page= query value; Load More raises it and onPostExecute
     * lowers it again when a page does not load, and the lowering never goes below 1.
     */
    private int page = 1;
    private Context context;

    private ListView listView;
    private Button btnLoadMore;
    /**
     * uniqid holds the login ID, but doInBackground overwrites it with its URL-encoded form;
     * message is the outcome of the last fetch, where null or empty tells onPostExecute to show
     * the lists.
     */
    private String uniqid,userdataID,message,url,pages,religion,mtongue,name,sex;


    /**
     * Created anew in each onPreExecute and dismissed in the matching onPostExecute.
     */
    ProgressDialog pDialog;

    /**
     * These eleven lists are parallel: every parsed row adds one entry to each of them, in this
     * order, so the adapter can read one profile at the same index across all lists. A row added
     * to only some lists would shift every later profile's fields.
     */
    ArrayList<String> m_proid=new ArrayList<String>();
    ArrayList<String> m_sex=new ArrayList<String>();
    ArrayList<String> m_name=new ArrayList<String>();
    ArrayList<String> m_photo=new ArrayList<String>();
    ArrayList<String> m_age=new ArrayList<String>();
    ArrayList<String> m_caste=new ArrayList<String>();
    ArrayList<String> m_location=new ArrayList<String>();

    ArrayList<String> m_photo1=new ArrayList<String>();
    ArrayList<String> m_photo2=new ArrayList<String>();
    ArrayList<String> m_mobile=new ArrayList<String>();
    ArrayList<String> m_address=new ArrayList<String>();



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.shotlistgprofilefargments, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs here rather than in onCreateView because it looks up child views of the inflated
        // layout.
        loadListView(view);

    }

    private void loadListView(View view) {
        try {


            txt_title = view.findViewById(R.id.txt_title);
            listView = view.findViewById(R.id.listView);

            txt_title.setText("My Shortlisted Profiles");
            // Hidden until the first successful fetch; onPostExecute makes it visible.
            listView.setVisibility(View.GONE);
            // The button is built in code and added as a footer before any adapter is set, which
            // older platform versions require for footers.
            btnLoadMore=new Button(getActivity());
            btnLoadMore.setGravity(Gravity.CENTER);
            btnLoadMore.setText("Load More");
            btnLoadMore.setTextColor(getResources().getColor(R.color.backgroungwhite));
            btnLoadMore.setBackgroundColor(getResources().getColor(R.color.menuicon));
            listView.addFooterView(btnLoadMore);


            //set initial visibilty of buttton to gone
            btnLoadMore.setVisibility(View.GONE);
            SharedPreferences preferences = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // Null when no ID was ever stored.
            uniqid = preferences.getString("uniq_ID",null);


            // With no ID, no request is made, so the list stays hidden and the button stays gone.
            if (uniqid != null && !uniqid.isEmpty() ) {
                new Get_UpdateProfile().execute();


            } else {
                btnLoadMore.setVisibility(View.GONE);
            }
            btnLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is raised before the request, so the first press asks for page 2.
                    // A page that does not load lowers it again (onPostExecute).
                    page = page + 1;
                    new Get_UpdateProfile().execute();
                }
            });
        }

        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Performs one page fetch per instance; an AsyncTask can run only once, which is why every
     * fetch creates a new one.
     */
    private class Get_UpdateProfile extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // Clearing every list before the fetch means a finished request shows only the
                // rows from this page. If the request fails, the update is skipped; if the parse
                // fails part way, the list holds only the rows parsed before the failure.
                m_proid.clear();
                m_sex.clear();
                m_name.clear();
                m_photo.clear();
                m_age.clear();
                m_caste.clear();
                m_location.clear();
                m_photo1.clear();
                m_photo2.clear();
                m_mobile.clear();
                m_address.clear();

                SharedPreferences preferences = getActivity().getSharedPreferences("LoginDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                uniqid = preferences.getString("uniq_ID",null);

                url = "https://www.profiles.example/json/pages/";
                // For example page 2 becomes "2"; encoding leaves digits unchanged.
                pages = String.valueOf(page);

                pages = URLEncoder.encode(pages, "utf-8");

                uniqid = URLEncoder.encode(uniqid, "utf-8");

                HttpHandler sh = new HttpHandler();
                // Until an answer is parsed the run counts as failed, so the rows on screen stay.
                message = "No answer from the server";
                // Making a request to url and getting response
                String jsonStr = sh.makeServiceCall(url+"likeignoreprorfilelist.php?uniqID="+uniqid +"&" + "ptype="+"shortlist"+"&"+ "page="+pages);
                // Logs the raw body, or "null" when no response came back.
                Log.d("Create Response", String.valueOf(jsonStr));

                if (jsonStr != null) {
                    JSONObject jsonObj=new JSONObject(jsonStr);

                    // The message is reset on every response so an old message does not block this
                    // page's list. If there is no response or it is no JSON, the failure message
                    // set before the request stays.
                    message="";
                    //for messages
                    if(jsonObj.has("message")) {
                        if (!jsonObj.isNull("message"))
                            message = jsonObj.getString("message");
                        else
                            message="";
                    }
                    else
                    {
                        message="";
                    }

                    // getString returns the value's JSON text whether it holds an object or an
                    // array, and nextValue then shows which one it is. A missing key throws here,
                    // leaving the lists empty while message is already "", so an empty list is
                    // shown.
                    String likeignoreprofilelist = jsonObj.getString("likeignoreprofilelist");
                    Object json2=new JSONTokener(likeignoreprofilelist).nextValue();

                    // The object shape carries a single profile, which becomes one row.
                    if (json2 instanceof JSONObject){

                        JSONObject jsonObj1=new JSONObject(likeignoreprofilelist);

                        // Every field falls back to "" when its key is missing or holds JSON null,
                        // so the adapter never receives null or the text "null" that getString
                        // gives for JSON null.
                        String proid="";
                        if(jsonObj1.has("proid")) {
                            if (!jsonObj1.isNull("proid"))
                                proid = jsonObj1.getString("proid");
                            else
                                proid="";
                        }
                        else
                        {
                            proid="";
                        }

                        String sex="";
                        if(jsonObj1.has("sex")) {
                            if (!jsonObj1.isNull("sex"))
                                sex = jsonObj1.getString("sex");
                            else
                                sex="";
                        }
                        else
                        {
                            sex="";
                        }

                        String name="";
                        if(jsonObj1.has("name")) {
                            if (!jsonObj1.isNull("name"))
                                name = jsonObj1.getString("name");
                            else
                                name="";
                        }
                        else
                        {
                            name="";
                        }

                        String photo="";
                        if(jsonObj1.has("photo")) {
                            if (!jsonObj1.isNull("photo"))
                                photo = jsonObj1.getString("photo");
                            else
                                photo="";
                        }
                        else
                        {
                            photo="";
                        }

                        // getString also turns a numeric age into text, so the age is kept as a
                        // string either way.
                        String age1="";
                        if(jsonObj1.has("age")) {
                            if (!jsonObj1.isNull("age"))
                                age1 = jsonObj1.getString("age");
                            else
                                age1="";
                        }
                        else
                        {
                            age1="";
                        }

                        String caste="";
                        if(jsonObj1.has("caste")) {
                            if (!jsonObj1.isNull("caste"))
                                caste = jsonObj1.getString("caste");
                            else
                                caste="";
                        }
                        else
                        {
                            caste="";
                        }

                        String location="";
                        if(jsonObj1.has("location")) {
                            if (!jsonObj1.isNull("location"))
                                location = jsonObj1.getString("location");
                            else
                                location="";
                        }
                        else
                        {
                            location="";
                        }



                        String photo1="";
                        if(jsonObj1.has("photo1")) {
                            if (!jsonObj1.isNull("photo1"))
                                photo1 = jsonObj1.getString("photo1");
                            else
                                photo1="";
                        }
                        else
                        {
                            photo1="";
                        }

                        String photo2="";
                        if(jsonObj1.has("photo2")) {
                            if (!jsonObj1.isNull("photo2"))
                                photo2 = jsonObj1.getString("photo2");
                            else
                                photo2="";
                        }
                        else
                        {
                            photo2="";
                        }

                        String mobile="";
                        if(jsonObj1.has("mobile")) {
                            if (!jsonObj1.isNull("mobile"))
                                mobile = jsonObj1.getString("mobile");
                            else
                                mobile="";
                        }
                        else
                        {
                            mobile="";
                        }

                        String address="";
                        if(jsonObj1.has("address")) {
                            if (!jsonObj1.isNull("address"))
                                address = jsonObj1.getString("address");
                            else
                                address="";
                        }
                        else
                        {
                            address="";
                        }


                        // All eleven values are added together so the lists stay the same length.
                        m_proid.add(proid);
                        m_sex.add(sex);
                        m_name.add(name);
                        m_photo.add(photo);
                        m_age.add(age1);
                        m_caste.add(caste);
                        m_location.add(location);

                        m_photo1.add(photo1);
                        m_photo2.add(photo2);
                        m_mobile.add(mobile);
                        m_address.add(address);

                    }else{

                        // For the array shape the list is read as a JSONArray.
                        JSONArray likeignoreprofilelist1 = jsonObj.getJSONArray("likeignoreprofilelist");
                        for (int i = 0; i < likeignoreprofilelist1.length(); i++) {
                            // An element that is not an object throws here, ending the loop with
                            // only the earlier rows kept.
                            JSONObject jsonObj2 = likeignoreprofilelist1.getJSONObject(i);

                            String proid="";
                            if(jsonObj2.has("proid")) {
                                if (!jsonObj2.isNull("proid"))
                                    proid = jsonObj2.getString("proid");
                                else
                                    proid="";
                            }
                            else
                            {
                                proid="";
                            }

                            String sex="";
                            if(jsonObj2.has("sex")) {
                                if (!jsonObj2.isNull("sex"))
                                    sex = jsonObj2.getString("sex");
                                else
                                    sex="";
                            }
                            else
                            {
                                sex="";
                            }

                            String name="";
                            if(jsonObj2.has("name")) {
                                if (!jsonObj2.isNull("name"))
                                    name = jsonObj2.getString("name");
                                else
                                    name="";
                            }
                            else
                            {
                                name="";
                            }

                            String photo="";
                            if(jsonObj2.has("photo")) {
                                if (!jsonObj2.isNull("photo"))
                                    photo = jsonObj2.getString("photo");
                                else
                                    photo="";
                            }
                            else
                            {
                                photo="";
                            }

                            String age1="";
                            if(jsonObj2.has("age")) {
                                if (!jsonObj2.isNull("age"))
                                    age1 = jsonObj2.getString("age");
                                else
                                    age1="";
                            }
                            else
                            {
                                age1="";
                            }

                            String caste="";
                            if(jsonObj2.has("caste")) {
                                if (!jsonObj2.isNull("caste"))
                                    caste = jsonObj2.getString("caste");
                                else
                                    caste="";
                            }
                            else
                            {
                                caste="";
                            }

                            String location="";
                            if(jsonObj2.has("location")) {
                                if (!jsonObj2.isNull("location"))
                                    location = jsonObj2.getString("location");
                                else
                                    location="";
                            }
                            else
                            {
                                location="";
                            }




                            String photo1="";
                            if(jsonObj2.has("photo1")) {
                                if (!jsonObj2.isNull("photo1"))
                                    photo1 = jsonObj2.getString("photo1");
                                else
                                    photo1="";
                            }
                            else
                            {
                                photo1="";
                            }

                            String photo2="";
                            if(jsonObj2.has("photo2")) {
                                if (!jsonObj2.isNull("photo2"))
                                    photo2 = jsonObj2.getString("photo2");
                                else
                                    photo2="";
                            }
                            else
                            {
                                photo2="";
                            }

                            String mobile="";
                            if(jsonObj2.has("mobile")) {
                                if (!jsonObj2.isNull("mobile"))
                                    mobile = jsonObj2.getString("mobile");
                                else
                                    mobile="";
                            }
                            else
                            {
                                mobile="";
                            }

                            String address="";
                            if(jsonObj2.has("address")) {
                                if (!jsonObj2.isNull("address"))
                                    address = jsonObj2.getString("address");
                                else
                                    address="";
                            }
                            else
                            {
                                address="";
                            }


                            // Same order as the object branch, keeping index i aligned across all
                            // eleven lists.
                            m_proid.add(proid);
                            m_sex.add(sex);
                            m_name.add(name);
                            m_photo.add(photo);
                            m_age.add(age1);
                            m_caste.add(caste);
                            m_location.add(location);

                            m_photo1.add(photo1);
                            m_photo2.add(photo2);
                            m_mobile.add(mobile);
                            m_address.add(address);



                        }

                    }



                }

            }

            catch(Exception e) {

                // A failure after message was cleared still lets onPostExecute show whatever rows
                // were parsed; a failure before the request leaves message as it was.
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing())
                pDialog.dismiss();

            // A non-empty message (the server's, or the failure one) skips the whole update. The
            // list, the adapter and the button keep whatever state they had before.
            if(message==null || message.isEmpty()) {


                try {

                    listView.setVisibility(View.VISIBLE);


                    int max = m_proid.size();
                    // A new adapter is built on each run over the same list objects, which now
                    // hold only this page's rows.
                    QuickSearchAdpter1 adapter = new QuickSearchAdpter1(getActivity(),m_proid,m_sex,m_name,m_photo,m_age,m_caste,m_location,m_photo1,m_photo2,m_mobile,m_address);
                    listView.setAdapter(adapter);
                    // Worked cases: 10 rows select row 0 and max stays 10; 18 rows give max 9 and
                    // select row 9; 5 rows give max -4, passed to setSelection as is.
                    if(max==10)
                        listView.setSelection(0); //for scrolling only
                    else {
                        max = max - 9;
                        listView.setSelection(max);  //for scrolling only
                    }

                    // show or hide the load more button depending on max
                    if (max >= 9) {
                        btnLoadMore.setVisibility(View.VISIBLE);
                    }
                    else{
                        btnLoadMore.setVisibility(View.GONE);
                    }



                }catch(Exception e)
                {
                    // On an exception part way through, the list may already be visible with the
                    // new adapter while the button keeps its previous state.
                    e.printStackTrace();
                }



            } else if (page > 1) {
                // This page did not load, so the next Load More asks for it again.
                page = page - 1;
            }

        }
    }

}
