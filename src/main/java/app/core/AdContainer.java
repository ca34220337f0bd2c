package app.core;

/**
 * The view group an ad is shown in.
 */
public interface AdContainer {
}
