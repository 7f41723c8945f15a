/*
 * Holds four strings, a prefix and suffix plus a separate first prefix and first suffix, set by
 * the constructor and read back through getters.
 */
package me.torlevex.firefreeze.objects;

@SuppressWarnings({"unused"})
public class FreezeTag {

    private String prefix;
    private String suffix;
    private String firstPrefix;
    private String firstSuffix;

    // Stores each argument as given with no null check, so any getter can return null.
    public FreezeTag(String prefix, String suffix, String firstPrefix, String firstSuffix) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.firstPrefix = firstPrefix;
        this.firstSuffix = firstSuffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getFirstPrefix() {
        return firstPrefix;
    }

    public String getFirstSuffix() {
        return firstSuffix;
    }
}
