package com.zenmebex.swiftfinder.util;

import java.util.List;

/**
 * Turns the tones of a ringtone (icon-font glyph entities such as "&#xe901;") into the HTML the
 * ringtone text shows.
 */
public final class RingtoneFormatter {

    private RingtoneFormatter() {
    }

    public static String toHtml(List<?> tokens) {
        StringBuilder html = new StringBuilder();
        for (Object token : tokens) {
            html.append(token);
        }
        return html.toString();
    }
}
