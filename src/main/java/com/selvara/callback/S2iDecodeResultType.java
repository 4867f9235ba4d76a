/*
 * Three outcomes a decode can report: failure, suspicion, or success.
 */
package com.selvara.callback;

public enum S2iDecodeResultType {
    ENUM_RESULT_FAILURE, // 解码失败
    ENUM_RESULT_SUSPICION, // 有嫌疑的
    ENUM_RESULT_SUCCESS // 解码成功
}
