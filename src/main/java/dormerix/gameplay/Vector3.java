/*
 * Three public long coordinates, read and set directly.
 */
package dormerix.gameplay;

public final class Vector3
{
    public long x;
    public long y;
    public long z;
}
