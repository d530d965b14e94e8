/*
 * Runnable base task that does its work through a pluggable TaskExecutor and can be linked into a
 * chain of proxy tasks. startTask stores the progress and finish supervisors, copies them down the
 * whole proxy chain and hands this task to the given Executor. run then calls sorting up to
 * tryAgainCount times, pausing tryAgainTime ms after each failure; sorting either lets the
 * TaskRelation order this task against its proxy or calls execute, which delegates to the
 * TaskExecutor. When both the finish listener and finish supervisor are set, the supervisor's
 * commit receives the task after the last attempt.
 */
package org.jaltafen.utils.android.task.async;

import android.os.Handler;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executor;

/**
 *Base implementation of the Task interface, include some of relise methods of Task interface.
 * @param <P>  task parameter data generic
 * @param <R>  task return result data generic
 */
public class TaskImp<P, R>
  implements TaskExecutor<P, R>, Task<P, R>
{
  public static final String TAG = "TaskImp";
  protected Executor executorService;
  protected Exception exception;
  protected int exceptionStatusCode;
  protected P parameter;
  protected TaskOnFinishListen<P, R> onFinishListen;
  protected R result;
  protected TaskRelation taskRelation;
  protected Task onProxyTask;
  /**
   * Stays -1 until setTaskID assigns an id.
   */
  protected int taskID = -1;
  protected TaskExecutor<P, R> taskExecute;
  protected Object tag;
  /**
   * Number of attempts run makes; the default of 1 means a single try with no retry.
   */
  protected int tryAgainCount = 1;
  /**
   * Pause in milliseconds after a failed attempt, applied through Thread.sleep.
   */
  protected int tryAgainTime = 1000;
  protected double progress = 0.0D;
  protected TaskProgressListen onProgressListen;
  protected double maxProgress = 0.0D;
  /**
   * Once true, notifyInterceptorAllStop returns at once, so a stop spreads through the proxy chain
   * only one time.
   */
  protected boolean stop = false;
  protected TaskOnSupervisor onFinishTaskSupervisorListen;
  protected TaskOnSupervisor onProgressTaskSupervisorListen;
  /**
   * Parent task recorded by requestProxy; upProgress forwards progress to its TaskRelation.
   */
  protected Task containerTask;
  /**
   * Created when the class is initialized, so it posts to the looper of the thread that first
   * loads TaskImp; new Handler() needs that thread to have a looper.
   */
  public static final Handler handler = new Handler();

  public TaskImp()
  {
  }

  public TaskImp(TaskExecutor<P, R> taskExecutor)
  {
    this.taskExecute = taskExecutor;
  }

  public synchronized void notifyTaskRelation(int taskSortPosition)
  {
    if (this.taskRelation != null)
      this.taskRelation.notifyProxyTask(taskSortPosition);
  }

  /**
   * Marks this task stopped, then recursively stops its proxy and notifies the proxy's relation
   * with position -1; a task already stopped returns early, which ends the walk.
   */
  public synchronized void notifyInterceptorAllStop()
  {
    if (this.stop) {
      return;
    }
    this.stop = true;
    if (this.onProxyTask != null)
    {
      this.onProxyTask.notifyInterceptorAllStop();
      this.onProxyTask.notifyTaskRelation(-1);
    }
  }

  /**
   * The task argument is ignored and the executor always receives this; without a TaskExecutor the
   * stored result, null at first, comes back unchanged.
   */
  public R execute(Task task)
    throws Exception
  {
    if (this.taskExecute != null)
    {
      this.result = this.taskExecute.execute(this);
      return this.result;
    }
    return this.result;
  }

  private void executeProxy()
    throws Exception
  {
    if (this.onProxyTask != null)
      this.onProxyTask.run();
  }

  public void postByMethod(String methodName)
  {
    // The reflected call runs on the handler's thread; getMethod finds only public no-argument
    // methods, and any lookup or invocation failure is printed and dropped.
    handler.post(new Runnable()
    {
      public void run()
      {
        try
        {
          TaskImp.this.getClass().getMethod(methodName, new Class[0]).invoke(TaskImp.this, new Object[0]);
        }
        catch (IllegalAccessException  e1)
        {
          e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
          e1.printStackTrace();
        } catch (InvocationTargetException e1) {
          e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
          e1.printStackTrace();
        }
      }
    });
  }

  /**
   * With both a relation and a proxy, the relation decides execution and whatever result is stored
   * at that point is returned; otherwise execute runs directly.
   */
  public final R sorting()
    throws Exception
  {
    if ((this.taskRelation != null) && (this.onProxyTask != null))
    {
      this.taskRelation.relation(this, this.onProxyTask);
      Log.d("test", "task sorting have");
      return this.result;
    }
    Log.d("test", "task sorting no hava");
    return execute(this);
  }

  public final void run()
  {
    Log.d("test", "task instance run " + this.tryAgainCount);
    // Example: with tryAgainCount 3, a first attempt that throws sleeps 1000 ms and tries again; a
    // second that succeeds clears exception and breaks. If all three throw, exception holds the
    // last failure.
    for (int i = 0; i < this.tryAgainCount; ++i)
    {
      Log.d("test", "task run " + i);
      try
      {
        this.result = sorting();
        this.exception = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Log.d("test", "task exception " + e.toString());
        this.exception = e;
        if (this.exception != null)
        {
          waitTryTime();
          continue;
        }
      }
      break;
    }
    Log.d("test", "task instance will commit");
    // Both must be set for a commit; a task without a finish listener ends without notifying
    // anyone.
    if ((this.onFinishTaskSupervisorListen != null) && (this.onFinishListen != null))
    {
      Log.d("test", "task instance commit");
      this.onFinishTaskSupervisorListen.commit(this);
    }
    Log.d("test", "task instance end");
  }

  public void startTask(Executor executorService, TaskOnSupervisor onProgressSupervisor, TaskOnSupervisor onFinishedSupervisor)
  {
    Log.d("test", "task is start task");
    // Starting again after a call that set a finish supervisor or executor throws
    // TaskErrorRegedit; this also applies to a proxy that already received supervisors from its
    // parent's startTask.
    if ((this.onFinishTaskSupervisorListen != null) | (this.executorService != null))
    {
      throw new TaskErrorRegedit();
    }
    else
    {
      this.onFinishTaskSupervisorListen = onFinishedSupervisor;
      this.executorService = executorService;
      this.onProgressTaskSupervisorListen = onProgressSupervisor;
      Log.d("test", "task is set porxtSupervisor");
      // Supervisors are copied before the task is handed to the executor, so every proxy already
      // holds them when this task runs.
      setAllProxySupervisor(this, this.onProgressTaskSupervisorListen, this.onFinishTaskSupervisorListen);
      // With a null executor the supervisors are still stored but nothing runs.
      if (this.executorService != null)
      {
        Log.d("test", "executor is no null");
        this.executorService.execute(this);
      }
    }
  }

  /**
   * Walks the chain through getOnProxyTask, setting both supervisors on each proxy below pTask;
   * pTask itself is left unchanged.
   */
  private void setAllProxySupervisor(Task pTask, TaskOnSupervisor progressSupervisor, TaskOnSupervisor finishSupervisor)
  {
    if (pTask.getOnProxyTask() != null)
    {
      pTask.getOnProxyTask().setOnFinishTaskSupervisorListen(finishSupervisor);
      pTask.getOnProxyTask().setOnProgressTaskSupervisorListen(progressSupervisor);
      setAllProxySupervisor(pTask.getOnProxyTask(), progressSupervisor, finishSupervisor);
    }
  }

  public void upProgress(double progress, double maxProgress)
  {
    this.progress = progress;
    this.maxProgress = maxProgress;
    // The supervisor commit needs a progress listener as well, while the container's relation is
    // told about progress whenever a container and relation exist.
    if ((this.onProgressListen != null) && (this.onProgressTaskSupervisorListen != null))
      this.onProgressTaskSupervisorListen.commit(this);
    if ((this.containerTask != null) && (this.containerTask.getTaskRelation() != null))
      this.containerTask.getTaskRelation().progressListen(this.containerTask, this, progress, maxProgress);
  }

  public void setResult(R result)
  {
    this.result = result;
  }

  public boolean isStop()
  {
    return this.stop;
  }

  public Task<P, R> stop()
  {
    // Clears the flag first so notifyInterceptorAllStop does not return early and the stop reaches
    // the proxy chain.
    this.stop = false;
    notifyInterceptorAllStop();
    return this;
  }

  /**
   * Makes this task the proxy of parentTask and records parentTask as its container; returning the
   * parent allows, for example, child.requestProxy(parent).startTask(...).
   */
  public Task requestProxy(Task parentTask)
  {
    parentTask.setOnProxyTask(this);
    this.containerTask = parentTask;
    return parentTask;
  }

  public Task<P, R> setOnProxyTask(Task<P, R> proxyTask)
  {
    this.onProxyTask = proxyTask;
    return this;
  }

  public Task<P, R> setTaskExecute(TaskExecutor<P, R> taskExecute)
  {
    this.taskExecute = taskExecute;
    return this;
  }

  public Task setOnFinishListen(TaskOnFinishListen<P, R> onFinishListen)
  {
    this.onFinishListen = onFinishListen;
    return this;
  }

  public TaskExecutor<P, R> getTaskExecute()
  {
    return this.taskExecute;
  }

  public Executor getTaskExecutorService()
  {
    return this.executorService;
  }

  public P getParameter()
  {
    return this.parameter;
  }

  public TaskImp<P, R> setParameter(P parameter)
  {
    this.parameter = parameter;
    return this;
  }

  public Exception getException()
  {
    return this.exception;
  }

  public double getProgress()
  {
    return this.progress;
  }

  public TaskExecutor getTaskExecutor()
  {
    return this.taskExecute;
  }

  public void start()
  {
  }

  public void setMaxProgress(double maxProgress)
  {
    this.maxProgress = maxProgress;
  }

  public void setProxyTask(Task proxyTask)
  {
    this.onProxyTask = proxyTask;
  }

  public TaskProgressListen getOnProgressListen()
  {
    return this.onProgressListen;
  }

  public Task<P, R> setOnProgressListen(TaskProgressListen pOnProgressListen)
  {
    this.onProgressListen = pOnProgressListen;
    return this;
  }

  private void waitTryTime()
  {
    try
    {
      Thread.sleep(this.tryAgainTime);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }

  public TaskOnFinishListen<P, R> getOnFinishListen()
  {
    return this.onFinishListen;
  }

  public synchronized int getTaskID()
  {
    return this.taskID;
  }
  /**
   * seting the task ID
   * @param taskID  task ID
   * @return self reference
   */
  public TaskImp setTaskID(int taskID)
  {
    this.taskID = taskID;
    return this;
  }

  public Object getTag()
  {
    return this.tag;
  }

  public TaskImp<P, R> setTag(Object tag)
  {
    this.tag = tag;
    return this;
  }

  public int getTryAgainTime()
  {
    return this.tryAgainTime;
  }
  
  /**
   * wait time in milliseconds before the task is run again after a failed run
   * @param tryAgainTime  time
   * @return  self reference
   */
  public TaskImp<P, R> setTryAgainTime(int tryAgainTime)
  {
    this.tryAgainTime = tryAgainTime;
    return this;
  }

  public R getResult()
  {
    return this.result;
  }

  public void setException(Exception exception)
  {
    this.exception = exception;
  }

  public TaskRelation getTaskRelation()
  {
    return this.taskRelation;
  }

  public Task<P, R> setTaskRelation(TaskRelation taskRelation)
  {
    this.taskRelation = taskRelation;
    return this;
  }

  public Task<P, R> getOnProxyTask()
  {
    return this.onProxyTask;
  }

  public int getExceptionStatusCode()
  {
    return this.exceptionStatusCode;
  }

  public TaskOnSupervisor getTaskOnFinishSupervisorListen()
  {
    return this.onFinishTaskSupervisorListen;
  }

  public Task<P, R> setOnFinishTaskSupervisorListen(TaskOnSupervisor taskOnFinishSupervisor)
  {
    this.onFinishTaskSupervisorListen = taskOnFinishSupervisor;
    return this;
  }

  public TaskOnSupervisor getOnProgressTaskSupervisorOnListen()
  {
    return this.onProgressTaskSupervisorListen;
  }

  public Task<P, R> setOnProgressTaskSupervisorListen(TaskOnSupervisor pOnProgressTaskSupervisorListen)
  {
    this.onProgressTaskSupervisorListen = pOnProgressTaskSupervisorListen;
    return this;
  }

  public double getMaxProgress()
  {
    return 0.0D;
  }
}
