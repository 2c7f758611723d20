// Replacement for Apache Pig's ObjectSerializer: the same text format (Java serialization, each byte
// as two letters 'a'+nibble) without the checked IOException that StorageHandler's calls don't handle.
package org.apache.pig.impl.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** Turns Serializable objects into strings for SharedPreferences, and back. */
public class ObjectSerializer {

    /** Returns "" for null; fails with an unchecked exception if the object can't be serialized. */
    public static String serialize(Serializable obj) {
        if (obj == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            out.close();
            StringBuilder s = new StringBuilder();
            for (byte b : bytes.toByteArray()) {
                s.append((char) ('a' + ((b >> 4) & 0xF))).append((char) ('a' + (b & 0xF)));
            }
            return s.toString();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Returns null for a null, empty or unreadable string. */
    public static Object deserialize(String str) {
        // Pig's deserialize throws IOException on unreadable input; this one answers null instead,
        // also for an odd length or a letter past 'p'.
        if (str == null || str.isEmpty() || str.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = str.charAt(2 * i) - 'a', lo = str.charAt(2 * i + 1) - 'a';
            if (((hi | lo) & ~0xF) != 0) {
                return null;
            }
            bytes[i] = (byte) (hi << 4 | lo);
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
