/*
 * Three decode outcomes whose ordinal order is failure, suspicion, success, so reordering them
 * changes ordinal().
 */
package com.selvara.dao;

public enum S2iDecodeResultType {

    ENUM_RESULT_FAILURE,
    ENUM_RESULT_SUSPICION,
    ENUM_RESULT_SUCCESS

}
