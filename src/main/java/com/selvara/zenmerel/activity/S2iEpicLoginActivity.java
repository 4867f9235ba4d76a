/*
 * Runs the sign-in screen in two modes: an account name with a password, or a phone number that
 * asks for an SMS code and hands off to the code-entry screen. onCreate reads the stored mode and
 * any passed phone number, then builds the views. A shared text watcher re-checks the input on
 * every change, spacing out phone digits and enabling the login button only for valid lengths. A
 * button press goes through attemptLogin and submitLogin to either performLogin or requestSmsCode,
 * which both queue a UserLoginRequest and react in callbacks. loginDialog and loginInProgress
 * carry state between these steps and are reset together by resetLoginState or dismissAndFinish.
 */
package com.selvara.zenmerel.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.s2i.epicmanagement.R;
import com.selvara.main.S2iClientManager;
import com.selvara.net.UserLoginRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.Login;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.DensityUtil;
import com.selvara.util.NetUtil;
import com.selvara.util.ToastUtil;
import com.zenmerel.util.LoadingDialogFactory;
import com.zenmerel.util.Logger;

public class S2iEpicLoginActivity extends BaseEpicActivity implements View.OnClickListener {
    private static final String TAG = "S2iEpicLoginActivity";
    /**
     * Builds the progress dialog. loginDialog holds at most one shown dialog; every creation site
     * checks it for null first, so repeated submits do not stack dialogs.
     */
    protected LoadingDialogFactory loadingDialogHelper = new LoadingDialogFactory(this);
    private EditText usernameEdit;
    private EditText passwordEdit;
    private ImageView pwdToggleImage;
    private ImageView usernameClearImage;
    private ImageView pwdDeleteImage;
    private Button loginButton;
    private String username;
    private String password;
    private TextView changeLoginModeText;
    private RelativeLayout passwordLayout;
    protected Dialog loginDialog = null;
    /**
     * Set true only after a permitted login succeeds. While it is true, attemptLogin returns at
     * once.
     */
    private boolean loginInProgress = false;
    /**
     * True means name and password, false means phone and SMS. It comes from the stored
     * "login_type" in readIntentExtras and is flipped by the mode link.
     */
    private boolean usernameLoginMode = true;
    private boolean passwordVisible = false;
    protected boolean showBackButton = true;
    /**
     * Filled from the "phoneNumber" extra and overwritten with the space-free input on a phone
     * submit. The validate subclass sends it as the login name.
     */
    protected String phoneNumber;
    private ScrollView scrollView;
    /**
     * Runs on every layout pass of the decor view. It is added in onCreate and removed in
     * onDestroy, so it does not outlive the activity.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();

            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            //屏幕高度和Window可见区域高度差大于150dp时，视为软键盘显示中
            int heightDifference = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            // Example: with a 2400 px root and a visible frame ending at 1500 px, the difference
            // is 900 px. That is checked against 150 dp converted for this context.
            if (heightDifference > DensityUtil.dip2px(S2iEpicLoginActivity.this, 150.0F)) {
                if (scrollView != null) {
                    // Scrolls by the visible frame's bottom so the lower part of the form is
                    // brought into view. Nothing happens when the layout has no scroll view.
                    scrollView.scrollTo(0, r.bottom);
                }
            }
        }
    };

    private void submitUsernameLogin() {
        Login login = new Login();
        login.setUsername(username);
        login.setPassword(password);
        // Type 0 marks a name and password login. The code submit in the validate screen uses type
        // 1.
        login.setType(0);
        performLogin(login);
    }

    private void submitPhoneLogin() {
        Login login = new Login();
        // Spaces added by formatPhoneInput are stripped, so "138 1234 5678" is checked and sent as
        // "13812345678".
        phoneNumber = usernameEdit.getText().toString().trim().replace(" ", "");
        if (!isPhoneNumber(phoneNumber)) {
            ToastUtil.showToast(getString(R.string.s2i_validate_phone));
            return;
        }
        login.setMobileNumber(phoneNumber);
        // Only the mobile number is set, which asks for a code instead of logging in.
        requestSmsCode(login);
    }

    /**
     * initView
     */
    private void initViews() {
        // When false (the validate subclass sets this before super.onCreate), no form view below
        // is looked up or wired, and these fields stay null.
        if (!showBackButton) {
            return;
        }
        enableBackBtn();
        ImageButton backButton = findViewById(R.id.navigation_btn_back);
        backButton.setOnClickListener(this);
        setBackButtonColor(Color.BLACK);

        // The back button is hidden whenever login is forced.
        if (Constants.isForceLogin()) {
            backButton.setVisibility(View.GONE);
        }

        //页面标题
        TextView pageTitleText = findViewById(R.id.page_title);
        pageTitleText.setText(String.format("%s%s", getString(R.string.s2i_welcome_login),
                getString(R.string.s2i_epic_app_name)));

        //用户输入框
        usernameEdit = findViewById(R.id.slide_login_et_name);
        //密码输入框
        passwordEdit = findViewById(R.id.slide_login_et_pwd);
        passwordLayout = findViewById(R.id.password_input_layout);
        //密码切换图片
        pwdToggleImage = findViewById(R.id.slide_login_img_pwd);
        pwdDeleteImage = findViewById(R.id.pwd_delete);
        //用户名清除图片
        usernameClearImage = findViewById(R.id.slide_login_img_username);
        //登录按钮
        loginButton = findViewById(R.id.slide_login_btn_login);
        changeLoginModeText = findViewById(R.id.change_login_mode);
        scrollView = findViewById(R.id.scroll);

        // Login starts disabled at half opacity. onInputChanged enables it once the inputs have
        // valid lengths.
        loginButton.setAlpha(0.5f);
        loginButton.setClickable(false);
        loginButton.setOnClickListener(this);
        // The cast requires the button background to be a GradientDrawable, which is recolored to
        // themeColor in place.
        GradientDrawable loginDrawable = (GradientDrawable) loginButton.getBackground();
        loginDrawable.setColor(themeColor);

        GradientDrawable cursorDrawable = (GradientDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.s2i_cursor_color, null);
        if (cursorDrawable != null) cursorDrawable.setColor(themeColor);

        //添加输入监听
        usernameEdit.addTextChangedListener(textWatcher);
        usernameEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Once per press (key down), for the phone number's spaces, and only with a
                // character before the cursor; the default delete then takes the digit before.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && !usernameLoginMode
                        && usernameEdit.getSelectionStart() > 0) {
                    // Lengths 4 and 9 mean the text ends in a separator space. Example: with "138
                    // " and the cursor at the end, the space is removed here and the default
                    // delete then removes the 8, leaving "13".
                    if (usernameEdit.getText().length() == 4 || usernameEdit.getText().length() == 9) {
                        int selectionStart = usernameEdit.getSelectionStart();
                        Editable text = usernameEdit.getText();
                        text.delete(selectionStart - 1, selectionStart);
                        usernameEdit.setText(text);
                        usernameEdit.setSelection(selectionStart - 1);
                    }
                }

