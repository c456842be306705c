/*
 * Reads each category's placement rules from the gift preferences, with a default for each rule
 * that is missing.
 */
package com.prisario.adv;

/**
 * Placement rules of the gift categories, as saved from the gift service's answer
 * ("start_index_", "show_count_", "show_limit_" plus the category).
 */
public class GiftConfig {
    /** Show count of a category; 0 turns the category off. */
    public static int getShowCount(String category) {
        // Defaults to 1, so a category with no saved rule is on.
        return AdvUtils.getPreferences().getInt("show_count_" + category, 1);
    }

    /** List index of the gift a category offers first. */
    public static int getStartPosition(String category) {
        return AdvUtils.getPreferences().getInt("start_index_" + category, 0);
    }

    /** Most gifts a category offers; negative means no limit. */
    public static int getMaxCount(String category) {
        // Defaults to -1, so a category with no saved rule has no limit.
        return AdvUtils.getPreferences().getInt("show_limit_" + category, -1);
    }
}
