package com.rallanex.chilat_jadid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rallanex.chilat_jadid.application.StarterApplication;
import com.rallanex.chilat_jadid.util.LaunchCounter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private PostsServer server;

    @Before
    public void startServer() throws Exception {
        server = new PostsServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void startsFromTheManifestBehindTheOriginalVersionCheck() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StarterApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        for (int start = 1; start <= 2; start++) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            String fake = splash.getString(R.string.fake_version);
            assertTrue(((TextView) splash.findViewById(R.id.tvMessage)).getText().toString().contains(fake));
            assertEquals(fake, ShadowToast.getTextOfLatestToast());
            assertEquals(R.drawable.start_inactif, shadowOf(((ImageButton) splash.findViewById(R.id.ibStart)).getDrawable()).getCreatedFromResId());
            assertEquals(start, new LaunchCounter(splash).getLaunchCount());
        }
        Thread.sleep(200);
        assertEquals(0, server.requests.get());
    }
}
