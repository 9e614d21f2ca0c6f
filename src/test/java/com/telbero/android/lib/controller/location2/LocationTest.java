package com.telbero.android.lib.controller.location2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.telbero.android.RecordingWebViewShadow;
import com.telbero.android.lib.controller.ServicePages;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location the pages and the server ask for with the requestLocation command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
public class LocationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ServicePages app = new ServicePages();
    private SGWebView page;

    @Before
    public void startApp() throws Exception {
        app.start(folder.newFolder());
        page = app.readyPage("start");
    }

    @After
    public void stopApp() throws Exception {
        app.stop();
    }

    @Test
    public void aPageGetsTheFirstFixWithinTheAccuracyOnceThePermissionIsGranted() throws Exception {
        app.pageSends(page, "1.0", "[{'c':'requestLocation','p':{'minAccuracy':50,'timeout':10}}]");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        ServicePages.idle();
        report(fix(100f));
        assertFalse(ServicePages.got(page, "setLocation"));
        report(fix(20f));

        JSONObject location = ServicePages.lastEvent(page, "setLocation").getJSONObject(0);
        assertEquals(13.4, location.getDouble("longitude"), 1e-9);
        assertEquals(52.5, location.getDouble("latitude"), 1e-9);
        assertEquals(20.0, location.getDouble("accuracy"), 1e-6);
    }

    @Test
    public void whenThePermissionIsDeniedNoUpdatesAreRequested() throws Exception {
        app.pageSends(page, "1.0", "[{'c':'requestLocation','p':{'minAccuracy':50,'timeout':10}}]");
        app.activity.onRequestPermissionsResult(5, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        ServicePages.idle();

        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertTrue(shadowOf(locationManager).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
        assertFalse(ServicePages.got(page, "setLocation"));
    }

    @Test
    public void aSecondRequestWhileOneIsPendingKeepsTheUpdatesUntilItsOwnTimeout() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.pageSends(page, "1.0", "[{'c':'requestLocation','p':{'minAccuracy':50,'timeout':2}}]");
        app.pageSends(page, "1.0", "[{'c':'requestLocation','p':{'minAccuracy':50,'timeout':10}}]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertFalse(ServicePages.got(page, "setLocation"));

        report(fix(20f));
        assertEquals(52.5, ServicePages.lastEvent(page, "setLocation").getJSONObject(0).getDouble("latitude"), 1e-9);
    }

    @Test
    public void withoutAFixBeforeTheTimeoutThePageGetsAnEmptySetLocation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.pageSends(page, "1.0", "[{'c':'requestLocation','p':{'minAccuracy':50,'timeout':2}}]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(ServicePages.got(page, "setLocation"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(new JSONArray().toString(), ServicePages.lastEvent(page, "setLocation").toString());
    }

    @Test
    public void askedByTheServerTheFixGoesToTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.serverSends("{'ver':'1.0','cmds':[{'c':'requestLocation','p':{}}]}");
        report(fix(20f));

        String setLocation = app.received("setLocation");
        assertTrue(setLocation, setLocation.contains("52.5") && setLocation.contains("13.4"));
    }

    private static Location fix(float accuracy) {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        location.setAccuracy(accuracy);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The network provider reports a fix, a second after the last one (the request's interval). */
    private static void report(Location location) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(location);
        ServicePages.idle();
    }
}
