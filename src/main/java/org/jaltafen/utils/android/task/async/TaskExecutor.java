/*
 * Single-method strategy that a task delegates its actual work to.
 */
package org.jaltafen.utils.android.task.async;

public abstract interface TaskExecutor<P, R>
{
  public abstract R execute(Task<P, R> task)
    throws Exception;
}
