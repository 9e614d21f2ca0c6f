package com.telbero.android.lib.controller.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.gson.Gson;
import com.telbero.android.app.SGActivity;
import com.telbero.android.lib.config.AppConfig;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.controller.logging.ServerLogger;
import com.telbero.android.lib.controller.tracking.appsflyer.AppsFlyerTracker;
import com.telbero.android.lib.controller.tracking.facebook.FacebookTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsCommandsTest {

    private static final String ITEM = "{'type':'shoe','name':'Runner','id':'p1','priceNet':10.0,'priceGross':11.9,'currency':'EUR'}";

    private ActivityController<SGActivity> activity;

    @Before
    public void startApp() {
        AppEventsLogger.events.clear();
        AppsFlyerLib.getInstance().events.clear();
        GoogleAnalytics.getInstance(null).trackers.clear();
        AppConfig.apiServerUrl = "http://127.0.0.1:1/";
        ServerLogger.errorUrl = "http://127.0.0.1:1/applog/error";
        activity = Robolectric.buildActivity(SGActivity.class).setup();
    }

    @After
    public void forgetTrackers() throws Exception {
        FacebookTracker.resetInstance();
        Field instance = AppsFlyerTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the commands as the server sends them. */
    private static void send(String... commands) {
        Map<String, Object> collection = new Gson().fromJson("{'ver':'9.0','cmds':[" + String.join(",", commands) + "]}", Map.class);
        SGCommandHandler.getInstance().performCommandsFromCommandCollection(collection, null);
    }

    private static String command(String name, String parameters) {
        return "{'c':'" + name + "','p':" + parameters + "}";
    }

    private static List<String> facebookEvents() {
        List<String> names = new ArrayList<>();
        for (AppEventsLogger.LoggedEvent event : AppEventsLogger.events) {
            names.add(event.name);
        }
        return names;
    }

    private static List<String> appsFlyerEvents() {
        List<String> names = new ArrayList<>();
        for (AppsFlyerLib.TrackedEvent event : AppsFlyerLib.getInstance().events) {
            names.add(event.name);
        }
        return names;
    }

    private static boolean googleHit(String key, String value) {
        for (Map<String, String> hit : GoogleAnalytics.getInstance(null).trackers.get("UA-1").hits) {
            if (value.equals(hit.get(key))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachEnabledTrackerGetsEachEventAndOneWithTheFlagOffDoesNot() {
        send(command("analyticsAddFacebook", "{'trackerName':'fb','configureEvents':{'search':false}}"),
                command("analyticsAddAppsFlyer", "{'trackerName':'af','devKey':'dev-key'}"),
                command("analyticsAddGoogle", "{'trackerName':'ga','propertyId':'UA-1'}"),
                command("analyticsLogAddToCart", "{'items':[" + ITEM + "]}"),
                command("analyticsLogPurchase", "{'id':'o1','affiliation':'shop','revenueGross':11.9,'revenueNet':10.0,'tax':1.9,"
                        + "'shippingGross':0.0,'shippingNet':0.0,'currency':'EUR','items':[" + ITEM + "]}"),
                command("analyticsLogSearch", "{'query':'shoes','success':true,'type':'product'}"),
                command("analyticsLogPageview", "{'type':'page','id':'home','name':'Home'}"),
                command("analyticsLogEvent", "{'shortName':'tapped','category':'ui','action':'tap','name':'buy'}"),
                command("analyticsLogLogin", "{'type':'email'}"),
                command("analyticsLogUserTiming", "{'category':'load','action':'page','name':'home','value':1200}"),
                command("analyticsSetUserId", "{'userId':'u1','age':30}"),
                command("analyticsSetCustomValues", "{'customDimensions':[{'index':1,'value':'gold'}]}"),
                command("analyticsSetCampaignWithUrl", "{'url':'https://shop.example/?campaign=1'}"),
                command("analyticsSetSessionStart", "{'name':'main'}"));

        assertEquals(Arrays.asList("fb_mobile_activate_app", "fb_mobile_add_to_cart", "fb_mobile_purchase", "fb_mobile_content_view",
                "tapped", "fb_mobile_login", "fb_mobile_user_timing", "fb_mobile_campaign"), facebookEvents());
        assertEquals("buy", AppEventsLogger.events.get(4).parameters.getString("fb_content_id"));
        assertEquals("u1", AppEventsLogger.userId);
        assertEquals(Arrays.asList("af_add_to_cart", "af_purchase", "af_search", "af_content_view", "tapped", "af_login",
                "af_user_timing", "af_campaign"), appsFlyerEvents());
        assertTrue(googleHit("&ec", "cart") && googleHit("&ec", "purchase") && googleHit("&ec", "search"));
        assertTrue(googleHit("&t", "screenview") && googleHit("&ec", "ui") && googleHit("&ec", "login"));
        assertTrue(googleHit("&utc", "load") && googleHit("&cd1", "gold") && googleHit("&sc", "start"));
        assertEquals("u1", GoogleAnalytics.getInstance(null).trackers.get("UA-1").values.get("&uid"));
    }

    @Test
    public void restrictionsLimitAnEventToTheNamedTrackers() {
        send(command("analyticsAddFacebook", "{'trackerName':'fb'}"),
                command("analyticsAddGoogle", "{'trackerName':'ga','propertyId':'UA-1'}"),
                command("analyticsLogEvent", "{'shortName':'onlyGoogle','category':'white','action':'a','name':'n',"
                        + "'restrictions':{'blacklist':false,'trackers':['ga']}}"),
                command("analyticsLogEvent", "{'shortName':'notGoogle','category':'black','action':'a','name':'n',"
                        + "'restrictions':{'blacklist':true,'trackers':['ga']}}"));

        assertTrue(googleHit("&ec", "white"));
        assertFalse(googleHit("&ec", "black"));
        assertFalse(facebookEvents().contains("onlyGoogle"));
        assertTrue(facebookEvents().contains("notGoogle"));
    }

    @Test
    public void eventsLoggedBeforeATrackerReachItOnlyWhileBuffering() {
        send(command("analyticsLogSearch", "{'query':'early'}"),
                command("analyticsLogLike", "{'type':'post','id':'p1','network':'web'}"),
                command("analyticsAddFacebook", "{'trackerName':'fb'}"),
                command("analyticsEndBuffering", "{}"),
                command("analyticsAddGoogle", "{'trackerName':'ga','propertyId':'UA-1'}"));

        assertTrue(facebookEvents().containsAll(Arrays.asList("fb_mobile_search", "fb_mobile_like")));
        assertFalse(googleHit("&ec", "search"));
        assertFalse(googleHit("&sa", "like"));
    }

    @Test
    public void aRemovedTrackerGetsNoEventsAndResumeFlushesTheOthers() {
        send(command("analyticsAddFacebook", "{'trackerName':'fb'}"),
                command("analyticsAddGoogle", "{'trackerName':'ga','propertyId':'UA-1'}"),
                command("analyticsRemoveTracker", "{'trackerName':'ga'}"),
                command("analyticsLogEvent", "{'shortName':'afterRemoval','category':'ui','action':'a','name':'n'}"));
        int activations = AppEventsLogger.activations;

        activity.pause().resume();

        assertTrue(facebookEvents().contains("afterRemoval"));
        assertFalse(googleHit("&ec", "ui"));
        assertEquals(activations + 1, AppEventsLogger.activations);
    }

    @Test
    public void aTimingStartedAndEndedIsReportedInTheOrderOfAnImmediateTiming() {
        send(command("analyticsAddFacebook", "{'trackerName':'fb'}"),
                command("analyticsLogUserTiming", "{'category':'c','action':'a','name':'n','value':5}"),
                command("analyticsLogUserTimingStart", "{'category':'c','action':'a','name':'n'}"),
                command("analyticsLogUserTimingEnd", "{'category':'c','action':'a','name':'n'}"));

        List<String> timingIds = new ArrayList<>();
        for (AppEventsLogger.LoggedEvent event : AppEventsLogger.events) {
            if (event.name.equals("fb_mobile_user_timing")) {
                timingIds.add(event.parameters.getString("fb_timing_event_id"));
            }
        }
        assertEquals(Arrays.asList("c/a/n", "c/a/n"), timingIds);
    }
}
