package com.prinetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void firstStartFetchesTheScheduleAndOpensHome() {
        MainActivity main = startApp();
        assertTrue(prefs().getInt("update", 0) > 0);
        assertTrue(prefs().getInt("satUpdate", 0) > 0);
        assertNotNull(main.findViewById(R.id.toolbar));
    }
}
