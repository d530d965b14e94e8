/*
 * Single-method callback that is handed a raw, untyped Task through commit.
 */
package org.jaltafen.utils.android.task.async;

/**
 * Told when a task finishes or reports progress
 */
public interface TaskOnSupervisor {
  public abstract void commit(Task task);
}
