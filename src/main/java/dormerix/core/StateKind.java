package dormerix.core;

/** Kind of a state change, handed to GameEvents.onStateChange. */
public final class StateKind
{
}
