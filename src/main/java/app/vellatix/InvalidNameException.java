package app.vellatix;

/**
 * An exception thrown when a name that is not absolute is given where an
 * absolute name is required.
 */

public class InvalidNameException extends IllegalArgumentException {

	/**
	 * Used where a relative name is passed in place of an absolute one.
	 */
	public
	InvalidNameException(DnsName name) {
		super("'" + name + "' is not an absolute name");
	}

}
