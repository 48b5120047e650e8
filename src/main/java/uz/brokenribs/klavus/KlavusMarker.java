/*
 * Declares an empty final class with no fields or methods.
 */
package uz.brokenribs.klavus;

public final class KlavusMarker {

}
