package app.vellatix;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The id-value pairs of the APK signing block that sits before the central directory.
 */
public class SigningBlock {
    /** Ids of the blocks the platform itself writes: v2 and v3 signatures, padding. */
    private static final int V2_SIGNATURE = 0x7109871a;
    private static final int V3_SIGNATURE = 0xf05368c0;
    private static final int VERITY_PADDING = 0x42726577;

    private final long offset;
    private final Map<Integer, byte[]> entries = new LinkedHashMap<>();

    public SigningBlock(long offset) {
        this.offset = offset;
    }

    public void put(int id, byte[] data) {
        entries.put(id, data);
    }

    /**
     * The data written by the app's packager: the last entry that is not a signature or padding
     * block; null when there is none.
     */
    public byte[] getData() {
        byte[] data = null;
        for (Map.Entry<Integer, byte[]> entry : entries.entrySet()) {
            int id = entry.getKey();
            if (id != V2_SIGNATURE && id != V3_SIGNATURE && id != VERITY_PADDING) {
                data = entry.getValue();
            }
        }
        return data;
    }

    public SigningBlock copy() {
        SigningBlock copy = new SigningBlock(offset);
        for (Map.Entry<Integer, byte[]> entry : entries.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }
}
