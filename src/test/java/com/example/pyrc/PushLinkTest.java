/*
 * Feeds push links of kind leixing=1 to 7 into Main's launch intent, and kinds 1 to 5 into
 * MainShow's, then checks which page each kind opens. Main opens the page in a MainShow with appid
 * added, and for chat kinds 6 and 7 also selects the chat tab and loads its list. MainShow opens
 * kinds 1 to 5 with target_id kept and no appid.
 */
package com.example.pyrc;

import android.app.Activity;
import android.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: a push's link, index.asp?target_id=mipush&leixing=N, opens the page of kind N. */
public class PushLinkTest extends AppHarness {
    /**
     * leixing is left empty so the loops can append the kind number; rcid=42 reappears as uid=42
     * in kind 5, and nameid=3 and tnameid=9 reappear in the chat kinds.
     */
    static final String PUSH = SITE + "index.asp?target_id=mipush&rcid=42&nameid=3&tnameid=9&leixing=";

    /**
     * Expects some activity to have been started; if none was, this throws a NullPointerException
     * instead of failing an assert.
     */
    static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getString("url");
    }

    @Test
    public void mainOpensThePageOfEachKindAndTheChatTabForChats() {
        // Indexed by kind, with slot 0 unused; kinds 6 and 7 open the same chat page.
        String[] pages = {null, "company/jianli_income.asp?", "manage/mianshi_manage.asp?", "company/mailbox.asp?",
                "manage/maillist_corp.asp?", "company/rcshow.asp?uid=42&", "chat/?nameid=3&tnameid=9&", "chat/?nameid=3&tnameid=9&"};
        for (int n = 1; n <= 7; n++) {
            // Resetting this keeps the previous round's tab from satisfying this round's
            // instanceof check.
            pyrc_Config.currentFragment = new Fragment(); // each push starts the app afresh
            Main main = Robolectric.buildActivity(Main.class, page(Main.class, PUSH + n)).setup().get();
            idle();
            assertTrue(n + ": " + pyrc_Config.currentFragment, opened(main).startsWith(SITE + pages[n] + "appid="));
            if (n < 6) {
                assertTrue(pyrc_Config.currentFragment instanceof mainFragment);
            } else {
                assertTrue(pyrc_Config.currentFragment instanceof ThirdFragment);
                // Kind 6 lists the company's chats and kind 7 the member's.
                String chats = n == 6 ? "company/ChatList.asp?appid=" : "manage/ChatList.asp?appid=";
                assertTrue(loaded(ThirdFragment.mWebView).startsWith(SITE + chats));
            }
        }
    }

    @Test
    public void showOpensThePageOfEachKind() {
        startMain();
        // Only kind 1 gets an extra & after target_id=.
        String[] pages = {null, "company/jianli_income.asp?target_id=&", "manage/mianshi_manage.asp?target_id=",
                "company/mailbox.asp?target_id=", "manage/maillist_corp.asp?target_id=", "company/rcshow.asp?uid=42&target_id="};
        for (int n = 1; n <= 5; n++) {
            assertEquals(SITE + pages[n], opened(startShow(PUSH + n)));
        }
    }
}
