/*
 * Checks how Utils.saveUserData treats the profile in Config and the list cached in internal
 * storage. Setup signs in the demo user and adds a cached list and an Instagram token. An answer
 * with the stored user id must keep every field it does not send, and one with a new id must empty
 * the old account's fields.
 */
package com.bratanor;

import android.app.Application;

import com.bratanor.Extra.Constants;
import com.bratanor.Extra.Utils;
import com.bratanor.customSPreference.Config;
import com.bratanor.utility.InternalStorage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.*;

/** Utils.saveUserData into Config: the same user keeps what it had, a different one starts clean. */
public class UserDataTest extends ServerTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void demoWithCacheAndToken() throws Exception {
        signInDemo();
        // A one-item list under FLD_DATA, so each test can tell whether the cached data survived.
        InternalStorage.writeObject(app, Constants.FLD_DATA, new ArrayList<>(Collections.singletonList("product")));
        Config.setInstagramToken("insta-token");
        Config.savePreferencese();
    }

    @Test
    public void sameUser_updatesGivenKeys_keepsTheRest() throws Exception {
        // Reusing the stored user id is what marks this answer as the same user.
        Utils.saveUserData(new JSONObject().put("user_id", Config.getUserId())
                .put("firstname", "Dee").put("lastname", JSONObject.NULL), app);
        assertEquals("Dee", Config.getFirstName());
        assertEquals("demo@bratanor.test", Config.getEmail());
        assertEquals("DEMO1", Config.getRefralCode());
        assertEquals("insta-token", Config.getInstagramToken());
        assertEquals(Collections.singletonList("product"), InternalStorage.readObject(app, Constants.FLD_DATA));
    }

    @Test
    public void differentUser_clearsOldData() throws Exception {
        // The nanoTime suffix keeps this id different from the demo user's.
        Utils.saveUserData(new JSONObject().put("user_id", "other-" + System.nanoTime())
                .put("email", "other@bratanor.test"), app);
        assertEquals("other@bratanor.test", Config.getEmail());
        assertTrue(Config.getRefralCode().isEmpty());
        assertTrue(Config.getPassword().isEmpty());
        assertTrue(Config.getInstagramToken().isEmpty());
        assertEquals(new ArrayList<>(), InternalStorage.readObject(app, Constants.FLD_DATA));
    }
}
