/*
 * Checks how role reports sent through submitData reach the game's model and the three analytics
 * log tags, and how a purchase event picks up the role, passport and order. role builds the report
 * JSON with a chosen server id and level. events reads, then clears, the captured analytics lines,
 * so each call sees only what was logged since the previous one. assertEvents compares their count
 * and prefixes in order. Report types 0, 1 and 2 each fire one event per tag, while another type
 * only updates the user.
 */
package com.ta2.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.analytics.EventTracker;
import app.model.GameConfig;
import app.model.GameRole;
import app.model.UserInfo;

import com.zenleria.spartans.GameHarness;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class RoleEventsTest extends GameHarness {
    private final TPluginChannel channel = TPluginChannel.getInstance();

    private static String role(int serverId, int level) {
        // Only server_id and role_level vary; role id 77 and name Leonidas are what the assertions
        // below look for.
        return "{\"server_id\":" + serverId + ",\"server_name\":\"Sparta\",\"role_id\":77,\"role_name\":\"Leonidas\",\"role_level\":" + level
                + ",\"vip_level\":2,\"free_token\":0,\"party_name\":\"300\",\"role_create_time\":1,\"role_levelup_time\":2}";
    }

    /** The events the three analytics stand-ins logged since the last call. */
    private static List<String> events() {
        List<String> events = ShadowLog.getLogs().stream()
                .filter(l -> List.of("AppsFlyer", "Facebook", "Firebase").contains(l.tag))
                .map(l -> l.tag + " " + l.msg).collect(Collectors.toList());
        // Clearing turns the log into a cursor: one events() call before the step under test
        // discards earlier output, as each test does.
        ShadowLog.clear();
        return events;
    }

    private static void assertEvents(List<String> events, String... starts) {
        // The count must match exactly, with the whole list as the failure message, before each
        // entry is checked against its expected prefix.
        assertEquals(events.toString(), starts.length, events.size());
        for (int i = 0; i < starts.length; i++) {
            assertTrue(events.get(i), events.get(i).startsWith(starts[i]));
        }
    }

    @Test
    public void eachRoleReportReachesItsEvents() {
        UserInfo.setPassport("P1");
        // Discards what launch and the passport change logged, so only the report's own events are
        // counted.
        events();
        channel.submitData(0, role(50050001, 19));
        // The report sets the server code from server_id; the two ids used here give different
        // codes.
        assertEquals("fahphsen999", GameRole.getServerCode());
        List<String> login = events();
        assertEvents(login, "Facebook fb_mobile_achievement_unlocked", "Firebase login", "AppsFlyer af_role_login");
        // The first event carries the server code, the role id 77, the passport P1 and the game
        // name as its parameters.
        assertTrue(login.get(0).contains("fb_search_string=fahphsen999") && login.get(0).contains("fb_max_rating_value=77")
                && login.get(0).contains("fb_content_id=P1") && login.get(0).contains("fb_description=spartans"));

        channel.submitData(1, role(50050012, 1));
        assertEquals("fahphsen11", GameRole.getServerCode());
        assertEquals("1", GameRole.getLevel());
        assertEvents(events(), "Facebook fb_mobile_complete_registration", "Firebase sign_up", "AppsFlyer af_register");

        channel.submitData(2, role(50050012, 19));
        // At level 19 only the level events fire; the report at level 20 adds the tutorial
        // completion events after them, three per report.
        assertEvents(events(), "Facebook fb_mobile_level_achieved", "Firebase level_up", "AppsFlyer af_level");
        channel.submitData(2, role(50050012, 20));
        List<String> level20 = events();
        assertEvents(level20, "Facebook fb_mobile_level_achieved", "Firebase level_up", "AppsFlyer af_level",
                "Facebook fb_mobile_tutorial_completion", "Firebase tutorial_complete", "AppsFlyer af_tutorial_complete");
        assertTrue(level20.get(0).contains("fb_level=20"));
        assertTrue(level20.get(1).contains("level=20"));
        assertEquals("Leonidas", GameRole.getRoleName());
    }

    @Test
    public void anotherReportTypeOnlyUpdatesTheRole() {
        String level = GameRole.getLevel();
        events();
        channel.submitData(5, role(50050003, 42));
        // Type 5 is none of 0, 1 or 2: the channel's user takes the new level and name, but
        // GameRole's level stays as it was and no event is logged.
        assertEquals(42, channel.user.getRoleLevel());
        assertEquals("Leonidas", channel.user.getRoleName());
        assertEquals(level, GameRole.getLevel());
        assertEquals(List.of(), events());
    }

    @Test
    public void eventParametersCarryTheRolePassportAndOrder() throws Exception {
        // Sets the role that the purchase parameters read: role 77 on server code fahphsen999 at
        // level 19.
        channel.submitData(0, role(50050001, 19));
        UserInfo.setPassport("P2");
        GameConfig.getInstance().setOrderId("TS1001-cp9");
        GameConfig.getInstance().setItemCode("spartans.gem60");
        events();
        // A purchase of 1.99 logs one event on each of two tags only, each carrying the values set
        // above.
        EventTracker.getInstance().trackPurchaseDefault(activity, "1.99");
        List<String> purchase = events();
        assertEvents(purchase, "Facebook purchase 1.99 USD", "AppsFlyer af_purchase");
        assertTrue(purchase.get(0).contains("fb_content_type=TS1001-cp9") && purchase.get(0).contains("fb_content_id=P2"));
        for (String value : new String[]{"roleId=77", "serverCode=fahphsen999", "level=19", "roleName=Leonidas",
                "passPort=P2", "itemCode=spartans.gem60", "orderID=TS1001-cp9", "appVersion=1", "af_revenue=1.99"}) {
            assertTrue(value, purchase.get(1).contains(value));
        }
        // The toast appears after the purchase call has returned, so the looper is pumped until it
        // shows.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }
}
