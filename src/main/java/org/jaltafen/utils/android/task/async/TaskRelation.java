/*
 * Callback contract for linking a task to a proxy, passing on a contained task's progress, and
 * signalling by an integer sort position.
 */
package org.jaltafen.utils.android.task.async;

/**
 * Orders a task and its proxy tasks
 */
public interface TaskRelation {
  public abstract void notifyProxyTask(int taskSortPosition);

  public abstract void relation(Task task, Task proxy);

  public abstract void progressListen(Task container, Task task, double progress, double max);
}
