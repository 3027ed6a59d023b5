/*
 * TXT record whose wire format and text form are inherited unchanged from the multi-string base.
 */
package app.vellatix;

public class TxtRecord extends MultiStringRecord {
}
