/*
 * Reads the line number, the IMSI and the IMEI from TelephonyManager for the inspection remark.
 * Each getter fetches the service again and turns a SecurityException into "", so a missing
 * permission never reaches the caller as an exception. The lint suppression covers the permission
 * and hardware-ID checks that the try blocks deal with at run time.
 */
package com.selvara.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The phone's number and SIM/device identities for the inspection remark. An identity the app may
 * not read (no permission, or reserved to system apps since Android 10) is given as "".
 */
@SuppressLint({"MissingPermission", "HardwareIds"})
public class PhoneNumberUtils {

    private PhoneNumberUtils() {
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getPhoneNum(Context context) {
        try {
            return telephony(context).getLine1Number();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            return telephony(context).getImei();
        } catch (SecurityException e) {
            return "";
        }
    }
}
