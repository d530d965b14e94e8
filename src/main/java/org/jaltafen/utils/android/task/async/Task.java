package org.jaltafen.utils.android.task.async;

import java.util.concurrent.Executor;

/**
 *The interface is provide basic operation among all tasks.use to define task all usually action
 * @param <P>  task parameter data generic
 * @param <R>  task return result data generic
 */
public interface Task<P, R>
  extends Runnable, TaskExecutor<P, R>
{
  /**
   * Holds whatever the last execute or setResult stored.
   */
  public abstract R getResult();
  /**seting task result set method*/
  public abstract void setResult(R result);
  /**judge to whether stop*/
  public abstract boolean isStop();
  /**stop**/
  public abstract Task<P, R> stop();
  /**this attribute affect sorting function of TaskRelation Interface
   *.all tasks will go through every interceptor.
   *requestProxy function Down-down determines request tasks sequence.
   *@param pTask  Is designed to request files received tasks for
   *@return return the task coming from application*/
  public abstract Task<P, R> requestProxy(Task<P, R> pTask);
  /**if a Task have respond sorting (TaskRelationImp) sorting function.below second task is to be managed for active task.*/
  public abstract Task<P, R> setOnProxyTask(Task<P, R> proxyTask);

  /**
   * The executor supplies the work that execute runs; without one, execute returns the stored
   * result unchanged.
   */
  public abstract Task<P, R> setTaskExecute(TaskExecutor<P, R> taskExecutor);
  
  public abstract TaskExecutor<P, R> getTaskExecutor();
  /**@see Task <p/>
   * {@link TaskRelation}*/
  public abstract TaskRelation getTaskRelation();
  /**seting task order to be run.
   * Because many tasks are waiting to run in thread pool, TaskRelation will organize all of this tasks and decide which will to run first*/
  public abstract Task setTaskRelation(TaskRelation pTaskRelation);
  /**
   * notify one tasks to run
   * @param taskSortPosition  Parameter is designed to reach the order of task execution,after interceptor sorting
   */
  public abstract void notifyTaskRelation(int taskSortPosition);

  /**
   * Marks this task stopped and passes the stop down the proxy chain.
   */
  public abstract void notifyInterceptorAllStop();
  /**
   * Consecutive requestProxy will cause multiple Task recursive calls 
   * @return return next task,if no return null
   */
  public abstract Task<P, R> getOnProxyTask();

  /**
   * Runs on the calling thread, including retries and the finish commit.
   */
  public abstract void run();

  public abstract void start();

  /**
   * In TaskImp a second call on the same instance throws TaskErrorRegedit; the supervisors are
   * also passed down the proxy chain.
   */
  public abstract void startTask(Executor executorService, TaskOnSupervisor progressSupervisor, TaskOnSupervisor finishSupervisor);
  
  /**
   * Because reuse task is very frequently, this method can be implement by use Java call reflect determine which method is to run after task running finished.
   * This method is to be run on UI thread
   * @param methodName  method name
   */
  public abstract void postByMethod(String methodName);

  /**
   * Stores the current and maximum progress, e.g. 30 of 120, and reports them to the supervisor
   * and the container's relation.
   */
  public abstract void upProgress(double progress, double maxProgress);
  /**set task ID*/
  public abstract Task<P, R> setTaskID(int taskID);
  /**get task ID*/
  public abstract int getTaskID();

  public abstract Task<P, R> setTag(Object tag);
  
  public abstract Object getTag();
  /**this interface is to provide task operation of method. 
   * Because task implement Executor interface in need of code transfer,so all this action will return Execute of return method result.
   */
  public abstract R execute(Task<P, R> pTask)
    throws Exception;
  /**get parameter*/
  public abstract P getParameter();
  /**set parameter*/
  public abstract Task<P, R> setParameter(P parameter);
  /**this method is designed to get task running abnormal info*/
  public abstract Exception getException();

  /**
   * Status code kept alongside getException.
   */
  public abstract int getExceptionStatusCode();

  public abstract TaskOnFinishListen<P, R> getOnFinishListen();

  public abstract Task<P, R> setOnFinishListen(TaskOnFinishListen<P, R> pTaskOnFinishListen);

  public abstract TaskProgressListen getOnProgressListen();

  public abstract Task<P, R> setOnProgressListen(TaskProgressListen pTaskProgressListen);

  public abstract double getProgress();

  public abstract double getMaxProgress();

  public abstract TaskOnSupervisor getTaskOnFinishSupervisorListen();

  public abstract Task<P, R> setOnFinishTaskSupervisorListen(TaskOnSupervisor finishSupervisor);

  public abstract TaskOnSupervisor getOnProgressTaskSupervisorOnListen();

  public abstract Task<P, R> setOnProgressTaskSupervisorListen(TaskOnSupervisor progressSupervisor);
}
