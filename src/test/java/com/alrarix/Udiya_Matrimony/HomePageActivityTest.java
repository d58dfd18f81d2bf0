/*
 * Checks that the launcher lists six screens, that row 0 starts the registration activity, and
 * that each other row hides the list until Back shows it again.
 */
package com.alrarix.Udiya_Matrimony;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alrarix.Udiya_Matrimony.HomePagepackage.HomePageActivity;
import com.alrarix.Udiya_Matrimony.LoginPagepackage.RegistrationActivity01;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Test
    public void listsTheScreensAndOpensEach() {
        HomePageActivity home = AppTest.launcher();
        ListView list = home.findViewById(R.id.homeList);
        assertEquals(6, list.getAdapter().getCount());

        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RegistrationActivity01.class.getName(), started.getComponent().getClassName());

        // Rows 1 to 4 use the framework back stack and row 5 the support one, so the loop covers
        // both paths through onBackPressed; idling lets each commit and pop run.
        for (int i = 1; i <= 5; i++) {
            list.performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, list.getVisibility());
            home.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, list.getVisibility());
        }
    }
}
