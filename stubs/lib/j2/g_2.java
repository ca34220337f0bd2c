// Stands in for the Play services Task under its (obfuscated) name: g() adds a success listener.
package j2;

import tasks.Task;
import tasks.TaskSuccessListener;

public class g_2<T> extends Task<T> {
    public g_2<T> g(TaskSuccessListener listener) {
        addOnSuccessListener(listener);
        return this;
    }
}
