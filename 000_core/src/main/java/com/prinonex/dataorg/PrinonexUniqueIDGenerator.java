package com.prinonex.dataorg;

/**
 * Hands out numeric IDs that are unique within the running program and grow over time: the
 * current time in milliseconds, or one more than the last ID when that is not larger.
 */
public class PrinonexUniqueIDGenerator {

    private static long lastID = 0;

    public static synchronized long getUniqueID() {
        long id = System.currentTimeMillis();
        if (id <= lastID) {
            id = lastID + 1;
        }
        lastID = id;
        return id;
    }
}
