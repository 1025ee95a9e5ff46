/*
 * Decodes a URL-safe Base64 protobuf message into a map from field number to its values, in the
 * order they appear. fields walks the bytes with a shared position cursor, reading a tag and then
 * one value per tag, and string reads a field's first value as text.
 */
package unnamed;

import android.util.Base64;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads protobuf wire format for the tests: each field number maps to its values, a Long for a
 * varint and a byte[] for a length-delimited field.
 */
final class Wire {
    private Wire() {
    }

    static Map<Integer, List<Object>> decode(String encoded) {
        return fields(Base64.decode(encoded, Base64.URL_SAFE));
    }

    static Map<Integer, List<Object>> fields(byte[] bytes) {
        Map<Integer, List<Object>> fields = new HashMap<>();
        // A one-element array lets varint advance the cursor that this loop reads.
        int[] pos = {0};
        while (pos[0] < bytes.length) {
            long tag = varint(bytes, pos);
            Object value;
            // Wire type is the tag's low three bits; every non-zero type is read as
            // length-prefixed.
            if ((tag & 7) == 0) {
                value = varint(bytes, pos);
            } else {
                int length = (int) varint(bytes, pos);
                value = Arrays.copyOfRange(bytes, pos[0], pos[0] + length);
                pos[0] += length;
            }
            // Tag 0x12 gives field 2; repeated fields append in arrival order.
            fields.computeIfAbsent((int) (tag >>> 3), k -> new ArrayList<>()).add(value);
        }
        return fields;
    }

    static String string(Map<Integer, List<Object>> fields, int field) {
        return new String((byte[]) fields.get(field).get(0));
    }

    private static long varint(byte[] bytes, int[] pos) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = bytes[pos[0]++];
            // Bytes 0xAC 0x02 give 0x2C | (0x02 << 7) = 300.
            value |= (long) (b & 0x7F) << shift;
            // A set high bit makes the byte negative and means more bytes follow.
            if (b >= 0) {
                return value;
            }
        }
    }
}
