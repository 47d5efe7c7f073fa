package pingan.speech.base;

/**
 * Marks the extra listeners a speech front end takes through setExListener(type, listener).
 */
public interface ExBaseListener {
}
