// Host stand-in: string helpers, on commons-lang3.
package com.fr.stable;

public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
