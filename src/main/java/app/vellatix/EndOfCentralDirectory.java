package app.vellatix;

/**
 * The end-of-central-directory record of a zip file: where it starts, where the central directory
 * starts, and the archive comment.
 */
public class EndOfCentralDirectory {
    public long offset;
    public long centralDirectoryOffset;
    public byte[] comment;

    public EndOfCentralDirectory copy() {
        EndOfCentralDirectory copy = new EndOfCentralDirectory();
        copy.offset = offset;
        copy.centralDirectoryOffset = centralDirectoryOffset;
        copy.comment = comment == null ? null : comment.clone();
        return copy;
    }
}
