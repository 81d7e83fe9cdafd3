package core.base.ui;

/**
 * Implemented by fragments that may consume the host's back press.
 */
public interface BackHandler {
    /** Returns true when the back press was consumed. */
    boolean handleBackPress();
}
