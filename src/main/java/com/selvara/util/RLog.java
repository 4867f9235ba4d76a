package com.selvara.util;

import com.selvara.zenmerel.util.S2iEpicLog;

/**
 * Log wrapper of the SDK. It is the same thing as the epic module's S2iEpicLog, whose static
 * methods (i, d, w, e, v) it takes over unchanged.
 */
public class RLog extends S2iEpicLog {
}
