/*
 * Abstract pair of a TaskConfig and the ListenableFuture that carries the task's result.
 */
package app.tasks;

import com.google.common.util.concurrent.ListenableFuture;

import app.core.TaskConfig;

abstract public class TaskResultHolder {
    abstract public TaskConfig getConfig();
    abstract public ListenableFuture getFuture();
}
