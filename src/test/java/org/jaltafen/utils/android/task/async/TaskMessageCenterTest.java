/*
 * Checks that a value passed to TaskMessageCenter.send reaches a registered sink as a Task with
 * that id and result, and that a destroyed sink gets nothing more. Per message, the sink records
 * whether it ran on the main looper, then the id and the result. The looper is idled before each
 * check so that any posted delivery has run, and the list must still hold three entries after the
 * second send.
 */
package org.jaltafen.utils.android.task.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskMessageCenterTest {

    @Test
    public void sentValueReachesRegisteredSinkOnMainLooperUntilDestroyed() {
        final List<Object> got = new ArrayList<>();
        TaskMessageSink sink = new TaskMessageSink() {
            @Override
            public void receiver(Task task) {
                got.add(Looper.myLooper() == Looper.getMainLooper());
                got.add(task.getTaskID());
                got.add(task.getResult());
            }
        };
        sink.register();
        TaskMessageCenter.send(4, "map");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true, 4, "map"), got);

        sink.destroy();
        TaskMessageCenter.send(1, "later");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, got.size());
    }
}
