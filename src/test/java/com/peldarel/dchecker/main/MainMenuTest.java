package com.peldarel.dchecker.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import com.peldarel.dchecker.AppStart;
import com.peldarel.dchecker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    @Test
    public void launcherReachesMenuWhoseReviewAndRecordNeedNameAndResponsor() {
        Activity menu = AppStart.launch();
        assertTrue(menu instanceof MainActivity);
        assertFalse(menu.findViewById(R.id.reviewBtn).isEnabled());
        assertFalse(menu.findViewById(R.id.recordBtn).isEnabled());

        RuntimeEnvironment.getApplication().getSharedPreferences("set_info", Context.MODE_PRIVATE).edit()
                .putString("setSsName", "Shop").putString("setSsResponsor", "Ann").commit();
        menu = AppStart.launch();
        assertTrue(menu.findViewById(R.id.reviewBtn).isEnabled());
        assertTrue(menu.findViewById(R.id.recordBtn).isEnabled());
    }
}
