// Host stand-in: general helpers.
package com.fr.stable;

import java.util.List;

public class StableUtils {
    public static String join(List list, String separator) {
        return StringUtils.join(list, separator);
    }
}
