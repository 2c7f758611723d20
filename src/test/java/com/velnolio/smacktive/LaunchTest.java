/*
 * Drives the app's launch under Robolectric from Splash and checks where each kind of start lands.
 * A fresh install ends on Login with a device token saved, a signed-in user ends on MainActivity
 * once init has filled InitManager's counts, and a chat push ends on Chat. Each test first calls
 * TestApp.start(), and calls signIn before Splash is built so that Splash finds a session.
 */
package com.velnolio.smacktive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velnolio.smacktive.utilities.InitManager;
import com.velnolio.smacktive.utilities.StorageHandler;
import com.velnolio.smacktive.views.Chat;
import com.velnolio.smacktive.views.Login;
import com.velnolio.smacktive.views.MainActivity;
import com.velnolio.smacktive.views.Splash;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestApp.start();
    }

    @Test
    public void freshInstallReachesLoginWithPushIdStored() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // TestApp.next takes the activity that Splash started and hands it back as the given
        // class.
        Login login = TestApp.next(splash, Login.class);
        assertNotNull(login.findViewById(R.id.btn_signin));
        // The push id must already be stored by the time Login shows, even though no one has
        // signed in.
        assertNotNull(new StorageHandler(login).getDeviceToken());
    }

    @Test
    public void loggedUserReachesMainScreenWithInitCounts() throws Exception {
        TestApp.signIn("Ana");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        final MainActivity main = TestApp.next(splash, MainActivity.class);
        // The menu badge is only checked after init has answered, because before then the count is
        // still zero.
        TestApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return InitManager.getInstance().getPeopleNearby() > 0;
            }
        });
        ListView menu = (ListView) main.findViewById(R.id.left_options);
        // The left menu always has eight rows, and row 1 is people nearby.
        assertEquals(8, menu.getAdapter().getCount());
        // The people nearby row (1001) shows the count init gave.
        TextView badge = (TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.menu_item_badge);
        assertEquals(String.valueOf(InitManager.getInstance().getPeopleNearby()), badge.getText().toString());
        assertTrue(InitManager.getInstance().getPeopleNearby() >= 10);
    }

    @Test
    public void chatPushOpensTheChatOnceInitHasAnswered() throws Exception {
        TestApp.signIn("Cy");
        // The CHAT_USER_ID extra makes Splash open the chat with user 1 once init returns, not the
        // main screen.
        Intent push = new Intent(TestApp.context(), Splash.class).putExtra(Chat.CHAT_USER_ID, "1");
        Splash splash = Robolectric.buildActivity(Splash.class, push).setup().get();
        Chat chat = TestApp.next(splash, Chat.class);
        assertTrue(chat.getIntent().hasExtra(Chat.CHAT_OPEN_FROM_SPLASH));
        // Chat opening after init means the PubNub channel InitManager holds is the one the
        // server's store gave out.
        assertEquals(TestApp.server.store.channel, InitManager.getInstance().getPubnubChannel());
    }
}
