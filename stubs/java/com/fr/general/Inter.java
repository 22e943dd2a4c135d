// Host stand-in: the server's i18n texts, from the bundle com/fr/general/locale/fs.
package com.fr.general;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Inter {
    private static final ResourceBundle.Control NO_FALLBACK = ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES);

    public static String getLocText(String key, Locale locale) {
        try {
            return ResourceBundle.getBundle("com.fr.general.locale.fs", locale, NO_FALLBACK).getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
