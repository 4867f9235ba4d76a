package com.selvara.activity;

// FOUNDATION PLACEHOLDER: completed by its issue.
public class S2iCameraActivity extends AbsBaseActivity {
}
