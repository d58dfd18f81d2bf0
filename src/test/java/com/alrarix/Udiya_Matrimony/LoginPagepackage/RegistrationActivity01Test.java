/*
 * Tests the first registration screen end to end in Robolectric. The screen is reached from the
 * launcher's row 0 intent, and its pick lists load from the server. Registering and then verifying
 * the SMS code, or skipping it, must save the login and start PersonalDetailsActivity02. Codes are
 * read back from the outbox with lastCodeSentTo, and Network makes chosen pages fail to show that
 * errors leave the form as it was. A hand-built SMS checks that the code reaches the OTP field.
 * Helpers wait on the main looper because the screen's requests finish on other threads.
 */
package com.alrarix.Udiya_Matrimony.LoginPagepackage;

import static com.alrarix.Udiya_Matrimony.AppTest.lastCodeSentTo;
import static com.alrarix.Udiya_Matrimony.AppTest.open;
import static com.alrarix.Udiya_Matrimony.AppTest.pick;
import static com.alrarix.Udiya_Matrimony.AppTest.pickList;
import static com.alrarix.Udiya_Matrimony.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.Udiya_Matrimony.AppTest.Network;
import com.alrarix.Udiya_Matrimony.R;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivity01Test {

    /**
     * openRegistration sets this to the account picker intent, so tests can answer it through
     * receiveResult.
     */
    private ShadowActivity.IntentForResult accountPicker;
    /**
     * Kept so that a test can move the screen through its lifecycle, as the SMS test does when it
     * destroys the screen.
     */
    private ActivityController<RegistrationActivity01> screen;

    /** Opens the registration from the launcher and waits until its lists are loaded. */
    private RegistrationActivity01 openRegistration() {
        // open(0) clicks the Registration row, and setup builds the intent it started into a real
        // activity and runs that activity through resume.
        Intent started = shadowOf(open(0)).getNextStartedActivity();
        screen = Robolectric.buildActivity(RegistrationActivity01.class, started).setup();
        final RegistrationActivity01 reg = screen.get();
        // The latest started-for-result intent comes first: the permission request until the picker starts.
        waitUntil(() -> (accountPicker = shadowOf(reg).peekNextStartedActivityForResult()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(accountPicker.intent.getAction()));
        // Background requests fill the mother-tongue and caste lists, and fill and the pick-list
        // tests need both of them loaded.
        waitUntil(() -> !reg.mothertongue.isEmpty() && !reg.casteNames.isEmpty());
        return reg;
    }

    /**
     * Each pick must match a row of the loaded list exactly, or pick fails the test; terms sets
     * the checkbox so callers can test its refusal.
     */
    private static void fill(RegistrationActivity01 reg, String email, String mobile, boolean terms) {
        ((EditText) reg.findViewById(R.id.ed_EmailId)).setText(email);
        ((EditText) reg.findViewById(R.id.Ed_passwaord)).setText("secret77");
        ((EditText) reg.findViewById(R.id.Ed_User_Name)).setText("Mamata Sethi");
        reg.findViewById(R.id.radio_Female).performClick();
        pick(pickList(reg.findViewById(R.id.txtProfilecreatedby)), "Parent/Guardians");
        pick(pickList(reg.findViewById(R.id.AOTexDD)), "9");
        pick(pickList(reg.findViewById(R.id.autoTexMM)), "Oct");
        pick(pickList(reg.findViewById(R.id.autoTextYear)), "1996");
        pick(pickList(reg.findViewById(R.id.spinnerCaste)), "Karan");
        pick(pickList(reg.findViewById(R.id.txtSelectLanguage)), "Odia");
        pick(pickList(reg.findViewById(R.id.spinnerCountry)), "Canada");
        ((EditText) reg.findViewById(R.id.ed_MobileNoo)).setText(mobile);
        ((CheckBox) reg.findViewById(R.id.chkIos)).setChecked(terms);
    }

    private static String uniqueEmail() {
        return "member" + System.nanoTime() + "@example.com";
    }

    private static String uniqueMobile() {
        // Puts "97" before the first eight digits of nanoTime, giving ten digits: a nanoTime of
        // 123456789012345 gives "9712345678".
        return "97" + String.valueOf(System.nanoTime()).substring(0, 8);
    }

    /** Registers through the form and waits for the OTP panel. */
    private static void register(RegistrationActivity01 reg, String email, String mobile) {
        fill(reg, email, mobile, true);
        reg.findViewById(R.id.card_view50).performClick();
        // The OTP panel shows only after the server accepts the email and mobile and sends the
        // code.
        waitUntil(() -> reg.findViewById(R.id.linerOtpvirfive).getVisibility() == View.VISIBLE);
    }

    private static String snackbarText(Activity activity) {
        // Idling runs posted work so that a pending Snackbar is added to the window; null means no
        // Snackbar is showing.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = activity.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void loadsListsThenPickedAccountFillsEmail() {
        RegistrationActivity01 reg = openRegistration();
        // The picker is Google's account chooser, identified here by its action.
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", accountPicker.intent.getAction());
        // Position 1 of the default caste list is Karan, the caste that fill picks.
        assertEquals("Karan", reg.casteNames.get(1));
        ListView religions = pickList(reg.findViewById(R.id.spinnerReligion));
        assertEquals("Hindu", religions.getAdapter().getItem(0));
        assertEquals("Odia", pickList(reg.findViewById(R.id.txtSelectLanguage)).getAdapter().getItem(0));
        assertEquals("India", pickList(reg.findViewById(R.id.spinnerCountry)).getAdapter().getItem(0));

        // Answering the picker with an account name must copy that name into the email field.
        shadowOf(reg).receiveResult(accountPicker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "picked@example.com"));
        assertEquals("picked@example.com", ((EditText) reg.findViewById(R.id.ed_EmailId)).getText().toString());
    }

    @Test
    public void pickListsReligionReloadsCastesAndSearchFilters() {
        final RegistrationActivity01 reg = openRegistration();
        // Picking another religion reloads the castes in the background, and the list is replaced
        // by two names.
        pick(pickList(reg.findViewById(R.id.spinnerReligion)), "Sikh");
        waitUntil(() -> reg.casteNames.contains("Sikh-Jat"));
        assertEquals(2, reg.casteNames.size());

        ListView castes = pickList(reg.findViewById(R.id.spinnerCaste));
        EditText search = castes.getRootView().findViewById(R.id.editTextSearch);
        // The filter ignores case: "jat" keeps only "Sikh-Jat", which becomes position 0 of the
        // filtered list.
        search.setText("jat");
        assertEquals(1, castes.getAdapter().getCount());
        castes.performItemClick(null, 0, 0);
        assertEquals("Sikh-Jat", ((TextView) reg.findViewById(R.id.spinnerCaste)).getText().toString());

        ListView years = pickList(reg.findViewById(R.id.autoTextYear));
        // Years run from the current year minus 18 down to 1942, so the newest year offered gives
        // an age of at least 18.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 18), years.getAdapter().getItem(0));
        assertEquals("1942", years.getAdapter().getItem(years.getAdapter().getCount() - 1));

        reg.findViewById(R.id.radio_Female).performClick();
        assertEquals("Female", reg.sex);
        ((EditText) reg.findViewById(R.id.ed_EmailId)).setText("not-an-email");
        // The email check runs as the text changes, with no click needed.
        assertEquals("Enter valid email address", ((TextView) reg.findViewById(R.id.txtviewEmail)).getText().toString());
    }

    @Test
    public void registerThenVerifyCodeFromSmsSavesLoginAndOpensNextStep() throws Exception {
        // With no failing pages, Network only records, so https can be required once it is closed.
        Network network = new Network();
        RegistrationActivity01 reg = openRegistration();
        String email = uniqueEmail(), mobile = uniqueMobile();
        register(reg, email, mobile);
        assertEquals("Canada", reg.Country);

        ((TextView) reg.findViewById(R.id.textsmsotps)).setText(lastCodeSentTo(mobile));
        // The code is the last four-digit code sent to this mobile, read back from the outbox.
        reg.findViewById(R.id.cardVerify).performClick();
        // Waiting for the textpass view means the success dialog has shown, not just any other
        // dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textpass) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String id = ((TextView) dialog.findViewById(R.id.textId)).getText().toString();
        assertTrue(id.startsWith("UM"));
        assertEquals(email, ((TextView) dialog.findViewById(R.id.textEmail)).getText().toString());
        assertEquals("secret77", ((TextView) dialog.findViewById(R.id.textpass)).getText().toString());

        // Closing the dialog saves the new id as uniq_ID, starts PersonalDetailsActivity02 and
        // finishes the screen.
        dialog.findViewById(R.id.declineButton).performClick();
        SharedPreferences prefs = reg.getSharedPreferences("LoginDetails", 0);
        assertEquals(id, prefs.getString("uniq_ID", null));
        assertEquals(PersonalDetailsActivity02.class.getName(),
                shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
        network.close();
        for (URI request : network.requests) {
            assertEquals(request.toString(), "https", request.getScheme());
        }
    }

    @Test
    public void skipSavesLoginAndHandsTheMemberOn() {
        RegistrationActivity01 reg = openRegistration();
        String email = uniqueEmail();
        register(reg, email, uniqueMobile());

        // Skipping the code still saves the login and passes email, password and id on as
        // E_mail_Id, pass and CR_Id; the id extra must equal the saved uniq_ID.
        reg.findViewById(R.id.carddeclineskip).performClick();
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity02.class.getName(), next.getComponent().getClassName());
        assertEquals(email, next.getStringExtra("E_mail_Id"));
        assertEquals("secret77", next.getStringExtra("pass"));
        assertEquals(next.getStringExtra("CR_Id"), reg.getSharedPreferences("LoginDetails", 0).getString("uniq_ID", null));
        assertNotNull(reg.getSharedPreferences("LoginDetails", 0).getString("currentDate", null));
    }

    @Test
    public void formChecksStopRegistration() {
        // Each click stops at the first failing check, in order. A missing password gives a
        // Snackbar, "12ab" fails the phone format, "98610" has only five digits, and an unchecked
        // terms box gives a Snackbar. The OTP panel then stays hidden.
        RegistrationActivity01 reg = openRegistration();
        ((EditText) reg.findViewById(R.id.ed_EmailId)).setText(uniqueEmail());
        reg.findViewById(R.id.card_view50).performClick();
        assertEquals("Plese Enter PassWord ...!", snackbarText(reg));

        fill(reg, uniqueEmail(), "12ab", true);
        reg.findViewById(R.id.card_view50).performClick();
        assertEquals("Phone number is not valid", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.ed_MobileNoo)).setText("98610");
        reg.findViewById(R.id.card_view50).performClick();
        assertEquals("Plese Enter Vaild Mobile No...!", ShadowToast.getTextOfLatestToast());

        ((EditText) reg.findViewById(R.id.ed_MobileNoo)).setText(uniqueMobile());
        ((CheckBox) reg.findViewById(R.id.chkIos)).setChecked(false);
        reg.findViewById(R.id.card_view50).performClick();
        assertEquals("Accept Terms & Conditions..!", snackbarText(reg));
        assertEquals(View.GONE, reg.findViewById(R.id.linerOtpvirfive).getVisibility());
    }

    @Test
    public void serverRefusesRegisteredEmailAndWrongCode() {
        final RegistrationActivity01 reg = openRegistration();
        // The server already knows this address, so it answers with the toast and the screen
        // clears the email field, which the wait below detects.
        fill(reg, "priya@example.com", uniqueMobile(), true);
        reg.findViewById(R.id.card_view50).performClick();
        final EditText email = reg.findViewById(R.id.ed_EmailId);
        waitUntil(() -> email.getText().length() == 0);
        assertEquals("Email Address is Already Registered Oriya  Rishtey App..!", ShadowToast.getTextOfLatestToast());

        register(reg, uniqueEmail(), uniqueMobile());
        ((TextView) reg.findViewById(R.id.textsmsotps)).setText("0000");
        // A made-up code is refused with a toast.
        reg.findViewById(R.id.cardVerify).performClick();
        waitUntil(() -> "Otp is invalid.!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedRequestsLeaveTheFormAsItWas() throws Exception {
        final RegistrationActivity01 reg = openRegistration();
        String email = uniqueEmail(), mobile = uniqueMobile();
        // Only emailvarify.php fails here. The app reports it as a lost connection, keeps the
        // typed email and closes its dialog.
        try (Network network = new Network("emailvarify.php")) {
            fill(reg, email, uniqueMobile(), true);
            reg.findViewById(R.id.card_view50).performClick();
            waitUntil(() -> "Please connect to working Internet connection..!".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(email, ((EditText) reg.findViewById(R.id.ed_EmailId)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The form is still filled, so this click passes the email check and fails at
        // mobile_verify_sms.php; the OTP panel must then stay hidden.
        try (Network network = new Network("mobile_verify_sms.php")) {
            reg.findViewById(R.id.card_view50).performClick();
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        assertEquals(View.GONE, reg.findViewById(R.id.linerOtpvirfive).getVisibility());

        // A fresh screen gets a real code, but the failing mobile_otp_verify.php request makes
        // even the right code end in the invalid-code toast.
        RegistrationActivity01 next = openRegistration();
        register(next, uniqueEmail(), mobile);
        try (Network network = new Network("mobile_otp_verify.php")) {
            ((TextView) next.findViewById(R.id.textsmsotps)).setText(lastCodeSentTo(mobile));
            next.findViewById(R.id.cardVerify).performClick();
            waitUntil(() -> "Otp is invalid.!".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    @Test
    public void incomingSmsPutsItsCodeIntoTheOtpField() throws Exception {
        RegistrationActivity01 reg = openRegistration();
        // The text holds both a ten-digit number and the code, and the field must end up with only
        // the four-digit code.
        String text = "SMS to 9861012345: 4821 is your Udiya Matrimony verification code.";
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{deliverPdu("9861000000", text)})
                .putExtra("format", "3gpp");
        // The test expects this SMS_RECEIVED broadcast to reach SmsReceiver, which passes the body
        // on as the local "otp" broadcast that the screen listens for.
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4821", ((TextView) reg.findViewById(R.id.textsmsotps)).getText().toString());

        // A second code arrives just before the screen is destroyed. After destroy, the private
        // handler must hold no message with what 0, so its refresh loop has stopped.
        LocalBroadcastManager.getInstance(reg).sendBroadcast(new Intent("otp").putExtra("message", "5930 is your code"));
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
        Field refresh = RegistrationActivity01.class.getDeclaredField("handler");
        refresh.setAccessible(true);
        assertFalse("the refresh loop outlives the screen", ((Handler) refresh.get(reg)).hasMessages(0));
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 text, as the phone hands it to the app. */
    private static byte[] deliverPdu(String sender, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);                        // no service centre address
        pdu.write(0x04);                        // SMS-DELIVER, no more messages
        // The address length written is the number of sender digits, not of the bytes that follow.
        pdu.write(sender.length());
        pdu.write(0x81);
        // Digits are packed two per byte, the first in the low nibble: "9861000000" gives 0x89,
        // 0x16, 0x00, 0x00, 0x00. An odd count pads the last high nibble with 0xF, so "123" ends
        // in 0xF3.
        for (int i = 0; i < sender.length(); i += 2) {
            int low = sender.charAt(i) - '0';
            int high = i + 1 < sender.length() ? sender.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | low);
        }
        pdu.write(0x00);                        // protocol id
        pdu.write(0x08);                        // UCS-2
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x71, 0x01, 0x00, 0x00, 0x00});
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_16BE);
        // UTF-16BE takes two bytes per character, so the 66-character text above gives 132. write
        // keeps only the low eight bits of the count, so a body must stay under 256 bytes.
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }
}
