/*
 * Single-method callback that receives the finished Task with its P and R types.
 */
package org.jaltafen.utils.android.task.async;

/**
 * Listens for the end of a task
 */
public interface TaskOnFinishListen<P, R> {
  public abstract void onFinish(Task<P, R> task);
}
