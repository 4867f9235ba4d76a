/*
 * Collects a four-digit SMS code after a phone code request and submits it as a login, reusing the
 * parent's request, dialog and watcher logic. onCreate lets the parent run with its form skipped
 * through showBackButton, sets this layout, then wires the four boxes and starts a 60-second
 * resend countdown. Every box shares the inherited textWatcher, whose onInputChanged is overridden
 * here to focus the first empty box and log in once all four are filled. Delete keys and focus
 * changes clear the last filled box, and failures empty every box through the overridden
 * resetPasswordInput.
 */
package com.selvara.zenmerel.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import com.S2i.s2i.R;
import com.selvara.okhttp.nanogrid.model.Login;
import com.selvara.util.ToastUtil;
import com.zenmerel.util.MainHandler;

public class S2iEpicLoginValidateActivity extends S2iEpicLoginActivity implements View.OnClickListener {
    private EditText codeDigitOne;
    private EditText codeDigitTwo;
    private EditText codeDigitThree;
    private EditText codeDigitFour;
    private EditText[] codeDigitInputs;
    private ImageButton backButton;
    private TextView phoneNumText;
    private TextView getCodeButton;
    /**
     * Time of the last cleared digit. A clear is skipped if less than 100 ms have passed since
     * then.
     */
    private long lastClearTime;
    private CountDownTimer codeCountDownTimer;

    private void initViews() {
        enableBackBtn();
        backButton = findViewById(R.id.navigation_btn_back);
        backButton.setOnClickListener(this);
        setBackButtonColor(Color.BLACK);

        //显示手机号码
        phoneNumText = findViewById(R.id.show_phone_num);
        getCodeButton = findViewById(R.id.get_validate_code);
        //验证码和数字按钮
        codeDigitOne = findViewById(R.id.validate_num_one);
        codeDigitTwo = findViewById(R.id.validate_num_two);
        codeDigitThree = findViewById(R.id.validate_num_three);
        codeDigitFour = findViewById(R.id.validate_num_four);

        // The array order sets the order for focusing forward and for clearing backward.
        codeDigitInputs = new EditText[] {codeDigitOne, codeDigitTwo, codeDigitThree, codeDigitFour};
    }

    private void deleteLastDigit() {
        long time = System.currentTimeMillis();
        // Scans from the fourth box backward and clears only the first filled one. Example: with
        // "1", "2", "", "" filled, box two is emptied and focused.
        for (int i = codeDigitInputs.length - 1; i >= 0; i--) {
            if (codeDigitInputs[i].getText().length() >= 1 && time - lastClearTime > 100) {
                codeDigitInputs[i].setText("");
                codeDigitInputs[i].setCursorVisible(true);
                codeDigitInputs[i].requestFocus();
                lastClearTime = time;
                break;
            }
        }
    }

