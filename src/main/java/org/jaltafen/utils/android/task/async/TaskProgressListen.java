/*
 * Callback receiving a task with its current progress value and the maximum it counts toward.
 */
package org.jaltafen.utils.android.task.async;

/**
 * Listens for a task's progress
 */
public interface TaskProgressListen {
  public abstract void onProgress(Task task, double progress, double max);
}
