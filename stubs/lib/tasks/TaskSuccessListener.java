// Stands in for the Play services OnSuccessListener: gets a Task's result.
package tasks;

public interface TaskSuccessListener {
    void onSuccess(Object result);
}
