package com.selvara.activity;

// FOUNDATION PLACEHOLDER: completed by its issue.
public class S2iLoginActivity extends AbsBaseActivity {
}
