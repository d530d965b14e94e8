package org.jaltafen.utils.android.task.async;

/**
 *Thrown when a task is started while its finish supervisor or executor is already set
 */
public class TaskErrorRegedit extends NullPointerException
{
  /**
   * Extends NullPointerException, so code catching that type also catches this.
   */
  private static final long serialVersionUID = 1L;
}
