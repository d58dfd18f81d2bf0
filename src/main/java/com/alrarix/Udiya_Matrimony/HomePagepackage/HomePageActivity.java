/*
 * Lists six screen names and opens the one clicked. Row 0 starts the registration activity, rows 1
 * to 4 add a framework fragment and row 5 a support fragment to R.id.container, and the list is
 * hidden while a fragment shows. Each fragment goes on its own manager's back stack. Listeners on
 * both managers bring back the list and the app title once both stacks are empty, and
 * onBackPressed pops the framework stack itself before letting the support activity handle Back.
 */
package com.alrarix.Udiya_Matrimony.HomePagepackage;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrarix.Udiya_Matrimony.FragmentClass.EditFamilyDetailsFragment;
import com.alrarix.Udiya_Matrimony.FragmentClass.FeedBackFragment;
import com.alrarix.Udiya_Matrimony.FragmentClass.ForgotPasswordFragment;
import com.alrarix.Udiya_Matrimony.FragmentClass.ShortListProfileFragment;
import com.alrarix.Udiya_Matrimony.FragmentClass.TermsandConditionFragment;
import com.alrarix.Udiya_Matrimony.HelpClassAdpter.ComonAdpter;
import com.alrarix.Udiya_Matrimony.LoginPagepackage.RegistrationActivity01;
import com.alrarix.Udiya_Matrimony.R;

import java.util.ArrayList;

/**
 * The launcher: lists the app's screens and opens each. A fragment is shown in place of the list
 * and put on the back stack, so Back (or the fragment's own popBackStack) returns to the list.
 */
public class HomePageActivity extends AppCompatActivity {

    ListView homeList;
    /**
     * Each name's position is the click position that onItemClick checks, so adding or moving a
     * name means changing the index checks and the fragment array there.
     */
    ArrayList<String> screens = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        screens.add("Registration");
        screens.add("Forgot Password");
        screens.add("Feedback");
        screens.add("Terms & Conditions");
        screens.add("Edit Family Details");
        screens.add("My Shortlisted Profiles");
        homeList = findViewById(R.id.homeList);
        homeList.setAdapter(new ComonAdpter(this, screens));
        homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    startActivity(new Intent(HomePageActivity.this, RegistrationActivity01.class));
                } else if (i == 5) {
                    homeList.setVisibility(View.GONE);
                    // ShortListProfileFragment must go through the support manager because that
                    // manager's add takes support fragments; only the second listener below then
                    // sees its pop.
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, new ShortListProfileFragment()).addToBackStack(null).commit();
                } else {
                    // The row maps to index i - 1, so row 1 gives ForgotPasswordFragment and row 4
                    // gives EditFamilyDetailsFragment; every click builds new instances.
                    Fragment[] fragments = {new ForgotPasswordFragment(), new FeedBackFragment(),
                            new TermsandConditionFragment(), new EditFamilyDetailsFragment()};
                    homeList.setVisibility(View.GONE);
                    getFragmentManager().beginTransaction()
                            .add(R.id.container, fragments[i - 1]).addToBackStack(null).commit();
                }
            }
        });
        // Each manager notifies only its own listeners, so both stacks need one. Pushes also
        // trigger them, but the count is then above zero and nothing changes.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showListWhenBack();
            }
        });
        getSupportFragmentManager().addOnBackStackChangedListener(new android.support.v4.app.FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                showListWhenBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // the framework's own Back no longer pops getFragmentManager()'s back stack
        if (!getFragmentManager().popBackStackImmediate()) {
            // Reached only when the framework stack was empty; the support activity then pops its
            // own stack if it holds the shortlist, and otherwise finishes.
            super.onBackPressed();
        }
    }

    private void showListWhenBack() {
        // The list comes back only when both stacks are empty; the title is reset because a shown
        // screen may have changed it.
        if (getFragmentManager().getBackStackEntryCount() + getSupportFragmentManager().getBackStackEntryCount() == 0) {
            homeList.setVisibility(View.VISIBLE);
            setTitle(R.string.app_name);
        }
    }
}
