package com.zalroto.mapmypakistan;

import android.support.v7.widget.RecyclerView;

import com.zalroto.mapmypakistan.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithButtonsAndLogAndFollowsTheFix() {
        MainActivity activity = Screen.launch(24.86, 67.01);
        for (String button : new String[]{"Add POI", "Picture POI", "Add House", "Survey Mode", "Sign In",
                "Register", "Upload Log", "My Points", "Log"}) {
            assertNotNull(button, Screen.byText(activity.getWindow().getDecorView(), button));
        }
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.points_RV);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(24.86, MainActivity.mLastLocation.getLatitude(), 1e-9);
        Screen.fix(31.52, 74.35);
        assertEquals(74.35, MainActivity.mLastLocation.getLongitude(), 1e-9);
    }
}