                return false;
            }
        });
        passwordEdit.addTextChangedListener(textWatcher);
        pwdDeleteImage.setOnClickListener(this);
        usernameClearImage.setOnClickListener(this);
        pwdToggleImage.setOnClickListener(this);

        usernameClearImage.setVisibility(View.GONE);
        pwdDeleteImage.setVisibility(View.GONE);

        // The mode link is shown only when phone login is allowed. Otherwise username mode is
        // forced, whatever "login_type" held.
        if (Constants.isMobilePhoneLogin()) {
            changeLoginModeText.setVisibility(View.VISIBLE);
        } else {
            changeLoginModeText.setVisibility(View.GONE);
            usernameLoginMode = true;
        }
        changeLoginModeText.setOnClickListener(this);
        // With init true, updateLoginMode also clears the stored name of the mode that is not in
        // use.
        updateLoginMode(true);

        // Pads the title view's top by the system-bar inset and keeps its other paddings, so the
        // title sits below the status bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.in_epic_login_title), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(v.getPaddingStart(), statusBars.top, v.getPaddingEnd(), v.getPaddingBottom());
                return insets;
            }
        });
    }

    private void attemptLogin() {
        if (loginInProgress) {
            return;
        }
        // With no network, a toast is shown and no dialog or request is created.
        boolean connectedToNetwork = NetUtil.checkNetworkState();
        if (!connectedToNetwork) {
            ToastUtil.showToast(getString(R.string.s2i_login_net_disconnect));
            loginInProgress = false;
            return;
        } else {
            submitLogin();
        }
    }

    private void submitLogin() {
        username = usernameEdit.getText().toString().trim();
        // In username mode the dialog is shown before the request and the credentials are saved to
        // config. In phone mode the dialog waits until requestSmsCode, after the number has been
        // validated.
        if (usernameLoginMode) {
            if (loginDialog == null) {
                loginDialog = loadingDialogHelper.createDialog(getString(R.string.s2i_login_in_android));
                loginDialog.show();
            }
            password = passwordEdit.getText().toString().trim();
            GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_NAME, username);
            GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_PWD, password);
            submitUsernameLogin();
        } else {
            // Stores the trimmed field text as shown, including its separator spaces.
            GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_PHONE, username);
            submitPhoneLogin();
        }
    }

    private void togglePasswordVisibility() {
        // When visible, the password shows as plain text with the display icon; otherwise it is
        // masked with the hide icon.
        if (passwordVisible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdToggleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.s2i_icon_display));
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdToggleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.s2i_icon_hide));
        }
        // Puts the cursor back at the end of the password after the transformation change.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    /**
     * Undoes a login attempt: clears the auto-login flag, drops the dialog and allows a new
     * attempt. It is reached from the failure and rejection paths.
     */
    protected void resetLoginState() {
        GlobInfo.setConfigValue(GlobInfo.EPIC_USER_AUTO_LOGIN, false);
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        loginInProgress = false;
    }

    /**
     * 读取传递的参数
     */
    protected void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundleExtra = intent.getExtras();
        if (bundleExtra != null) {
            phoneNumber = bundleExtra.getString("phoneNumber");
        }
        // A stored value of 1 selects phone mode. Any other value, including the default 0,
        // selects username mode.
        usernameLoginMode = GlobInfo.getConfigValue("login_type", 0) != 1;
    }

    protected void dismissAndFinish() {
        loginInProgress = false;
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        finish();
    }

    protected void resetPasswordInput() {
        // Posted to the UI thread because it is called from request callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                passwordEdit.setText("");
                passwordEdit.setHint(getString(R.string.s2i_enter_pwd));
                resetLoginState();
            }
        });
    }

    protected void goToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(S2iEpicLoginActivity.this, S2iEpicMainActivity.class);
        startActivity(intent);
        // dismissAndFinish closes the dialog and this screen after the main activity starts.
        dismissAndFinish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.slide_login_btn_login) {
            // Hides the keyboard before the login attempt.
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
            }
            attemptLogin();
        } else if (id == R.id.navigation_btn_back) {
            finish();
        } else if (id == R.id.slide_login_img_username) {
            usernameEdit.setText("");
            if (usernameLoginMode) {
                usernameEdit.setHint(R.string.s2i_enter_name);
            } else {
                usernameEdit.setHint(R.string.s2i_input_phone);
            }
        } else if (id == R.id.slide_login_img_pwd) {
            passwordVisible = !passwordVisible;
            togglePasswordVisibility();
        } else if (id == R.id.change_login_mode) {
            // Example: from username mode, lastMode is true, so phone mode starts and 1 is stored;
            // readIntentExtras reads that back as phone mode on the next launch.
            boolean lastMode = usernameLoginMode;
            usernameLoginMode = !lastMode;
            // Reset so updateLoginMode masks the password again.
            passwordVisible = false;
            GlobInfo.setConfigValue("login_type", lastMode ? 1 : 0);
            updateLoginMode(false);
        } else if (id == R.id.pwd_delete) {
            passwordEdit.setText("");
            passwordEdit.setHint(getString(R.string.s2i_enter_pwd));
            passwordVisible = false;
            pwdToggleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.s2i_icon_hide));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_s2i_epic_login);

        // Must run before initViews, because updateLoginMode inside it reads usernameLoginMode and
        // phoneNumber.
        readIntentExtras();
        initViews();

        //使用root布局触摸事件关闭键盘
        findViewById(R.id.login_linear_layout).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.debug(TAG, "onTouch");
                InputMethodManager imm = (InputMethodManager) S2iEpicLoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                View currentFocus = getCurrentFocus();
                if (currentFocus == null) {
                    // When nothing has focus, a new view is used so that getWindowToken is called
                    // on a non-null view.
                    currentFocus = new View(S2iEpicLoginActivity.this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Returning false leaves the touch to normal handling after the keyboard is
                // hidden.
                return false;
            }
        });
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);

    }


    /**
     * Inserts a space at index 3 and index 8, so "13812345678" shows as "138 1234 5678".
     */
    private void formatPhoneInput(Editable s) {
        StringBuffer sb = new StringBuffer(s);
        // Each setInputText call fires the text watcher again, which re-enters this method until
        // both positions hold spaces.
        if (s.length() >= 4 && s.toString().toCharArray()[3] != ' ') {
            sb.insert(3, ' ');
            setInputText(sb);
        }
        if (s.length() >= 9 && s.toString().toCharArray()[8] != ' ') {
            sb.insert(8, ' ');
            setInputText(sb);
        }
    }


    protected void onInputChanged(Editable s) {
        //输入框不为空，显示清除图标
        if (usernameEdit.getText().toString().length() > 0) {
            usernameClearImage.setVisibility(View.VISIBLE);
            // In phone mode the password checks below are skipped. The button is enabled only when
            // exactly 11 characters remain after spaces are removed.
            if (!usernameLoginMode) {
                formatPhoneInput(s);
                if (usernameEdit.getText().toString().trim().replace(" ", "").length() == 11) {
                    loginButton.setClickable(true);
                    loginButton.setAlpha(1f);
                } else {
                    loginButton.setClickable(false);
                    loginButton.setAlpha(0.5f);
                }
                return;
            }
        } else {
            usernameClearImage.setVisibility(View.GONE);
        }

        if (!"".equals(passwordEdit.getText().toString())) {
            pwdDeleteImage.setVisibility(View.VISIBLE);
        } else {
            pwdDeleteImage.setVisibility(View.GONE);
        }


        // Enables login for a name of 4 to 16 characters and a password of 8 to 16 characters.
        // Example: a 6-character name with a 7-character password stays disabled.
        if (usernameEdit.getText().toString().length() >= 4 &&
                usernameEdit.getText().toString().length() <= 16 &&
                passwordEdit.getText().toString().length() > 7 &&
                passwordEdit.getText().toString().length() <= 16) {
            loginButton.setClickable(true);
            loginButton.setAlpha(1f);
        } else {
            loginButton.setClickable(false);
            loginButton.setAlpha(0.5f);
        }
    }

    // 输入框监听
    protected TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            onInputChanged(s);
        }
    };

    /**
     * 发送登录请求
     *
     * @param login 登录参数
     */
    protected void performLogin(Login login) {
        UserLoginRequest codeRequest = new UserLoginRequest(login);
        // The request is added to the shared running queue before the call starts.
        S2iClientManager.runningRequestQueue.add(codeRequest);
        codeRequest.login(new HttpClientCallback() {
            @Override
            public void onSuccess(Object object) {
                onLoginResponse((Login) object);
            }

            @Override
            public void onFailure(int code, String err) {
                //登录失败处理
                showResultFailDialog(code);
                // After the failure dialog, clears the password and resets the attempt state.
                resetPasswordInput();
            }


            public void onLoginResponse(Login login) {
                // Auto-login is set before the role check. The rejection branch clears it again
                // through resetPasswordInput and resetLoginState.
                GlobInfo.setConfigValue(GlobInfo.EPIC_USER_AUTO_LOGIN, true);
                long roleId = login.getUser().getRole().getId();
                //仅角色ID为4或6的用户允许登录
                if (roleId == 4 || roleId == 6) {
                    String userToken = login.getToken();
                    GlobInfo.setConfigValue(GlobInfo.EPIC_USER_TOKEN, userToken);
                    // Blocks further submits while the main screen is being opened.
                    loginInProgress = true;
                    ToastUtil.showToast(getString(R.string.s2i_login_success));
                    goToMainActivity();
                } else {
                    ToastUtil.showToast(getString(R.string.s2i_epic_user_no_permission_tip));
                    resetPasswordInput();
                }
            }
        });
    }

    private void setInputText(StringBuffer sb) {
        usernameEdit.setText(sb.toString());
        // Moves the cursor to the end of the replaced text.
        usernameEdit.setSelection(sb.length());
    }

    private void updateLoginMode(boolean init) {
        // Prefills the field with the stored login name that GlobInfo returns.
        String name = GlobInfo.getLoginNameByLoginType(false);
        usernameEdit.setText(name.trim());
        if (init) {
            if (usernameLoginMode) {
                GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_PHONE, "");
            } else {
                GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_NAME, "");
            }
        }
        passwordEdit.setText("");
        if (usernameLoginMode) {
            // Allows up to 100 characters for a name. Phone mode allows 13, which is 11 digits
            // plus two spaces.
            InputFilter[] filters = {new InputFilter.LengthFilter(100)};
            usernameEdit.setFilters(filters);
            passwordLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(usernameEdit.getText().toString())) {
                usernameEdit.setHint(getString(R.string.s2i_enter_name));
            }
            loginButton.setText(this.getString(R.string.s2i_login));
            changeLoginModeText.setText(getString(R.string.s2i_login_phone));
            usernameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Applies the current passwordVisible flag, which is false after a mode switch, so the
            // password is masked.
            togglePasswordVisibility();
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(13)};
            usernameEdit.setFilters(filters);
            if (!TextUtils.isEmpty(phoneNumber)) {
                // Requires at least 11 characters in phoneNumber. Example: "13812345678" becomes
                // "138 1234 5678".
                usernameEdit.setText(String.format("%s %s %s",
                        phoneNumber.substring(0, 3),
                        phoneNumber.substring(3, 7),
                        phoneNumber.substring(7, 11)));
            } else {
                usernameEdit.setHint(getString(R.string.s2i_input_phone));
            }
            passwordLayout.setVisibility(View.GONE);
            loginButton.setText(this.getString(R.string.s2i_get_validate_code));
            changeLoginModeText.setText(getString(R.string.s2i_password_code));
            usernameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
            passwordEdit.setText(null);
            usernameEdit.requestFocus();
        }
        usernameEdit.setSelection(usernameEdit.getText().length());
    }

    protected void requestSmsCode(final Login login) {
        if (loginDialog == null) {
            loginDialog = loadingDialogHelper.createDialog(getString(R.string.s2i_login_in_android));
            loginDialog.show();
        }
        UserLoginRequest loginRequest = new UserLoginRequest(login);
        S2iClientManager.runningRequestQueue.add(loginRequest);
        loginRequest.login(new HttpClientCallback() {
            @Override
            public void onSuccess(Object object) {
                // On success the dialog is dismissed and navigateTo passes the number on. The
                // validate subclass overrides navigateTo to show only a toast.
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                    loginDialog = null;
                }
                navigateTo(S2iEpicLoginValidateActivity.class, login.getMobileNumber());
            }

            @Override
            public void onFailure(int code, String err) {
                // Failure handling is posted to the UI thread. loginInProgress is not touched
                // here.
                runOnUiThread(() -> {
                    if (loginDialog != null && loginDialog.isShowing()) {
                        loginDialog.dismiss();
                        loginDialog = null;
                    }
                    showResultFailDialog(code);
                });
            }
        });
    }

    protected void navigateTo(Class targetActivity, String phoneNo) {
        Intent intent = new Intent();
        intent.setClass(S2iEpicLoginActivity.this, targetActivity);
        intent.putExtra("phoneNumber", phoneNo);
        startActivity(intent);
        // Finishes this screen after starting the target.
        finish();
    }

    /**
     * 手机号码合法验证
     *
     * @param phoneNumber 手机号码
     * @return 是否合法
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        } else {
            // matches() needs the whole string to match: a listed 3-digit prefix followed by 8
            // digits, 11 digits in all. Example: "13812345678" passes and "12012345678" fails.
            String regex = "(13[0-9]|14[0,5-6,7,9]|15[0-3,5-9]|16[2,5-7]|17[0-3,5-8]|18[0-9]|19[1,3,5-9])\\d{8}";
            return phoneNumber.matches(regex);
        }
    }

}
