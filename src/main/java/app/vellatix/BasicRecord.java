/*
 * Declares a subclass of RdataBase that adds no fields or methods of its own.
 */
package app.vellatix;

public class BasicRecord extends RdataBase {

}
