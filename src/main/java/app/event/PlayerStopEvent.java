package app.event;

/**
 * Posted when the player closes or a playback setting changes.
 */
public class PlayerStopEvent {
}
