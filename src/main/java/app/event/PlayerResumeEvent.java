package app.event;

/**
 * Posted when the player closes, after its positions are saved.
 */
public class PlayerResumeEvent {
}
