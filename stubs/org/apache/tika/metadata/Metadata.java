/*
 * Keeps each name's values in the order they were added.
 */
package org.apache.tika.metadata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Tika's Metadata: names with one or more values. */
public class Metadata implements Serializable {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    public void add(String name, String value) {
        values.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
    }

    public String[] getValues(String name) {
        return values.getOrDefault(name, List.of()).toArray(new String[0]);
    }
}
