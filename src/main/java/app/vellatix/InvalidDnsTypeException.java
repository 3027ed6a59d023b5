/*
 * Unchecked exception whose message carries the rejected DNS type value.
 */
package app.vellatix;

public class InvalidDnsTypeException extends IllegalArgumentException {
	public InvalidDnsTypeException(int value) {
		super("Invalid DNS type: " + value);
	}
}
