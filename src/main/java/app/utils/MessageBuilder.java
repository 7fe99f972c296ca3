package app.utils;

/**
 * Starts the StringBuilder that labels and messages are built on.
 */
public final class MessageBuilder {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
