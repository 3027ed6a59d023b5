/*
 * Builds big-endian shorts, ints and longs from single bytes. It also reads them from an array at
 * an offset in either byte order, by reordering the bytes before they are combined. Any order
 * other than LITTLE_ENDIAN, null included, is read as big-endian. Offsets are not checked, so an
 * array that is too short throws ArrayIndexOutOfBoundsException.
 */
package app.vellatix;

import java.nio.ByteOrder;

public class ByteCodec {
	public static int
	toInt(byte b1, byte b2, byte b3, byte b4) {
		// Masking stops sign extension: byte 0x9A is -102, and unmasked it would set all of the
		// upper 24 bits.
		int u1 = b1 & 0xFF;
		int u2 = b2 & 0xFF;
		int u3 = b3 & 0xFF;
		int u4 = b4 & 0xFF;

		return (u1 << 24) | (u2 << 16) | (u3 << 8) | u4;
	}

	public static int
	readInt(byte[] b, int offset, ByteOrder order) {
		// For little-endian the last byte is the most significant, so bytes 78 56 34 12 (hex) give
		// 0x12345678.
		return toInt(order == ByteOrder.LITTLE_ENDIAN ? b[offset + 3] : b[offset],
		             order == ByteOrder.LITTLE_ENDIAN ? b[offset + 2] : b[offset + 1],
		             order == ByteOrder.LITTLE_ENDIAN ? b[offset + 1] : b[offset + 2],
		             order == ByteOrder.LITTLE_ENDIAN ? b[offset    ] : b[offset + 3]);
	}

	public static long
	toLong(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
		// toInt returns a signed value, so the mask keeps a low half such as 0x80000000 from
		// filling the high half with ones.
		long high = toInt(b0, b1, b2, b3) & 0xFFFFFFFFL;
		long low  = toInt(b4, b5, b6, b7) & 0xFFFFFFFFL;

		return (high << 32) | low;
	}

	public static short
	toShort(byte b1, byte b2) {
		// Only b2 needs masking, because the sign bits of b1 land above bit 15 and the cast drops
		// them.
		return (short) ((b1 << 8) | (b2 & 0xff));
	}

	public static short
	readShort(byte[] b, int offset, ByteOrder order) {
		return toShort(order == ByteOrder.LITTLE_ENDIAN ? b[offset + 1] : b[offset    ],
		               order == ByteOrder.LITTLE_ENDIAN ? b[offset    ] : b[offset + 1]);
	}

	public static long
	readLong(byte[] b, int offset, ByteOrder order) {
		return toLong(order == ByteOrder.LITTLE_ENDIAN ? b[offset + 7] : b[offset    ],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset + 6] : b[offset + 1],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset + 5] : b[offset + 2],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset + 4] : b[offset + 3],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset + 3] : b[offset + 4],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset + 2] : b[offset + 5],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset + 1] : b[offset + 6],
		              order == ByteOrder.LITTLE_ENDIAN ? b[offset    ] : b[offset + 7]);
	}
}
