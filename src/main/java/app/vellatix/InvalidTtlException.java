/*
 * Unchecked exception whose message carries the rejected DNS TTL value.
 */
package app.vellatix;

public class InvalidTtlException extends IllegalArgumentException {
	public InvalidTtlException(long value) {
		super("Invalid DNS TTL: " + value);
	}
}
