/*
 * Wraps the map so it can pass through Serializable APIs. map is null until setMap, and getMap
 * returns the same instance.
 */
package com.peldarel.dchecker.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Serializable holder of the item check map (item index -> checked), passed in bundles and on
 * the task bus.
 */
public class SerializableHashMap implements Serializable {
    private HashMap<Integer, Boolean> map;

    public HashMap<Integer, Boolean> getMap() {
        return map;
    }

    public void setMap(HashMap<Integer, Boolean> map) {
        this.map = map;
    }
}
