package dormerix.core;

/** Direction of a game event, handed to GameEvents.onEvent. */
public final class Direction
{
}
