package com.selvara.camera2;

import com.selvara.activity.AbsBaseActivity;

// FOUNDATION PLACEHOLDER: completed by its issue.
public class S2iCamera2Activity extends AbsBaseActivity {
}
