/*
 * Holds the signal message as plain public fields and writes it out by hand in protobuf wire
 * format. AFMASignals.toByteArray passes each field and its number to a private Writer, which
 * skips null strings and zero numbers. Each previous touch is nested as its own TouchInfo message
 * under repeated field 33. Writer is itself the output buffer, so every message needs a fresh
 * Writer.
 */
package com.google.ads.afma.nano;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The signal messages, written in protobuf wire format. A field is written only when it differs
 * from its default (null, 0 or false).
 */
public final class Google3NanoAfmaSignals {
    private Google3NanoAfmaSignals() {
    }

    /**
     * All signals of one build.
     */
    public static final class AFMASignals {
        public String afmaVersion;
        public String osVersion;
        public long evtTime;
        public long uptSignal;
        public long usgSignal;
        public long cpuSignal;
        public long jbkSignal;
        public long btsSignal;
        public long btlSignal;
        public long ornSignal;
        public long uwSignal;
        public long uhSignal;
        public long utzSignal;
        public long vcdSignal;
        public String cerSignal;
        public String intSignal;
        public String vnmSignal;
        public String didSignal;
        public boolean didOptOut;
        public int didSignalType;
        public long tcxSignal;
        public long tcySignal;
        public long tctSignal;
        public long tcpSignal;
        public long tcdSignal;
        public long tcdnSignal;
        public long tcmSignal;
        public long tcuSignal;
        public long tccSignal;
        public long stkDepthSignal;
        public long viewSignal;
        public String clickData;
        public TouchInfo[] previousTouches;

        /**
         * Serializes the message; fields are numbered in the order they are declared.
         */
        public byte[] toByteArray() {
            Writer out = new Writer();
            out.string(1, afmaVersion);
            out.string(2, osVersion);
            out.int64(3, evtTime);
            out.int64(4, uptSignal);
            out.int64(5, usgSignal);
            out.int64(6, cpuSignal);
            out.int64(7, jbkSignal);
            out.int64(8, btsSignal);
            out.int64(9, btlSignal);
            out.int64(10, ornSignal);
            out.int64(11, uwSignal);
            out.int64(12, uhSignal);
            out.int64(13, utzSignal);
            out.int64(14, vcdSignal);
            out.string(15, cerSignal);
            out.string(16, intSignal);
            out.string(17, vnmSignal);
            out.string(18, didSignal);
            // A boolean is written as varint 1, and false is dropped like any other zero.
            out.int64(19, didOptOut ? 1 : 0);
            out.int64(20, didSignalType);
            out.int64(21, tcxSignal);
            out.int64(22, tcySignal);
            out.int64(23, tctSignal);
            out.int64(24, tcpSignal);
            out.int64(25, tcdSignal);
            out.int64(26, tcdnSignal);
            out.int64(27, tcmSignal);
            out.int64(28, tcuSignal);
            out.int64(29, tccSignal);
            out.int64(30, stkDepthSignal);
            out.int64(31, viewSignal);
            out.string(32, clickData);
            // A null array writes nothing. Each touch becomes one length-delimited entry, so
            // decoders see a repeated field with one value per touch.
            if (previousTouches != null) {
                for (TouchInfo touch : previousTouches) {
                    out.bytes(33, touch.toByteArray());
                }
            }
            return out.toByteArray();
        }

        /**
         * The position of one earlier touch.
         */
        public static final class TouchInfo {
            public long tcxSignal;
            public long tcySignal;

            public byte[] toByteArray() {
                Writer out = new Writer();
                out.int64(1, tcxSignal);
                out.int64(2, tcySignal);
                return out.toByteArray();
            }
        }
    }

    /**
     * Writes tags, varints and length-delimited fields.
     */
    private static final class Writer extends ByteArrayOutputStream {
        /**
         * Emits seven bits per byte, low bits first, and sets the high bit on every byte but the
         * last, so 300 gives 0xAC 0x02. The unsigned shift lets a negative value terminate, so -1
         * takes ten bytes: nine 0xFF, then 0x01.
         */
        private void varint(long value) {
            while ((value & ~0x7FL) != 0) {
                write((int) (value & 0x7F) | 0x80);
                value >>>= 7;
            }
            write((int) value);
        }

        void int64(int field, long value) {
            if (value != 0) {
                // The tag is the field number shifted past the three wire-type bits, with type 0
                // (varint), so field 3 gives 0x18.
                varint(field << 3);
                varint(value);
            }
        }

        void bytes(int field, byte[] value) {
            // Wire type 2 marks a length-prefixed value, so field 33 gets tag 266, encoded as 0x8A
            // 0x02. Unlike int64 and string, this writes even an empty array.
            varint(field << 3 | 2);
            varint(value.length);
            write(value, 0, value.length);
        }

        void string(int field, String value) {
            // Only null is skipped. The text is written as UTF-8 bytes, and the byte count, not
            // the character count, becomes the length.
            if (value != null) {
                bytes(field, value.getBytes(StandardCharsets.UTF_8));
            }
        }
    }
}
