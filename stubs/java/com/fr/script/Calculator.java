// Host stand-in: the formula calculator; there is no formula language here.
package com.fr.script;

public class Calculator {
}
