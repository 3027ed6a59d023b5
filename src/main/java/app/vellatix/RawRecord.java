package app.vellatix;

/**
 * A record whose rdata is kept as raw bytes.
 */

public class RawRecord extends Record {

/**
 * Bytes are stored as read, with no parsing, and written back unchanged.
 */
private byte [] rawData;

@Override
protected void
parseRdata(DnsInput in) {
	rawData = in.readBytes();
}

@Override
protected void
writeRdata(DnsOutput out, Compression c, boolean canonical) {
	out.writeBytes(rawData);
}

@Override
protected String
rdataToString() {
	return Record.formatBytes(rawData);
}

}
