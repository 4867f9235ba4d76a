package com.selvara.activity;

// FOUNDATION PLACEHOLDER: completed by its issue.
public class S2iInitializeActivity extends AbsBaseActivity {
}
