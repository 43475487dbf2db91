/*
 * Loads the nested Agent into a fresh SocialManager. It checks that calls made on the manager, and
 * the activity life cycle handed through IntegralModules.socialCallback, arrive at that agent. The
 * agent's methods record their names in the shared calls list or return fixed PayResult maps.
 * Answers meant for the game are checked by capturing System.out while the manager runs.
 */
package com.brarovia.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ovo.xh.PluginBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.util.codec.strings.StringDecoder;
import app.base.util.codec.strings.TextDecoder;
import app.core.IntegralModules;
import app.service.PayResult;
import app.service.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {
    static {
        // Loaded in the static initializer, so the library is in place before setup and before any
        // manager call.
        System.loadLibrary("game");
    }

    /**
     * Static, since the test hands the manager only Agent's class name and keeps no Agent
     * instance. Every recording Agent method writes here, and the tests compare this list's text.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * getAgentId returns 1, the id the tests pass to the manager. Asking the manager for id 2
     * gives null, as signInCallsReachTheAgent checks.
     */
    public static class Agent extends PluginBase {
        @Override
        public int getAgentId() {
            return 1;
        }

        @Override
        public PayResult getLoginResult() {
            HashMap<String, String> login = new HashMap<>();
            login.put("openid", "u1");
            // Code 0 with openid u1, which getLoginResult(1) returns as a map.
            return new PayResult(0, login);
        }

        @Override
        public PayResult getUserInfo() {
            HashMap<String, String> info = new HashMap<>();
            info.put("nickname", "n1");
            return new PayResult(0, info);
        }

        @Override
        public void requestPermissions(int requestCode, String[] permissions, String moduleName, String itemName, ResultCallback callback) {
            HashMap<String, String> granted = new HashMap<>();
            granted.put("granted", "1");
            callback.onPayResult(new PayResult(0, granted));
        }

        @Override
        public void login(ResultCallback callback) {
            // Records the callback's simple class name, so the test sees which callback type the
            // manager supplies to the one-argument login.
            calls.add("login " + callback.getClass().getSimpleName());
        }

        @Override
        public void login(int loginType, ResultCallback callback) {
            calls.add("login " + loginType);
        }

        @Override
        public void updateUserInfo(ResultCallback callback) {
            calls.add("info");
        }

        @Override
        public void updateUserInfo(ResultCallback callback, int type) {
            calls.add("info " + type);
        }

        @Override
        public void logout() {
            calls.add("logout");
        }

        @Override
        public void share(HashMap<String, String> params, ResultCallback callback) {
            calls.add("share");
            // Answers with code 0 and a null map. The game's printed line for this answer ends in
            // [0].
            callback.onPayResult(new PayResult(0, null));
        }

        @Override
        public void invite(HashMap<String, String> params, ResultCallback callback) {
            calls.add("invite");
        }

        @Override
        public void onCreate(Activity activity) {
            calls.add("create");
        }

        @Override
        public void onResume(Activity activity) {
            calls.add("resume");
        }

        @Override
        public void onPause(Activity activity) {
            calls.add("pause");
        }

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode);
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            calls.add("intent");
        }
    }

    private SocialManager manager;

    @Before
    public void loadAgent() throws Exception {
        Field instance = SocialManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private static instance field makes getInstance build a new manager, so no
        // agent or state carries over between tests.
        instance.set(null, null);
        manager = SocialManager.getInstance();
        Method load = SocialManager.class.getDeclaredMethod("loadAgent", String.class);
        load.setAccessible(true);
        // loadAgent is private, so it is reached through reflection and given Agent's class name.
        load.invoke(manager, Agent.class.getName());
        // Cleared after loading, so anything the manager triggers while loading stays out of the
        // lists compared in the tests.
        calls.clear();
    }

    // Sign-in, user info, logout, share and invite reach the loaded agent.
    @Test
    public void signInCallsReachTheAgent() {
        // login(1) reaches the agent's one-argument login with a LoginCallback supplied by the
        // manager, while login(1, 2) reaches the two-argument form with type 2.
        manager.login(1);
        manager.login(1, 2);
        // Type 0 reaches the agent's one-argument updateUserInfo, recorded as info, while type 5
        // reaches the two-argument form and is recorded as info 5.
        manager.updateUserInfo(1, 0);
        manager.updateUserInfo(1, 5);
        manager.logout(1);
        HashMap<String, String> share = new HashMap<>();
        share.put(StringDecoder.decode(new byte[]{}, 176), "1");
        manager.share(share);
        HashMap<String, String> invite = new HashMap<>();
        invite.put(TextDecoder.decode(new byte[]{}, 79), "1");
        manager.invite(invite);
        // The main looper is idled before the list is read, so any work the manager posts to it
        // has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[login LoginCallback, login 2, info, info 5, logout, share, invite]", calls.toString());
        assertEquals("u1", manager.getLoginResult(1).get("openid"));
        assertEquals(null, manager.getLoginResult(2));
    }

    // User info comes back as a map; share and permission answers reach the game.
    @Test
    public void userInfoShareAndPermissionAnswersComeBack() {
        ByteArrayOutputStream game = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(game, true));
        HashMap<String, String> share = new HashMap<>();
        share.put(StringDecoder.decode(new byte[]{}, 176), "1");
        manager.share(share);
        shadowOf(Looper.getMainLooper()).idle();
        // Agent answers the permission request at once, so the granted map is printed before
        // System.out is restored on the next line.
        manager.askPeopleForSomething(3, new String[]{"camera"}, "m", "i", 1);
        System.setOut(out);

        assertEquals("n1", manager.getUserInfo(1).get("nickname"));
        assertTrue(game.toString().contains("game: bCpjgY [0]"));
        assertTrue(game.toString().contains("game: CCBxmXSoVQak [{granted=1}]"));
    }

    // The game activity's life cycle, handed on through the start's module slot, reaches each agent under the matching name.
    @Test
    public void lifecycleReachesTheAgentUnderItsOwnName() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The module slot is read after loadAgent ran in setup. Each life-cycle call on it is
        // recorded by the agent in the order made.
        IntegralModules.ModuleCallback module = IntegralModules.socialCallback;
        module.onCreate(activity);
        module.onResume(activity);
        module.onPause(activity);
        module.onActivityResult(activity, 7, 0, null);
        // This call takes only the intent, while the agent's form also takes an activity; the
        // agent still records intent.
        module.onNewIntent(new Intent());
        assertEquals("[create, resume, pause, result 7, intent]", calls.toString());
    }
}
