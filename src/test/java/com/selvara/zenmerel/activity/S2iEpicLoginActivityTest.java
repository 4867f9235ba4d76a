/*
 * Tests Epic sign-in against the S2iBackendStandIn. Three paths are covered: name and password,
 * field validation that gates the login button, and the SMS code flow that runs through
 * S2iEpicLoginValidateActivity. Delete-key handling is tested in both name and mobile-number
 * modes. The shared state checked is the user token stored in GlobInfo, which is empty after a
 * refusal and holds the backend's token for epicadmin after success. Only tests that call the
 * backend start standIn, and tearDown stops it.
 */
package com.selvara.zenmerel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.s2i.epicmanagement.R;
import com.selvara.util.GlobInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.S2iBackendStandIn;
import standin.StandIn;

/**
 * Epic sign-in: name and password, the SMS code, and the role rule (only roles 4 and 6).
 */
@RunWith(RobolectricTestRunner.class)
public class S2iEpicLoginActivityTest {
    /**
     * Stays null in tests that never start the backend, which is why tearDown checks it before
     * stopping.
     */
    private S2iBackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
    }

    /**
     * Sets the text directly, so the field's text watchers run just as they would for typing.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Peeks rather than pops, so the same intent can still be read afterwards; null when the
     * screen started nothing.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void staffSignsInWithNameAndPasswordAndOtherRolesAreRefused() throws Exception {
        standIn = StandIn.start(null);
        S2iEpicLoginActivity login = Robolectric.buildActivity(S2iEpicLoginActivity.class).setup().get();
        type(login, R.id.slide_login_et_name, "demo");
        type(login, R.id.slide_login_et_pwd, "demo12345");
        login.findViewById(R.id.slide_login_btn_login).performClick();
        // The refusal shows only as a toast, so the test waits for its text; the checks after it
        // show that no token was stored and the password field was emptied.
        StandIn.waitFor(() -> login.getString(R.string.s2i_epic_user_no_permission_tip).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", GlobInfo.getConfigValue(GlobInfo.EPIC_USER_TOKEN, ""));
        assertEquals("", ((EditText) login.findViewById(R.id.slide_login_et_pwd)).getText().toString());

        // The password is typed again because the refused attempt cleared it.
        type(login, R.id.slide_login_et_pwd, "epic12345");
        type(login, R.id.slide_login_et_name, "epicadmin");
        login.findViewById(R.id.slide_login_btn_login).performClick();
        // Success finishes the login screen and opens the main screen; the stored token must equal
        // the token in the backend's epicadmin record.
        StandIn.waitFor(login::isFinishing);
        assertEquals(S2iEpicMainActivity.class.getName(), next(login));
        assertEquals(standIn.find("users", "username", "epicadmin").get("token").getAsString(),
                GlobInfo.getConfigValue(GlobInfo.EPIC_USER_TOKEN, ""));
    }

    @Test
    public void loginButtonWaitsForValidFieldsAndTheIconsClearAndShowThePassword() {
        S2iEpicLoginActivity login = Robolectric.buildActivity(S2iEpicLoginActivity.class).setup().get();
        View button = login.findViewById(R.id.slide_login_btn_login);
        type(login, R.id.slide_login_et_name, "abc");
        type(login, R.id.slide_login_et_pwd, "12345678");
        // A three-character name keeps the button disabled even with an eight-character password,
        // and a fourth character enables it, so four is the minimum name length here.
        assertFalse(button.isClickable());
        type(login, R.id.slide_login_et_name, "abcd");
        assertTrue(button.isClickable());

        EditText pwd = login.findViewById(R.id.slide_login_et_pwd);
        // The eye icon removes the password mask, while pwd_delete and the username icon each
        // clear their own field.
        login.findViewById(R.id.slide_login_img_pwd).performClick();
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.pwd_delete).performClick();
        assertEquals("", pwd.getText().toString());
        login.findViewById(R.id.slide_login_img_username).performClick();
        assertEquals("", ((EditText) login.findViewById(R.id.slide_login_et_name)).getText().toString());
    }

    /**
     * Sends a full DEL press, down then up, with the cursor at the given offset, as a hardware
     * backspace would.
     */
    private static void delete(EditText field, int cursor) {
        field.setSelection(cursor);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    @Test
    public void deleteKeyTakesOneCharacterOfANameAndSpaceWithDigitOfANumber() {
        S2iEpicLoginActivity login = Robolectric.buildActivity(S2iEpicLoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.slide_login_et_name);
        name.setText("demox");
        delete(name, 5);
        assertEquals("demo", name.getText().toString());
        // Switches the field into mobile-number mode, where deletion works on the spaced number.
        login.findViewById(R.id.change_login_mode).performClick();
        name.setText("139 ");
        // With the cursor at 0 there is nothing before it, so the text is unchanged.
        delete(name, 0);
        assertEquals("139 ", name.getText().toString());
        // With the cursor after the trailing space of "139 ", one DEL removes both the space and
        // the digit before it, leaving "13".
        delete(name, 4);
        assertEquals("13", name.getText().toString());
    }

    @Test
    public void smsCodeOfTheStaffMobileNumberSignsIn() throws Exception {
        standIn = StandIn.start(null);
        S2iEpicLoginActivity login = Robolectric.buildActivity(S2iEpicLoginActivity.class).setup().get();
        login.findViewById(R.id.change_login_mode).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.password_input_layout).getVisibility());
        type(login, R.id.slide_login_et_name, "12345678901");
        login.findViewById(R.id.slide_login_btn_login).performClick();
        // This eleven-digit number fails the phone check before any request is made, because the
        // toast is read at once without waiting.
        assertEquals(login.getString(R.string.s2i_validate_phone), ShadowToast.getTextOfLatestToast());

        type(login, R.id.slide_login_et_name, "13900139000");
        // The number is regrouped 3-4-4 with spaces as it is typed.
        assertEquals("139 0013 9000", ((EditText) login.findViewById(R.id.slide_login_et_name)).getText().toString());
        login.findViewById(R.id.slide_login_btn_login).performClick();
        StandIn.waitFor(login::isFinishing);
        // getNextStartedActivity pops the intent so it can be passed to the validate screen.
        Intent validate = shadowOf(login).getNextStartedActivity();
        assertEquals(S2iEpicLoginValidateActivity.class.getName(), validate.getComponent().getClassName());

        // Built from the very intent the login started, so the validate screen gets exactly the
        // extras the login put on it.
        S2iEpicLoginValidateActivity screen = Robolectric.buildActivity(S2iEpicLoginValidateActivity.class, validate).setup().get();
        String code = standIn.find("users", "mobileNumber", "13900139000").get("smsCode").getAsString();
        int[] boxes = {R.id.validate_num_one, R.id.validate_num_two, R.id.validate_num_three, R.id.validate_num_four};
        // The code is read from the backend record and entered one digit per box; no button is
        // pressed, so filling the fourth box is what submits it.
        for (int i = 0; i < 4; i++) {
            type(screen, boxes[i], code.substring(i, i + 1));
        }
        StandIn.waitFor(screen::isFinishing);
        assertEquals(S2iEpicMainActivity.class.getName(), next(screen));
        // The SMS path ends with the same epicadmin token as the password path.
        assertEquals(standIn.find("users", "username", "epicadmin").get("token").getAsString(),
                GlobInfo.getConfigValue(GlobInfo.EPIC_USER_TOKEN, ""));
    }
}
