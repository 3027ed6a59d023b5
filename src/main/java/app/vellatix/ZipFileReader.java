/*
 * Locates a ZIP file's end record by scanning backward from the file end, then checks for a
 * signing block just before the central directory. If one is found, it parses the block's id/value
 * entries. Every failure after the end record is found still returns a ZipInfo built from the end
 * record alone; null means no end record was found.
 */
package app.vellatix;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class ZipFileReader {
    /**
     * Issues positional reads, which leave the channel's own position unchanged, until the buffer
     * is full or EOF. It returns the byte count, which is short at EOF.
     */
    private static int readBufferFully(FileChannel channel, long position, ByteBuffer buffer) throws IOException {
        int totalBytesRead = 0;
        while (buffer.hasRemaining()) {
            int bytesRead = channel.read(buffer, position);
            if (bytesRead == -1) {
                break;
            }
            position += bytesRead;
            totalBytesRead += bytesRead;
        }
        return totalBytesRead;
    }

    private static int readByteRangeFully(FileChannel channel, long position, byte[] buffer, int offset, int length) throws IOException {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buffer, offset, length);
        int totalBytesRead = 0;
        // Unlike readBufferFully, this advances the file position by the running total instead of
        // updating the parameter.
        while (totalBytesRead < length) {
            int bytesRead = channel.read(byteBuffer, position + totalBytesRead);
            if (bytesRead == -1) {
                break;
            }
            totalBytesRead += bytesRead;
        }
        return totalBytesRead;
    }

    public static ZipInfo readZipInfo(FileChannel channel) throws IOException {
        EndOfCentralDirectory end = findEndOfCentralDirectory(channel);
        if (end == null) return null;

        long fileOffset = end.centralDirectoryOffset;
        // There must be at least 24 footer bytes plus an 8-byte size field before the central
        // directory, or there is no block to check.
        if (fileOffset < 24 + 8) return new ZipInfo(end);
        byte[] searchBuffer = new byte[24];
        readByteRangeFully(channel, fileOffset - 24, searchBuffer, 0, 24);
        // The footer layout is an 8-byte block size followed by two 8-byte magic halves.
        long blockSize = ByteCodec.readLong(searchBuffer, 0, ByteOrder.LITTLE_ENDIAN);
        long hi = ByteCodec.readLong(searchBuffer, 8, ByteOrder.LITTLE_ENDIAN);
        long lo = ByteCodec.readLong(searchBuffer, 16, ByteOrder.LITTLE_ENDIAN);
        // footer magic of the signing block placed before the central directory
        if (hi != 2334950737559900225L || lo != 3617552046287187010L) {
            return new ZipInfo(end);
        }

        // The stored size excludes the leading 8-byte size field. For example, a size of 4096
        // gives a 4104-byte block starting at cdOffset - 4104.
        int blockSizeInt = (int) (blockSize + 8);
        fileOffset = end.centralDirectoryOffset - blockSizeInt;

        // Implausible sizes, including ones made negative by the int cast, or more than 20 MiB,
        // fall back to the end record alone.
        if (blockSizeInt < 32 || fileOffset < 0) return new ZipInfo(end);
        if (blockSizeInt > 20 * 1024 * 1024) return new ZipInfo(end);

        // Reads the leading size field plus the entries, leaving out the 24-byte footer. In the
        // example, that is 4080 bytes: 8 for the size and 4072 for the entries.
        ByteBuffer buffer = ByteBuffer.allocate(blockSizeInt - 24);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (readBufferFully(channel, fileOffset, buffer) != buffer.capacity()) {
            return new ZipInfo(end);
        }
        ((Buffer) buffer).flip();
        long blockSize2 = buffer.getLong();
        // The leading and trailing size fields must match.
        if (blockSize2 != blockSize) {
            return new ZipInfo(end);
        }

        SigningBlock central = new SigningBlock(fileOffset);
        // Each entry has an 8-byte length, which counts the 4-byte id plus the data, then the id,
        // then the data.
        while (buffer.remaining() >= 12) {
            long dataSize = buffer.getLong();
            int id = buffer.getInt();
            int entrySize = (int) (dataSize - 4);
            // A bad length stops parsing, but entries read so far are kept.
            if (entrySize < 0 || entrySize > buffer.remaining()) {
                break;
            }
            byte[] data = new byte[entrySize];
            buffer.get(data, 0, entrySize);
            central.put(id, data);
        }

        return new ZipInfo(central, end);
    }

    /**
     * Searches the last 22 + 65535 bytes, that is, the fixed record plus the largest comment a
     * 16-bit length allows.
     */
    private static EndOfCentralDirectory findEndOfCentralDirectory(FileChannel channel) throws IOException {
        final byte[] buf = new byte[128];
        long fileLength = channel.size();
        // EOCD record must be at least 22 bytes, return null if file is too small
        if (fileLength < 22) return null;
        // Moves the lower bound down by one window less 22 bytes, so the last window still covers
        // the start of the search range.
        long start = (fileLength > 22 + 65535 ? fileLength - 22 - 65535 : 0) - buf.length + 22;
        // Windows of 128 bytes step back 106 bytes each, overlapping by 22 so a record split
        // across windows is seen whole. For a 1000-byte file, i runs 872, 766, and so on down to
        // -82.
        for (long i = fileLength - buf.length; i >= start; i -= buf.length - 22) {
            int idxInBuf = 0;
            // A window reaching before offset 0 is zero-filled at its head. For i = -82, 82 zeros
            // come first, then 46 file bytes. Zeros cannot match the signature.
            if (i < 0) {
                idxInBuf = (int) -i;
                Arrays.fill(buf, 0, idxInBuf, (byte) 0);
            }
            readByteRangeFully(channel, i < 0 ? 0 : i, buf, idxInBuf, buf.length - idxInBuf);
            // The index starts at 106 so all 22 record bytes lie inside the buffer, and the scan
            // goes right to left so the match closest to the file end wins.
            for (int j = buf.length - 22; j >= 0; --j) {
                if (buf[j + 0] == 0x50 && buf[j + 1] == 0x4b && buf[j + 2] == 0x05 && buf[j + 3] == 0x06) {
                    int commentLen = ByteCodec.readShort(buf, j + 20, ByteOrder.LITTLE_ENDIAN) & 0xFFFF;
                    // Rejects signature bytes that occur by chance, such as inside the comment, by
                    // requiring the record plus its comment to end exactly at the file end.
                    if (i + j + 22 + commentLen != fileLength) {
                        continue;
                    }
                    final EndOfCentralDirectory eocd = new EndOfCentralDirectory();
                    eocd.offset = i + j;
                    int pos = j + 4;
                    int diskNumber = ByteCodec.readShort(buf, pos, ByteOrder.LITTLE_ENDIAN);
                    pos += 2;
                    int directoryStartDiskNumber = ByteCodec.readShort(buf, pos, ByteOrder.LITTLE_ENDIAN);
                    pos += 2;
                    int directoryEntriesOnDisk = ByteCodec.readShort(buf, pos, ByteOrder.LITTLE_ENDIAN);
                    pos += 2;
                    int directoryEntries = ByteCodec.readShort(buf, pos, ByteOrder.LITTLE_ENDIAN);
                    pos += 2;
                    int directorySize = ByteCodec.readInt(buf, pos, ByteOrder.LITTLE_ENDIAN);
                    pos += 4;
                    // Masked to read the 32-bit offset as unsigned.
                    long directoryOffset = ByteCodec.readInt(buf, pos, ByteOrder.LITTLE_ENDIAN) & 0xFFFFFFFFL;
                    if (commentLen > 0) {
                        eocd.comment = new byte[commentLen];
                        readByteRangeFully(channel, eocd.offset + 22, eocd.comment, 0, commentLen);
                    }
                    eocd.centralDirectoryOffset = directoryOffset;
                    return eocd;
                }
            }
        }
        return null;
    }
}
