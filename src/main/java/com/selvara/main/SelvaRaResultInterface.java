package com.selvara.main;

import com.selvara.callback.SelvaRaResult;
import com.selvara.callback.SelvaRaResultBase;

/**
 * Receives the decode results of the SDK: a decoded code, or an error with where it happened.
 */
public interface SelvaRaResultInterface {
    void onSelvaRaResult(SelvaRaResult selvaRaResult);

    void onSelvaRaError(SelvaRaResultBase selvaRaResultBase);
}
