// Stands in for the Play services OnFailureListener: gets the exception a Task failed with.
package tasks;

public interface TaskFailureListener {
    void onFailure(Exception e);
}
