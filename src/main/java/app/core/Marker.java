/*
 * Empty class with no fields or methods, useful only as a type.
 */
package app.core;

public class Marker
{
}
