package com.selvara.util;

import com.selvara.zenmerel.util.S2iEpicToastUtil;

/**
 * Toast统一管理类 of the SDK. It is the same thing as the epic module's S2iEpicToastUtil, whose
 * static methods (initWithApplication, showToast, cancel) it takes over unchanged.
 */
public class ToastUtil extends S2iEpicToastUtil {
}
