/*
 * Base for DNS records whose data is a sequence of length-prefixed byte strings, read until the
 * data runs out and written back in the same order.
 */
package app.vellatix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class MultiStringRecord extends Record {
	protected List<byte[]> strings;

	protected MultiStringRecord() {
	}

	@Override
	protected void rrFromWire(DnsInput in) throws IOException {
		// Replaces any earlier list. Empty record data leaves an empty list, not null.
		strings = new ArrayList<>(2);
		while (in.remaining() > 0)
			strings.add(in.readCountedString());
	}

	@Override
	protected void rrToWire(DnsOutput out, Compression c, boolean canonical) {
		for (byte[] data : strings) {
			out.writeCountedString(data);
		}
	}

	@Override
	protected String rrToString() {
		// An empty list prints as a pair of quotes so the text form is never blank.
		if (strings.isEmpty())
			return "\"\"";
		StringBuilder sb = new StringBuilder();
		Iterator<byte[]> it = strings.iterator();
		while (it.hasNext()) {
			byte[] array = it.next();
			sb.append(Record.byteArrayToString(array, true));
			// Strings are joined by single spaces, with no trailing separator.
			if (it.hasNext())
				sb.append(" ");
		}
		return sb.toString();
	}

}
