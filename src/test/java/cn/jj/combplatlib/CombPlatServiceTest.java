package cn.jj.combplatlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import cn.jj.combplatlib.client.Binding;
import cn.jj.combplatlib.client.CombClient;
import cn.jj.combplatlib.client.CombPlatServiceHelper;
import cn.jj.combplatlib.service.JJCombPlatService;
import cn.jj.combplatlib.service.UserManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CombPlatServiceTest extends ServiceTestCase {
    /**
     * bindAndWait blocks, so it runs on its own thread while the main looper is idled every 10 ms,
     * which lets callbacks posted to the main looper run. If the thread ends without setting a
     * result, -1 is returned.
     */
    private int bindInBackground(final Binding binding) throws InterruptedException {
        final AtomicInteger result = new AtomicInteger(-1);
        Thread thread = new Thread(() -> result.set(CombPlatServiceHelper.bindAndWait(app, binding, 1000)));
        thread.start();
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void bindGetsTheServiceOnlyWithJointPackageAndTag() throws Exception {
        Binding binding = CombPlatServiceHelper.createBinding(app.getPackageName(), "tag");
        // A binding with the app's package and a tag gives 0 and fills binding.service.
        assertEquals(0, bindInBackground(binding));
        assertNotNull(binding.service);

        // An empty package gives 1.
        assertEquals(1, bindInBackground(CombPlatServiceHelper.createBinding("", "tag")));

        // An intent without the bind extra gets a null binder from onBind. Registering that null
        // binder then makes a bind with a valid package give 2.
        assertNull(service.onBind(new Intent()));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JJCombPlatService.class), service.onBind(new Intent()));
        assertEquals(2, bindInBackground(CombPlatServiceHelper.createBinding(app.getPackageName(), "tag")));
    }

    /**
     * Logs in as "tester" through CombClient and runs the main looper until the answer arrives.
     */
    private Answer login(String password) throws InterruptedException {
        Answer answer = new Answer();
        CombClient.getInstance(app).loginWithLoginName("tester", password, answer);
        return await(answer);
    }

    @Test
    public void loginThroughTheServiceSignsTheUserIn() throws Exception {
        // A wrong password answers 2001 and stores no user for the package.
        assertEquals(2001, login("wrong").code);
        assertNull(UserManager.getInstance().getUser(app.getPackageName()));

        Answer answer = login("tester123");
        assertEquals(0, answer.code);
        // The userId from the login answer must match both the client's field and the user that
        // UserManager stores.
        int userId = (Integer) answer.params.get("userId");
        assertEquals(userId, CombClient.getInstance(app).userId);
        assertEquals(userId, UserManager.getInstance().getUser(app.getPackageName()).userId);
    }

    @Test
    public void refreshAnswers920ForTheSignedInUserAnd921WithoutOne() throws Exception {
        Answer none = new Answer();
        // Without a signed-in user the answer is already set when the call returns, since it is
        // checked without await: code 921 with RC "922".
        service.directRefreshAccessToken("", none);
        assertEquals(921, none.code);
        assertEquals("922", none.params.get("RC"));

        int userId = (Integer) login("tester123").params.get("userId");
        Answer refreshed = new Answer();
        // With a user signed in, the answer arrives later, so await is needed, and it carries 920
        // and the user's id as a string.
        service.refreshAccessToken("", refreshed);
        assertEquals(920, await(refreshed).code);
        assertEquals(String.valueOf(userId), refreshed.params.get("UserID"));
        assertTrue(UserManager.getInstance().getUser(app.getPackageName()).isValid());

        Answer followUp = new Answer();
        // A client refresh after the service refresh answers 0 with UserID as the int id.
        CombClient.getInstance(app).refreshToken(1, 225282, followUp);
        assertEquals(0, await(followUp).code);
        assertEquals(userId, followUp.params.get("UserID"));
    }

    @Test
    public void batchMessagesNeedASignedInUser() throws Exception {
        Answer none = new Answer();
        // Before login, the answer is already 911 when the call returns.
        service.acquireBatchBroadMsg("{}", "", "", none);
        assertEquals(911, none.code);

        login("tester123");
        Answer messages = new Answer();
        CombClient.getInstance(app).acquireBatchBroadMsg(messages);
        assertEquals(0, await(messages).code);
        // After login, the batch answer's NormalResult text must contain "receiptID".
        assertTrue(String.valueOf(messages.params.get("NormalResult")).contains("receiptID"));
    }

    @Test
    public void aServerThatDoesNotAnswerGivesANetworkError() throws Exception {
        // Points the service at port 1, where no server is expected to answer, so login ends with
        // code 3.
        UserManager.getInstance().setPort(1);
        assertEquals(3, login("tester123").code);
    }
}
