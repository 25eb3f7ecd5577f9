/*
 * Holds a static table of public IPv4 blocks. Each key is a network address in dotted form and
 * each value is its prefix length. The table is filled once, when the class loads, by the
 * initializer block of an anonymous HashMap subclass. The map is public and mutable, so any code
 * can change it at run time.
 */
package com.android.linkboost.multi.acc;

import java.util.HashMap;

public class PublicIP {
    /**
     * Each public address range by its prefix length. Iteration order is not defined, so callers
     * must not rely on entries being sorted by address.
     */
    public static HashMap<String, Integer> ipClassMap = new HashMap<String, Integer>() {
        {
            this.put("0.0.0.0", 5);
            this.put("8.0.0.0", 7);
            this.put("11.0.0.0", 8);
            this.put("12.0.0.0", 6);
            this.put("16.0.0.0", 4);
            this.put("32.0.0.0", 3);
            this.put("64.0.0.0", 2);
            this.put("128.0.0.0", 3);
            this.put("160.0.0.0", 5);
            this.put("168.0.0.0", 6);
            this.put("172.0.0.0", 12);
            this.put("172.32.0.0", 11);
            this.put("172.64.0.0", 10);
            this.put("172.128.0.0", 9);
            this.put("173.0.0.0", 8);
            this.put("174.0.0.0", 7);
            this.put("176.0.0.0", 4);
            this.put("192.0.0.0", 9);
            this.put("192.128.0.0", 11);
            this.put("192.160.0.0", 13);
            this.put("192.169.0.0", 16);
            this.put("192.170.0.0", 15);
            this.put("192.172.0.0", 14);
            this.put("192.176.0.0", 12);
            this.put("193.0.0.0", 8);
            this.put("194.0.0.0", 7);
            this.put("196.0.0.0", 6);
            this.put("200.0.0.0", 5);
            this.put("208.0.0.0", 4);
        }
    };
}
