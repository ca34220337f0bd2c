package callbacks;

/**
 * Action of a home-screen tile (MainOptionModel), run when the tile is tapped.
 */
public interface ActionCallback {
    void onSelected();
}
