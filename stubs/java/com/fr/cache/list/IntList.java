// Host stand-in: a list of ints.
package com.fr.cache.list;

import java.util.ArrayList;

public class IntList extends ArrayList<Integer> {
}
