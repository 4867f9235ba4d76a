/*
 * Signs a user in, then refreshes the device configuration for that user. attemptLogin checks the
 * input and sends the login request. On success it stores the credentials in GlobInfo and calls
 * initWithUser, which ends in finishLogin whether it succeeds or fails. Depending on the
 * firstLogin extra, finishLogin either asks for camera permission and opens the scanner or simply
 * closes. Both requests stay in S2iClientManager.runningRequestQueue while in flight, so onDestroy
 * can cancel whichever is still pending, and every permission result must pass through
 * onRequestPermissionsResult to reach the generated dispatcher.
 */
package com.selvara.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.S2i.s2i.R;
import com.selvara.main.S2iClientManager;
import com.selvara.net.AbsVolleyNewPostRequest;
import com.selvara.net.ClientInitNewRequest;
import com.selvara.net.GsonParser;
import com.selvara.net.UserLoginRequest;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.okhttp.nanogrid.model.Login;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;
import com.selvara.util.ToastUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;

/**
 * 用户登录（用户名、密码）。成功后保存 token、userId 与自动登录，带用户重新初始化（配置存入
 * secondJson）；firstLogin（强制登录时由扫码入口打开）时继续打开扫码，否则（如积分页打开时的
 * fromIntegral）关闭，回到打开它的页面。
 */
public class S2iLoginActivity extends AbsBaseActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    /**
     * Read from the firstLogin extra; false when there are no extras or the key is missing.
     */
    private boolean firstLogin;
    private UserLoginRequest loginRequest;
    private ClientInitNewRequest clientInitRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_login_s2i);
        setCustomTitle(getString(R.string.s2i_login));
        Bundle bundle = getIntent().getExtras();
        firstLogin = bundle != null && bundle.getBoolean("firstLogin", false);
        usernameEdit = findViewById(R.id.slide_login_et_name);
        passwordEdit = findViewById(R.id.slide_login_et_pwd);
        loginButton = findViewById(R.id.slide_login_btn_login);
        // Prefills the last username saved by a successful login.
        usernameEdit.setText(GlobInfo.getConfigValue(GlobInfo.USER_LOGIN_USER_NAME, ""));
        loginButton.setOnClickListener(this);
        // Asks for location, phone state and storage up front. getAllPermission has an empty body,
        // so a grant has no further effect and a denial only shows a toast.
        S2iLoginActivityPermissionsDispatcher.getAllPermissionWithPermissionCheck(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.slide_login_btn_login) {
            attemptLogin();
        }
    }

    private void attemptLogin() {
        // Both fields are trimmed, so input of only spaces counts as empty and is rejected with a
        // toast before the network check.
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(getString(R.string.s2i_enter_name));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(getString(R.string.s2i_enter_pwd));
            return;
        }
        if (!NetUtil.checkNetworkState()) {
            ToastUtil.showToast(getString(R.string.s2i_login_net_disconnect));
            return;
        }
        // The button stays disabled until the failure callback re-enables it, so a second login
        // cannot start while one is running. On success it is never re-enabled, since the screen
        // moves on.
        loginButton.setEnabled(false);
        loginButton.setText(R.string.s2i_login_in_android);
        Login login = new Login();
        login.setUsername(username);
        login.setPassword(password);
        // Type 0 is sent along with the username and password.
        login.setType(0);
        loginRequest = new UserLoginRequest(login);
        S2iClientManager.runningRequestQueue.add(loginRequest);
        loginRequest.login(new HttpClientCallback<Login>() {
            @Override
            public void onSuccess(Login response) {
                S2iClientManager.runningRequestQueue.remove(loginRequest);
                // The token, user id, username, password and auto-login flag are stored before the
                // per-user init runs.
                GlobInfo.setConfigValue(GlobInfo.USER_TOKEN, response.getToken());
                GlobInfo.setConfigValue("userId", String.valueOf(response.getUser().getId()));
                GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_NAME, username);
                GlobInfo.setConfigValue(GlobInfo.USER_LOGIN_USER_PWD, password);
                GlobInfo.setConfigValue(GlobInfo.USER_AUTO_LOGIN, true);
                ToastUtil.showToast(getString(R.string.s2i_login_success));
                initWithUser();
            }

            @Override
            public void onFailure(int code, String msg) {
                S2iClientManager.runningRequestQueue.remove(loginRequest);
                loginButton.setEnabled(true);
                loginButton.setText(R.string.s2i_login);
                // The password field is cleared, and a dialog shows the server's status code as a
                // readable message.
                passwordEdit.setText("");
                new AlertDialog.Builder(S2iLoginActivity.this)
                        .setTitle(R.string.s2i_login)
                        .setMessage(NetUtil.getHttpStatusCodePromptInfo(code))
                        .setPositiveButton(R.string.s2i_btn_confirm, null)
                        .show();
            }
        });
    }

    /**
     * 登录用户的设备配置（自动登录时存入 secondJson）
     */
    private void initWithUser() {
        // The same client init as on first start, sent after the token has been stored.
        clientInitRequest = new ClientInitNewRequest();
        S2iClientManager.runningRequestQueue.add(clientInitRequest);
        clientInitRequest.doClientInit(new HttpClientCallback<ClientinitResponseModel>() {
            @Override
            public void onSuccess(ClientinitResponseModel response) {
                S2iClientManager.runningRequestQueue.remove(clientInitRequest);
                new GsonParser().parserResponse(response);
                finishLogin();
            }

            @Override
            public void onFailure(int code, String msg) {
                S2iClientManager.runningRequestQueue.remove(clientInitRequest);
                // An init failure is not reported; the login still counts and the flow continues
                // as it would on success.
                finishLogin();
            }
        });
    }

    private void finishLogin() {
        // For firstLogin the camera permission is checked next, and either its grant or its denial
        // closes this screen. Otherwise the screen closes and returns to whatever opened it.
        if (firstLogin) {
            S2iLoginActivityPermissionsDispatcher.getCameraPermissionWithPermissionCheck(this);
        } else {
            finish();
        }
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void getAllPermission() {
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showRationale(PermissionRequest request) {
        // The rationale is skipped, and the request goes straight to the system prompt.
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showPermissionDenied() {
        ToastUtil.showToast(getString(R.string.s2i_permission_phone_denied_message));
    }

    /**
     * 打开扫码
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void getCameraPermission() {
        // With the camera granted, the scanner opens in SDK mode and the login screen closes.
        S2iClientManager.startS2iCamera(S2iClientManager.SDK);
        finish();
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        // Without camera access the login ends with a toast and no scanner.
        ToastUtil.showToast(getString(R.string.s2i_permission_camera_denied_message));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Required so the generated dispatcher can call the grant, rationale and denial handlers
        // above.
        S2iLoginActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either field may still be null if that request was never made; each existing one is
        // cancelled only while it is still in the queue.
        for (AbsVolleyNewPostRequest request : new AbsVolleyNewPostRequest[]{loginRequest, clientInitRequest}) {
            if (request != null && S2iClientManager.runningRequestQueue.remove(request)) {
                request.getNanogridHttpClient().cancelAll();
            }
        }
    }
}
