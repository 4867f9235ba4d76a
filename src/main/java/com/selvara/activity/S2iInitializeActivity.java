/*
 * Registers the device before the scanner is used. startInit walks a chain of runtime permission
 * requests through the generated S2iInitializeActivityPermissionsDispatcher, each grant handler
 * requesting the next one, and the last grant sends the client init request. On success the server
 * configuration is stored and the scanner opens; on failure the reason and a fail icon appear, and
 * tapping the icon restarts the whole chain. While in flight the request sits in
 * S2iClientManager.runningRequestQueue, which tells onDestroy whether it still needs cancelling.
 */
package com.selvara.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.S2i.s2i.R;
import com.selvara.main.S2iClientManager;
import com.selvara.net.ClientInitNewRequest;
import com.selvara.net.GsonParser;
import com.selvara.okhttp.base.HttpClientCallback;
import com.selvara.okhttp.nanogrid.model.ClientinitResponseModel;
import com.selvara.util.Constants;
import com.selvara.util.GlobInfo;
import com.selvara.util.NetUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;

/**
 * 设备初始化：依次申请相机、定位、存储、电话权限，再向后台注册设备（client init），保存配置并设置
 * isInit，然后继续打开扫码（强制登录时先登录）。失败时显示原因，点击失败图标重试。
 */
public class S2iInitializeActivity extends AbsBaseActivity {
    private TextView mTvInitHint;
    private ImageView mIvInitFail;
    /**
     * The last client init request, kept so both callbacks and onDestroy can remove it from the
     * shared queue.
     */
    private ClientInitNewRequest clientInitRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_initialize);
        mTvInitHint = findViewById(R.id.tv_init_hint);
        mIvInitFail = findViewById(R.id.iv_init_fail);
        // Tapping the fail icon, which is shown only after a failure, runs the whole permission
        // chain and the request again.
        mIvInitFail.setOnClickListener(v -> startInit());
        startInit();
    }

    private void startInit() {
        mIvInitFail.setVisibility(View.GONE);
        mTvInitHint.setText(R.string.s2i_initializing);
        // Starts the chain: camera, then location, then storage, then phone state.
        S2iInitializeActivityPermissionsDispatcher.getCameraPermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void getCameraPermission() {
        S2iInitializeActivityPermissionsDispatcher.getAccessFineLocationPermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void getAccessFineLocationPermission() {
        S2iInitializeActivityPermissionsDispatcher.getWriteExternalStoragePermissionWithPermissionCheck(this);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void getWriteExternalStoragePermission() {
        S2iInitializeActivityPermissionsDispatcher.getReadPhoneStatePermissionWithPermissionCheck(this);
    }

    /**
     * 有了电话权限（设备标识），请求初始化
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    void getReadPhoneStatePermission() {
        clientInitRequest = new ClientInitNewRequest();
        // Queued before sending, so onDestroy can cancel it if the screen goes away first.
        S2iClientManager.runningRequestQueue.add(clientInitRequest);
        clientInitRequest.doClientInit(new HttpClientCallback<ClientinitResponseModel>() {
            @Override
            public void onSuccess(ClientinitResponseModel response) {
                S2iClientManager.runningRequestQueue.remove(clientInitRequest);
                // Passes both camera feature reports from the response to
                // Constants.isCameraUploaded before GsonParser handles the response.
                Constants.isCameraUploaded(response.getUniqueDevice().getDevice().getCamera1Feature(),
                        response.getUniqueDevice().getDevice().getCamera2Feature());
                new GsonParser().parserResponse(response);
                // isInit marks the device as initialized, and REALNAME is reset to false.
                GlobInfo.setConfigValue("isInit", true);
                GlobInfo.setConfigValue("REALNAME", false);
                // The scanner opens in SDK mode and this screen closes.
                S2iClientManager.startS2iCamera(S2iClientManager.SDK);
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                S2iClientManager.runningRequestQueue.remove(clientInitRequest);
                // NetUtil turns the HTTP status code into a readable message.
                showInitFail(NetUtil.getHttpStatusCodePromptInfo(code));
            }
        });
    }

    // 相机、定位、存储被拒绝时继续初始化，扫码界面再提示
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showCameraPermissionDenied() {
        // Calling the grant handler on denial keeps the chain moving; the first three denials all
        // continue this way.
        getCameraPermission();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showAccessFineLocationPermissionDenied() {
        getAccessFineLocationPermission();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showWriteExternalStoragePermissionDenied() {
        getWriteExternalStoragePermission();
    }

    @OnPermissionDenied(Manifest.permission.READ_PHONE_STATE)
    void showReadPhoneStatePermissionDenied() {
        // Phone state is the only permission whose denial stops initialization; the fail icon
        // allows another try.
        showInitFail(getString(R.string.s2i_permission_phone_denied_message));
    }

    private void showInitFail(String reason) {
        mTvInitHint.setText(getString(R.string.s2i_initialize_fail) + "\n" + reason);
        mIvInitFail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to the generated dispatcher; without this no grant or denial handler
        // would run.
        S2iInitializeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // remove returns true only while the request is still queued, meaning neither callback has
        // run, and only then is the client cancelled.
        if (clientInitRequest != null && S2iClientManager.runningRequestQueue.remove(clientInitRequest)) {
            clientInitRequest.getNanogridHttpClient().cancelAll();
        }
    }
}
