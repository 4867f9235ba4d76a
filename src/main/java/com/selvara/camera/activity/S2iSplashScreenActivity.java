/*
 * Splash screen that keeps the display on, hides the navigation bar and shows its layout for two
 * seconds. A Timer task then starts the privacy screen while the privacyAgreeFirst flag is still
 * true (its default), otherwise the main screen, and finishes the splash. onDestroy cancels the
 * timer, so a splash closed early opens no next page.
 */
package com.selvara.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.S2i.Camera.R;
import com.selvara.activity.AbsBaseActivity;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash页面，程序启动页
 */
public class S2iSplashScreenActivity extends AbsBaseActivity {

    /**
     * 停顿操作线程内部类
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's thread. After navigating it cancels the timer and the task so
            // the timer thread can end.
            goToNextPage();
            m_objSplashTime.cancel();
            m_objSplashTimeTask.cancel();
        }

        @Override
        public long scheduledExecutionTime() {
            return super.scheduledExecutionTime();
        }
    }

    private Timer m_objSplashTime;
    private MyTimerTask m_objSplashTimeTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Window window = getWindow();
        // 保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
        // 隐藏导航栏
        windowInsetsControllerCompat.hide(WindowInsetsCompat.Type.navigationBars());
        windowInsetsControllerCompat.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        setContentView(R.layout.s2i_main);

        // Registers this activity with the client manager.
        S2iClientManager.addActivity(this);

        m_objSplashTime = new Timer();
        m_objSplashTimeTask = new MyTimerTask();
        // 显示两秒钟
        m_objSplashTime.schedule(m_objSplashTimeTask, 2000);
    }

    @Override
    protected void onDestroy() {
        // A splash closed within the two seconds opens no next page.
        m_objSplashTime.cancel();
        super.onDestroy();
    }

    /**
     * 跳转至下一页，显示协议页与欢迎页
     */
    private void goToNextPage() {
        Intent intent = new Intent();
        //欢迎页是否是首次进入
        if (GlobInfo.getConfigValue("privacyAgreeFirst", true)) {
            intent.setClass(S2iSplashScreenActivity.this, S2iPrivacyActivity.class);
        } else {
            intent.setClass(S2iSplashScreenActivity.this, S2iMainActivity.class);
        }
        startActivity(intent);
        finish();
    }

}
