/*
 * Opens platform trace sections after cutting names to a fixed length and passing them through
 * PlatformUtils.sanitize.
 */
package app.trace;

import android.os.Trace;

import platform.PlatformUtils;

public abstract class TraceSections implements AutoCloseable {
    // Shortens long names to 124 characters followed by "...".
    public static String truncateSectionName(String sectionName) {
        // Only names shorter than 124 pass unchanged. A 200-character name becomes its first 124
        // characters plus "...", 127 in all.
        if (sectionName.length() < 124) {
            return sectionName;
        }
        return sectionName.substring(0, 124) + "...";
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(PlatformUtils.sanitize(truncateSectionName(sectionName)));
    }
}
