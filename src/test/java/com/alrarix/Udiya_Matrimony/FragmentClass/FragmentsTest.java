/*
 * Drives the launcher's four framework fragments and the shortlist fragment through real clicks in
 * Robolectric, against whatever backend the app's requests reach. Each test opens a fresh launcher
 * with AppTest.open, first storing a member id in LoginDetails when the screen needs one. It then
 * waits on the main looper for the dialogs, toasts or list changes that the app's background
 * requests produce. Mails are checked in the outbox file, and Network records request addresses so
 * that https can be required.
 */
package com.alrarix.Udiya_Matrimony.FragmentClass;

import static com.alrarix.Udiya_Matrimony.AppTest.open;
import static com.alrarix.Udiya_Matrimony.AppTest.outbox;
import static com.alrarix.Udiya_Matrimony.AppTest.pick;
import static com.alrarix.Udiya_Matrimony.AppTest.pickList;
import static com.alrarix.Udiya_Matrimony.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alrarix.Udiya_Matrimony.AppTest.Network;
import com.alrarix.Udiya_Matrimony.HomePagepackage.HomePageActivity;
import com.alrarix.Udiya_Matrimony.LoginPagepackage.LoginActivity;
import com.alrarix.Udiya_Matrimony.R;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentsTest {

    /**
     * Writes the same preferences file and key that PrefManager uses; commit is synchronous, so
     * the fragment opened right after reads the id. Mode 0 is MODE_PRIVATE.
     */
    private static void login(String uniqId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).edit().putString("uniq_ID", uniqId).commit();
    }

    /**
     * The cast also works for EditText fields, since they are TextViews.
     */
    private static String text(HomePageActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The list turns visible again only when both back stacks are empty, so this shows that the
     * fragment has removed itself.
     */
    private static boolean listShown(HomePageActivity home) {
        return home.findViewById(R.id.homeList).getVisibility() == View.VISIBLE;
    }

    /** Waits for the latest dialog to show the text in its view textId. */
    private static Dialog dialogSaying(final String text) {
        // Both null checks are needed because no dialog may exist yet, or the latest dialog may
        // lack a textId view.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textId) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textId)).getText().toString()));
        return ShadowDialog.getLatestDialog();
    }

    private static String startedActivity(HomePageActivity home) {
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // started activity.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void forgotPasswordMailsKnownMemberThenOpensLogin() throws Exception {
        HomePageActivity home = open(1);
        ((EditText) home.findViewById(R.id.edemailadd)).setText("swati@example.com");
        home.findViewById(R.id.card_viewlogin).performClick();
        Dialog dialog = dialogSaying("Please check your email - we have sent a confirmation message");
        assertTrue(outbox().contains("Mail to swati@example.com"));
        dialog.findViewById(R.id.declineButton).performClick();
        assertEquals(LoginActivity.class.getName(), startedActivity(home));
    }

    @Test
    public void forgotPasswordRefusesEmptyAndUnknownEmail() {
        HomePageActivity home = open(1);
        // With the field empty, the refusal toast is there at once with no waiting; an unknown
        // address is refused later through a dialog.
        home.findViewById(R.id.card_viewlogin).performClick();
        assertEquals("please enter in a valid email", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.edemailadd)).setText("nobody@example.com");
        home.findViewById(R.id.card_viewlogin).performClick();
        dialogSaying("please check your email address try again");
    }

    @Test
    public void feedbackIsSentThenOpensLoginAndReturnsToTheList() throws Exception {
        HomePageActivity home = open(2);
        // nanoTime makes the subject differ between runs, so the outbox check below cannot match a
        // line left in the same file by an earlier run.
        String subject = "Profile photo " + System.nanoTime();
        ((EditText) home.findViewById(R.id.edname)).setText("Kabita Rath");
        ((EditText) home.findViewById(R.id.edemail)).setText("kabita@example.com");
        ((EditText) home.findViewById(R.id.edphone)).setText("9861099999");
        ((EditText) home.findViewById(R.id.edsubject)).setText(subject);
        ((EditText) home.findViewById(R.id.edcomment)).setText("How do I change it & add more?");
        home.findViewById(R.id.card_viewsend).performClick();
        Dialog dialog = dialogSaying("Thank you so much for your Feedback...");
        // The comment holds an '&', so this also checks that the text arrives whole rather than
        // cut at that character.
        assertTrue(outbox().contains(subject + ": How do I change it & add more?"));
        assertEquals(View.GONE, dialog.findViewById(R.id.declineButtonPay).getVisibility());
        dialog.findViewById(R.id.declineButton).performClick();
        // After the dialog closes the fragment removes itself, and the launcher's back-stack
        // listener shows the list again.
        waitUntil(() -> listShown(home));
        assertEquals(LoginActivity.class.getName(), startedActivity(home));
    }

    @Test
    public void feedbackStopsAtTheFirstEmptyField() {
        HomePageActivity home = open(2);
        ((EditText) home.findViewById(R.id.edname)).setText("Kabita Rath");
        ((EditText) home.findViewById(R.id.edemail)).setText("kabita@example.com");
        home.findViewById(R.id.card_viewsend).performClick();
        // Phone is the first empty field after name and email, so its message shows and it takes
        // focus, although subject and comment are empty too.
        assertEquals("Please enter your Mobile no. ?! ", ShadowToast.getTextOfLatestToast());
        assertTrue(home.findViewById(R.id.edphone).hasFocus());
    }

    @Test
    public void termsShowThePackagedPage() {
        HomePageActivity home = open(3);
        // The fragment sets the activity title; showListWhenBack resets it to the app name on
        // return.
        assertEquals("Terms & Conditions", home.getTitle().toString());
        WebView page = home.findViewById(R.id.webView1);
        assertEquals("file:///android_asset/term.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void withoutNetworkEachScreenAlerts() {
        // Covers only the four framework fragments and leaves out row 5, the shortlist. Network
        // info is cleared and the alert shadows are reset on every pass, so each assertion sees
        // the alert of the screen just opened.
        for (int screen = 1; screen <= 4; screen++) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
            ShadowAlertDialog.reset();
            open(screen);
            assertEquals("Please connect to working Internet connection..!",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
    }

    @Test
    public void familyDetailsLoadSaveAndLoadAgain() throws Exception {
        // Given no failing pages, Network only records request addresses and sends every request
        // directly.
        Network network = new Network();
        login("UM1002");
        HomePageActivity home = open(4);
        // Loading runs on a background thread, so the test waits for the occupation text before it
        // reads the stored values.
        waitUntil(() -> !text(home, R.id.f_Occupation).isEmpty());
        assertTrue(((RadioButton) home.findViewById(R.id.radio_Mo)).isChecked());
        assertTrue(((RadioButton) home.findViewById(R.id.radio_Upper_MClass)).isChecked());
        assertEquals("Private employee", text(home, R.id.ed_mother));

        home.findViewById(R.id.radio_Joint).performClick();
        home.findViewById(R.id.radio_Liberal).performClick();
        // pickList opens a field's popup list, and pick clicks the row whose text matches exactly.
        pick(pickList(home.findViewById(R.id.textS_B)), "2");
        pick(pickList(home.findViewById(R.id.f_Occupation)), "Defence");
        ((EditText) home.findViewById(R.id.edmy_family)).setText("Saved by the test.");
        // card_view50 saves the details. The answer comes as a dialog holding txt_messges, and its
        // submit button leads back to the list.
        home.findViewById(R.id.card_view50).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txt_messges) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Family Details Updated Successfully...!", ((TextView) sheet.findViewById(R.id.txt_messges)).getText().toString());
        sheet.findViewById(R.id.submit).performClick();
        waitUntil(() -> listShown(home));

        // A second launcher reopens the screen, so the values must come back from the server and
        // not from the earlier fragment's fields.
        HomePageActivity again = open(4);
        waitUntil(() -> !text(again, R.id.f_Occupation).isEmpty());
        assertEquals("Defence", text(again, R.id.f_Occupation));
        assertEquals("2", text(again, R.id.textS_B));
        assertEquals("Saved by the test.", text(again, R.id.edmy_family));
        assertTrue(((RadioButton) again.findViewById(R.id.radio_Joint)).isChecked());
        assertTrue(((RadioButton) again.findViewById(R.id.radio_Liberal)).isChecked());
        // Closing puts the previous ProxySelector back; every request recorded while Network was
        // open must have used https.
        network.close();
        for (URI request : network.requests) {
            assertEquals(request.toString(), "https", request.getScheme());
        }
    }

    @Test
    public void familyDetailsWithoutStoredDetailsOrMember() {
        // UM1005 has no stored family details, so loading ends in a toast.
        login("UM1005");
        open(4);
        waitUntil(() -> "Not found family details please update  ".equals(ShadowToast.getTextOfLatestToast()));

        login("UM9999");
        HomePageActivity unknown = open(4);
        // Toasts add up over the test, so a count of two means the unknown member's load has
        // toasted too; saving then returns to the list.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        unknown.findViewById(R.id.card_view50).performClick();
        waitUntil(() -> listShown(unknown));

        login("");
        HomePageActivity blank = open(4);
        blank.findViewById(R.id.card_view50).performClick();
        // peek waits for the start without consuming it, so startedActivity can still read it;
        // with a blank id, saving starts a new HomePageActivity.
        waitUntil(() -> shadowOf(blank).peekNextStartedActivity() != null);
        assertEquals(HomePageActivity.class.getName(), startedActivity(blank));

        // Clearing leaves only a stored date and no uniq_ID. The test then expects opening the
        // screen to empty LoginDetails fully, and saving to toast at once.
        RuntimeEnvironment.getApplication().getSharedPreferences("LoginDetails", 0).edit()
                .clear().putString("currentDate", "17-Dec-2026").commit();
        HomePageActivity none = open(4);
        assertTrue(none.getSharedPreferences("LoginDetails", 0).getAll().isEmpty());
        none.findViewById(R.id.card_view50).performClick();
        assertEquals("Server Busy ...", ShadowToast.getTextOfLatestToast());
    }

    /** Opens My Shortlisted Profiles for the member and waits until its request is answered. */
    private static ListView shortlist(String uniqId) {
        login(uniqId);
        ListView list = open(5).findViewById(R.id.listView);
        // The dialog shown while the shortlist request runs closes once the answer is handled.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    private static int rows(ListView list) {
        // The list has a footer, so its adapter is a HeaderViewListAdapter. The wrapped count
        // leaves the footer out, so after ten rows the footer sits at position 10.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void shortlistPagesWithLoadMore() {
        ListView list = shortlist("UM1001");
        assertEquals(10, rows(list));
        assertEquals("Sneha Patnaik", list.getAdapter().getItem(0));
        View loadMore = list.getAdapter().getView(10, null, list);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        // The second page replaces the first rather than adding to it: two rows, after which the
        // load-more footer is hidden.
        waitUntil(() -> rows(list) == 2);
        assertEquals("Subhashree Panda", list.getAdapter().getItem(0));
        assertEquals(View.GONE, loadMore.getVisibility());
    }

    @Test
    public void shortlistOfOneComesAsAnObjectAndAMessageShowsNoList() {
        // UM1002's single shortlisted profile comes as a JSON object instead of an array and still
        // gives one row; UM1003 is answered with a message, which hides the list.
        ListView list = shortlist("UM1002");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, rows(list));
        assertEquals("Rahul Mohanty", list.getAdapter().getItem(0));

        assertEquals(View.GONE, shortlist("UM1003").getVisibility());
    }

    @Test
    public void loadMoreAnsweredWithAMessageKeepsTheRowsOnScreen() {
        ListView list = shortlist("UM1004");
        assertEquals(10, rows(list));
        View loadMore = list.getAdapter().getView(10, null, list);
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        loadMore.performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, rows(list));
        assertEquals("Rahul Mohanty", list.getAdapter().getItem(0));
        // text2 joins age, caste and location the way QuickSearchAdpter1.getView builds them: 31,
        // Bania and Puri give "31 yrs, Bania, Puri".
        TextView last = list.getAdapter().getView(9, null, list).findViewById(android.R.id.text2);
        assertEquals("31 yrs, Bania, Puri", last.getText().toString());
    }
}
