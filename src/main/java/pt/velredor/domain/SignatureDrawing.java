/*
 * Stores a one-color 256x96 drawing as one bit per pixel, and saves it as a prefix followed by
 * standard Base64. decode treats an empty string as a blank canvas. Any other string must have the
 * exact length and prefix and must re-encode to itself. validate turns a blank drawing into ""
 * when no drawing is required, and throws when one is required. The pixel methods address bit
 * y*WIDTH+x.
 */
package pt.velredor.domain;

import java.util.Base64;

/** Compact 256x96 single-color signature; bits are packed little-endian by pixel index. */
public final class SignatureDrawing {
    public static final int WIDTH = 256;
    public static final int HEIGHT = 96;
    /**
     * 256 * 96 / 8 = 3072 bytes.
     */
    public static final int BYTES = WIDTH * HEIGHT / Byte.SIZE;
    public static final String PREFIX = "ink1:";
    /** Exact encoded length, checked before any Base64 decoding. */
    public static final int MAX_LENGTH = PREFIX.length() + 4 * ((BYTES + 2) / 3);

    private SignatureDrawing() {}

    public static byte[] decode(String value) {
        if (value == null) {
            throw new IllegalArgumentException("A assinatura está em falta.");
        }
        if (value.isEmpty()) {
            return new byte[BYTES];
        }
        // 3072 bytes encode to exactly 4096 Base64 characters with no padding, so any other length
        // is refused before decoding.
        if (value.length() != MAX_LENGTH || !value.startsWith(PREFIX)) {
            throw invalid();
        }
        try {
            byte[] ink = Base64.getDecoder().decode(value.substring(PREFIX.length()));
            // Requiring the re-encoding to equal the input rejects any text that decodes but is
            // not in the exact form encode produces.
            if (ink.length != BYTES || !encode(ink).equals(value)) {
                throw invalid();
            }
            return ink;
        } catch (IllegalArgumentException exception) {
            throw invalid();
        }
    }

    public static String encode(byte[] ink) {
        if (ink.length != BYTES) {
            throw invalid();
        }
        return PREFIX + Base64.getEncoder().encodeToString(ink);
    }

    public static String validate(String value, boolean required) {
        byte[] ink = decode(value);
        // An all-zero canvas counts as no signature.
        if (!hasInk(ink)) {
            if (required) {
                throw new IllegalArgumentException("Desenha a tua assinatura no pergaminho.");
            }
            return "";
        }
        return encode(ink);
    }

    public static boolean hasInk(byte[] ink) {
        for (byte value : ink) {
            if (value != 0) {
                return true;
            }
        }
        return false;
    }

    /** Assumes an array of {@link #BYTES} bytes and coordinates inside the drawing. */
    public static boolean pixel(byte[] ink, int x, int y) {
        int index = y * WIDTH + x;
        // Bit 0 of each byte is the leftmost of its 8 pixels. For example, x=10 and y=1 give index
        // 266, which is byte 33, bit 2.
        return (ink[index >>> 3] & 1 << (index & 7)) != 0;
    }

    public static void pixel(byte[] ink, int x, int y, boolean draw) {
        // Coordinates outside the canvas are ignored here, while the getter above does not check
        // them.
        if (x < 0 || y < 0 || x >= WIDTH || y >= HEIGHT) {
            return;
        }
        int index = y * WIDTH + x;
        int mask = 1 << (index & 7);
        if (draw) {
            ink[index >>> 3] |= (byte) mask;
        } else {
            ink[index >>> 3] &= (byte) ~mask;
        }
    }

    private static IllegalArgumentException invalid() {
        return new IllegalArgumentException("O desenho da assinatura não é válido.");
    }
}
