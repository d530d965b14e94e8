package org.jaltafen.utils.android.task.async;

import java.util.Observable;

/**
 * 任务订阅: the observable that TaskMessageCenter notifies its sinks through
 */
public class TaskSubscribe extends Observable {
}
