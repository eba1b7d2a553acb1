// Stand-in for Kalle 0.1.7's Headers (com.yanzhenjie:kalle is served by no registry): the header
// lines of a request or a response, names compared without regard to case.
package com.yanzhenjie.kalle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Headers implements Serializable {

    private final TreeMap<String, List<String>> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    /**
     * Adds a value; the values already held under the name stay.
     */
    public void add(String name, String value) {
        List<String> list = values.get(name);
        if (list == null) {
            list = new ArrayList<>(1);
            values.put(name, list);
        }
        list.add(value);
    }

    /**
     * Puts a value in place of the values held under the name.
     */
    public void set(String name, String value) {
        values.remove(name);
        add(name, value);
    }

    public List<String> get(String name) {
        List<String> list = values.get(name);
        return list == null ? Collections.<String>emptyList() : list;
    }

    public String getFirst(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public Set<String> names() {
        return values.keySet();
    }

    /**
     * The header lines of an HttpURLConnection; the status line (null name) is left out.
     */
    public static Headers of(Map<String, List<String>> fields) {
        Headers headers = new Headers();
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    headers.add(field.getKey(), value);
                }
            }
        }
        return headers;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
