/*
 * Builds small zip packages in memory, with a comment or with a signing block spliced in before
 * the central directory, writes each to a temporary file and reads it back through
 * ZipFileReader.readZipInfo. The tests check that channel data is taken from the signing block
 * even when a zip comment exists, that the comment is used otherwise, and that a ten-byte file
 * gives null. DomainConfig's two formats are checked to place the app key into the host and the
 * address.
 */
package app.vellatix;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Install attribution's configuration: the DNS TXT host and file address made from the app key,
 * and the channel data read from the package, from its signing block or else its zip comment.
 */
public class InstallConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static byte[] zip(String comment) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[100]);
            zip.closeEntry();
            if (comment != null) {
                zip.setComment(comment);
            }
        }
        return bytes.toByteArray();
    }

    /** Puts a signing block with one entry before the central directory, as a signer does. */
    private static byte[] withSigningBlock(byte[] zip, int id, byte[] data) {
        ByteBuffer in = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN);
        // The end-of-central-directory record is at least 22 bytes and a comment may follow it, so
        // the search starts 22 bytes from the end and walks back to its signature.
        int eocd = zip.length - 22;
        while (in.getInt(eocd) != 0x06054b50) {
            eocd--;
        }
        // Offset 16 of the end record holds where the central directory starts; the block is
        // inserted right there.
        int cdOffset = in.getInt(eocd + 16);
        // The size counts everything after the leading size field: the entry's 8-byte length, the
        // 4-byte id, the data, the repeated size and the 16-byte magic; for 14 bytes of data that
        // is 50, and the buffer is 58.
        long size = 8 + 4 + data.length + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(size).putLong(4 + data.length).putInt(id).put(data).putLong(size)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer out = ByteBuffer.allocate(zip.length + block.capacity()).order(ByteOrder.LITTLE_ENDIAN);
        out.put(zip, 0, cdOffset).put(block.array()).put(zip, cdOffset, zip.length - cdOffset);
        // Everything from the central directory on moved by the block's length, so the end record
        // now sits that much later and its directory offset grows by the same amount.
        out.putInt(eocd + block.capacity() + 16, cdOffset + block.capacity());
        return out.array();
    }

    private ZipInfo read(byte[] content) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), content);
        try (RandomAccessFile raf = new RandomAccessFile(file, "r"); FileChannel channel = raf.getChannel()) {
            return ZipFileReader.readZipInfo(channel);
        }
    }

    @Test
    public void configAddressesComeFromTheAppKey() {
        ConfigSource config = new DomainConfig();
        assertEquals("k3y.dnsvip1.net.", String.format(config.dnsHostFormat(), "k3y"));
        assertEquals("https://res.openinstall.com/k3y.dnc", String.format(config.urlFormat(), "k3y"));
    }

    @Test
    public void channelDataComesFromTheSigningBlockBeforeTheComment() throws Exception {
        byte[] channel = "channel=store1".getBytes(StandardCharsets.UTF_8);
        // The zip also carries the comment "old", so getting the channel bytes back shows the
        // signing block wins.
        byte[] signed = withSigningBlock(zip("old"), 0x71777777, channel);
        ZipInfo info = read(signed);
        assertArrayEquals(channel, info.getComment());
        assertArrayEquals(channel, info.copy().getComment());

        assertArrayEquals("plain".getBytes(StandardCharsets.UTF_8), read(zip("plain")).getComment());
        assertNull(read(zip(null)).getComment());
        // Ten bytes are shorter than any end record, so no info comes back at all.
        assertNull(read(new byte[10]));
    }
}