    private final View.OnKeyListener deleteKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // There is no key-action check, so both the down and up events arrive. The 100 ms gap
            // keeps a pair that close from clearing two digits.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                deleteLastDigit();
            }
            return false;
        }
    };

    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Clears the last filled digit only when the focused view is not marked dirty.
                if (!v.isDirty()) {
                    deleteLastDigit();
                }
            }
        }
    };

    private void submitCodeIfComplete() {
        for (EditText codeDigitInput : codeDigitInputs) {
            // Stops at the first empty box and gives it the cursor and focus. Filled boxes before
            // it hide their cursor.
            if (codeDigitInput.getText().length() < 1) {
                codeDigitInput.setCursorVisible(true);
                codeDigitInput.requestFocus();
                return;
            }
            codeDigitInput.setCursorVisible(false);
        }
        if (codeDigitFour.getText().length() > 0) {
            String smsCode = codeDigitOne.getText().toString().trim() + codeDigitTwo.getText().toString().trim() + codeDigitThree.getText().toString().trim() + codeDigitFour.getText().toString().trim();
            Login login = new Login();
            // The phone number is sent as the username and the joined code as the password, with
            // type 1.
            login.setUsername(phoneNumber);
            login.setPassword(smsCode);
            login.setType(1);
            performLogin(login);
        }
    }

    private void resendSmsCode() {
        Login login = new Login();
        login.setMobileNumber(phoneNumber);
        // On success, requestSmsCode calls navigateTo, which this class overrides to show only a
        // toast.
        requestSmsCode(login);
    }

    private void startCountdown() {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Shows the number as 3-4-4 digits, which requires phoneNumber to have at least 11
            // characters.
            phoneNumText.setText(String.format("%s %s %s %s", getString(R.string.s2i_code_send),
                    phoneNumber.substring(0, 3),
                    phoneNumber.substring(3, 7),
                    phoneNumber.substring(7, 11)));
        }
        //添加验证码倒计时
        codeCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left. Example: 59999 ms displays as 59.
                getCodeButton.setText(String.format(getString(R.string.s2i_re_get_code_android), String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                getCodeButton.setText(getString(R.string.s2i_re_get));
                // The resend button gets a click listener only when the countdown ends.
                getCodeButton.setOnClickListener(S2iEpicLoginValidateActivity.this);
            }
        };
        codeCountDownTimer.start();
        //自动输入之后，将光标隐藏
        codeDigitOne.addTextChangedListener(textWatcher);
        codeDigitOne.setOnKeyListener(deleteKeyListener);
        codeDigitOne.setOnFocusChangeListener(focusChangeListener);

        codeDigitTwo.addTextChangedListener(textWatcher);
        codeDigitTwo.setOnKeyListener(deleteKeyListener);
        codeDigitTwo.setOnFocusChangeListener(focusChangeListener);

        codeDigitThree.addTextChangedListener(textWatcher);
        codeDigitThree.setOnKeyListener(deleteKeyListener);
        codeDigitThree.setOnFocusChangeListener(focusChangeListener);

        codeDigitFour.addTextChangedListener(textWatcher);
        codeDigitFour.setOnKeyListener(deleteKeyListener);
        codeDigitFour.setOnFocusChangeListener(focusChangeListener);

        //默认自动弹出输入框
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.showSoftInput(codeDigitOne, 0);
        }
    }

    @Override
    protected void onInputChanged(Editable s) {
        submitCodeIfComplete();
    }

    @Override
    protected void resetPasswordInput() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                for (EditText codeDigitInput : codeDigitInputs) {
                    // Each clear fires the watcher, so submitCodeIfComplete moves focus back to
                    // the first box.
                    codeDigitInput.setText("");
                }
                resetLoginState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation_btn_back) {
            // Calls super.navigateTo to skip this class's toast-only override, so the login screen
            // opens with the phone number.
            super.navigateTo(S2iEpicLoginActivity.class, phoneNumber);
        } else if (id == R.id.get_validate_code) {
            if (loginDialog == null) {
                loginDialog = loadingDialogHelper.createDialog(this.getString(R.string.s2i_login_in_android));
                loginDialog.show();
            }
            resendSmsCode();
            // The button waits for the countdown again, as after the first code.
            getCodeButton.setOnClickListener(null);
            codeCountDownTimer.start();
            for (EditText codeDigitInput : codeDigitInputs) {
                codeDigitInput.setText("");
            }
            submitCodeIfComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be set before super.onCreate so the parent's initViews returns before touching its
        // login form.
        showBackButton = false;
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_s2i_login_validate);
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // System back goes through the back button's click handling, which returns to the
                // login screen.
                backButton.callOnClick();
            }
        });
        readIntentExtras();
        initViews();
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks do not run after the activity is destroyed.
        codeCountDownTimer.cancel();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    protected void navigateTo(Class targetActivity, String phoneNo) {
        ToastUtil.showToast(getString(R.string.s2i_sms_send_android));
    }
}
