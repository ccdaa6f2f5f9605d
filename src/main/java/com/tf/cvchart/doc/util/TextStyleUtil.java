package com.tf.cvchart.doc.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stock captions of chart texts (series, category, axis and chart titles). load() reads them
 * from the resource bundle com.tf.cvchart.doc.util.ChartTexts of the default locale when it
 * exists (keys text0..text6); otherwise the English captions stay.
 */
public final class TextStyleUtil {

    /** 0 series, 1 category, 2 value, 3 axis title, 4 legend, 5 chart title, 6 data. */
    public static String[] texts = {
        "Series", "Category", "Value", "Axis Title", "Legend", "Chart Title", "Data"
    };

    private static boolean loaded;

    private TextStyleUtil() {
    }

    /** Loads the captions once; the caller is only the requester and is not used. */
    public static synchronized void load(Object requester) {
        if (loaded) {
            return;
        }
        // Set before the bundle is read, so a missing bundle is not looked up again on later
        // calls.
        loaded = true;
        try {
            ResourceBundle bundle = ResourceBundle.getBundle("com.tf.cvchart.doc.util.ChartTexts", Locale.getDefault());
            // The captions are filled in a copy and swapped in at the end, so texts changes only
            // when the whole bundle was read. A key the bundle lacks keeps its current caption.
            String[] loadedTexts = texts.clone();
            for (int i = 0; i < loadedTexts.length; i++) {
                if (bundle.containsKey("text" + i)) {
                    loadedTexts[i] = bundle.getString("text" + i);
                }
            }
            texts = loadedTexts;
        } catch (MissingResourceException e) {
            // no localized captions: keep the English ones
        }
    }
}
