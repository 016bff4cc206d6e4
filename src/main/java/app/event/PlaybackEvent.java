package app.event;

/**
 * Posted when playback starts or stops, so the lists rebind their rows.
 */
public class PlaybackEvent {
}
