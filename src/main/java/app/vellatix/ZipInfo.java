/*
 * Pairs a ZIP end record with an optional signing block, and can produce a copy of both parts.
 */
package app.vellatix;

public class ZipInfo implements Cloneable {
    private final SigningBlock central;
    private final EndOfCentralDirectory end; // End-Of-Central-Directory

    public ZipInfo(SigningBlock central, EndOfCentralDirectory end) {
        this.end = end;
        this.central = central;
    }

    public ZipInfo(EndOfCentralDirectory end) {
        this(null, end);
    }

    public byte[] getComment() {
        // When a signing block is present, its data is returned instead of the end record's
        // comment.
        if (central != null) {
            return central.getData();
        } else {
            return end.comment;
        }
    }

    public ZipInfo copy() {
        return new ZipInfo(central == null ? null : central.copy(), end.copy());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
