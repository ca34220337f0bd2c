// Stands in for the Maps SDK's OnMapsSdkInitializedCallback: b() gets the renderer (1 legacy, 2 latest).
package a2;

public interface e {
    void b(int renderer);
}
