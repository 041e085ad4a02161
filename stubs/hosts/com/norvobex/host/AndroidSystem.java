package com.norvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parts of Android's system that Robolectric leaves to the host, played for the start and the
 * tests: the app's task in the activity manager (its top activity is the screen resumed last), a
 * default notification sound, SoLoader without native library folders (its test mode, for Fresco),
 * and the services the app starts, each created and started (onCreate, then onStartCommand, back
 * to back) as the system runs them, and destroyed when the app stops them.
 */
public final class AndroidSystem {
    private final Application app;
    private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
    private int startId;

    private AndroidSystem(Application app) {
        this.app = app;
    }

    /** Brings up the system's part for the application (once per application). */
    public static AndroidSystem install(Application app) {
        final AndroidSystem system = new AndroidSystem(app);
        SoLoader.setInTestMode();
        // the device's notification sound (Settings.System.DEFAULT_NOTIFICATION_URI): Robolectric's
        // media player opens only sources it is told about, here a tenth of a second of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // the app's task, as the launcher started it
        system.task(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent());
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                system.task(activity.getComponentName());
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        return system;
    }

    /** The app's task in the activity manager, with the activity on top. */
    private void task(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        task.numActivities = 1;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** Runs the service starts and stops the app has asked for since the last call. */
    public void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<? extends Service> running = running(intent.getComponent().getClassName());
            if (running == null) {
                Class<? extends Service> cls;
                try {
                    cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.add(Robolectric.buildService(cls, intent).create().startCommand(0, ++startId));
            } else {
                running.withIntent(intent).startCommand(0, ++startId);
            }
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = running(intent.getComponent().getClassName());
            if (running != null) {
                services.remove(running);
                running.destroy();
            }
        }
    }

    /** Destroys the services still running (the end of a run). */
    public void stopServices() {
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        services.clear();
    }

    private ServiceController<? extends Service> running(String className) {
        for (ServiceController<? extends Service> service : services) {
            if (service.get().getClass().getName().equals(className)) {
                return service;
            }
        }
        return null;
    }
}
