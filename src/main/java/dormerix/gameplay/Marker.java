/*
 * Declares an empty package-private final class with no members.
 */
package dormerix.gameplay;

final class Marker
{
}
