/*
 * Tests entities against a category pattern for CarouselSelector's keyword filtering. check
 * returns false only when the entity has a category matching the keyword under the mode the
 * constructor derived from the pattern's wildcards; a null category gives true. Matching is
 * case-sensitive.
 */
package com.prisario.appwall.selection.rule;

import com.prisario.appwall.GiftEntity;
import com.lb.library.ObjectChecker;

class KeywordFilter implements ObjectChecker {
    private final String keyword;
    /**
     * Only 0 to 3 are assigned; 0 reaches the default branch, which is exact equality.
     */
    private final int matchMode;

    @Override
    public boolean check(Object object) {
        GiftEntity entity = (GiftEntity) object;
        if (entity.getCategory() == null) {
            return true;
        }
        boolean test;
        switch (matchMode) {
            case 1:
                test = entity.getCategory().startsWith(keyword);
                break;
            case 2:
                test = entity.getCategory().endsWith(keyword);
                break;
            case 3:
                test = entity.getCategory().contains(keyword);
                break;
            default:
                test = entity.getCategory().equals(keyword);
                break;
        }
        return !test;
    }

    // A leading and/or trailing "%" acts as a wildcard: 0 exact, 1 prefix, 2 suffix, 3 contains
    public KeywordFilter(String str) {
        // "%ab%" gives contains "ab", "%ab" suffix, "ab%" prefix. A lone "%" counts only as
        // leading, giving suffix "", which matches every category.
        int mode;
        String keyword;
        boolean startWildcard = str.startsWith("%");
        // The length guard keeps a lone "%" from counting as both leading and trailing, where
        // substring(1, 0) would throw.
        boolean endWildcard = str.length() > 1 && str.endsWith("%");
        if (startWildcard && endWildcard) {
            mode = 3;
            keyword = str.substring(1, str.length() - 1);
        } else if (startWildcard) {
            mode = 2;
            keyword = str.substring(1);
        } else if (endWildcard) {
            mode = 1;
            keyword = str.substring(0, str.length() - 1);
        } else {
            mode = 0;
            keyword = str;
        }
        matchMode = mode;
        this.keyword = keyword;
    }
}
