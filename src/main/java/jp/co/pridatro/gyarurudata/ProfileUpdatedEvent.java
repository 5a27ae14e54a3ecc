package jp.co.pridatro.gyarurudata;

/**
 * Carries no data. The event's type alone signals a profile change.
 */
public class ProfileUpdatedEvent {
}
