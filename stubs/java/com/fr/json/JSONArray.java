// Host stand-in: the server's JSON array, on org.json.
package com.fr.json;

public class JSONArray extends org.json.JSONArray {
}
