/*
 * Chooses the SDK's display language: a stored SDK preference wins, and otherwise the first system
 * locale's language code is used. The chosen code is matched against GlobInfo's language
 * constants, and any code that matches none of them falls back to English.
 */
package com.selvara.util;

import android.text.TextUtils;

import com.selvara.main.S2iClientManager;
import com.selvara.main.SelvaRaModule;

import java.util.Locale;

/**
 * The language the SDK shows: the one set through SelvaRaModule.setSDKLanguage (pref
 * SDK_LANGUAGE), else the system language.
 */
public class LanguageUtil {

    private LanguageUtil() {
    }

    public static SelvaRaModule.Language getCurrentLanguage() {
        // A missing or empty preference leads to the system locale below.
        String language = GlobInfo.getConfigValue(GlobInfo.SDK_LANGUAGE, (String) null);
        if (TextUtils.isEmpty(language)) {
            // The first entry of the configuration's locale list is the user's top-priority
            // language.
            Locale locale = S2iClientManager.ThisApplication.getResources().getConfiguration().getLocales().get(0);
            language = locale.getLanguage();
        }
        // Codes are compared exactly, so a code with a different case or a region suffix does not
        // match and ends up as English.
        if (GlobInfo.SDK_LANGUAGE_CH.equals(language)) {
            return SelvaRaModule.Language.S2I_LANGUAGE_ZH;
        } else if (GlobInfo.SDK_LANGUAGE_FR.equals(language)) {
            return SelvaRaModule.Language.S2I_LANGUAGE_FR;
        } else if (GlobInfo.SDK_LANGUAGE_DE.equals(language)) {
            return SelvaRaModule.Language.S2I_LANGUAGE_DE;
        } else if (GlobInfo.SDK_LANGUAGE_JP.equals(language)) {
            return SelvaRaModule.Language.S2I_LANGUAGE_JP;
        }
        return SelvaRaModule.Language.S2I_LANGUAGE_EN;
    }

    public static boolean isCurrentChinese() {
        return getCurrentLanguage() == SelvaRaModule.Language.S2I_LANGUAGE_ZH;
    }
}
