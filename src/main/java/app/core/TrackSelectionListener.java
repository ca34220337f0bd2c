package app.core;

import app.core.yo2;

/**
 * Marker interface that adds nothing to yo2 but gives its implementers a named type.
 */
public interface TrackSelectionListener extends yo2 {}
