package com.norvobex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.facebook.soloader.SoLoader;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The parts of Android's system that Robolectric leaves to the host, played for the start and the
 * tests: the app's task in the activity manager (its top activity is the screen resumed last), a
 * default notification sound, SoLoader without native library folders (its test mode, for Fresco),
 * the content providers of the manifest, created at the start as the system creates them, the
 * device's media store (DeviceMediaStore), the camera app (takePicture), and the services the app
 * starts, each created and started (onCreate, then onStartCommand, back to back) as the system runs
 * them, and destroyed when the app stops them, in the order the app asked.
 */
public final class AndroidSystem {
    private final Application app;
    private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
    /** The app's service starts (true) and stops (false), in the order it asked for them. */
    private final List<Object[]> requests = new ArrayList<Object[]>();
    private int startId;

    private AndroidSystem(Application app) {
        this.app = app;
    }

    /** Brings up the system's part for the application (once per application). */
    public static AndroidSystem install(Application app) {
        final AndroidSystem system = new AndroidSystem(app);
        SoLoader.setInTestMode();
        // a new process: its singletons start empty, not holding an earlier test's application (the
        // app's preferences and IM message handler, which would log in with an earlier test's saved
        // account), the receivers of its screens or the file provider's roots in its folders
        ReflectionHelpers.setStaticField(com.norvobex.utile.SharedPreferencesUtil.class, "uniqueInstance", null);
        ReflectionHelpers.setStaticField(com.norvobex.manager.MsgHandler.class, "instance", null);
        ReflectionHelpers.setStaticField(android.support.v4.content.LocalBroadcastManager.class, "mInstance", null);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        // unbinding calls no onServiceDisconnected on Android (NIM unbinds its unserved service after 15 s)
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // the device's notification sound (Settings.System.DEFAULT_NOTIFICATION_URI): Robolectric's
        // media player opens only sources it is told about, here a tenth of a second of sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // the app's providers, as the system creates them when the app starts (Robolectric creates a
        // manifest's provider when it is first asked for, once: the application asks for IssContentProvider)
        try {
            for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0]).release();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // the device's media store: its albums
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        // Robolectric keeps the app's service starts and stops in two queues; the system runs them
        // in the order the app asked (a stop followed by a start leaves the service running)
        system.record("startedServices", true);
        system.record("stoppedServices", false);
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

    /** Runs the service starts and stops the app has asked for since the last call, in its order. */
    public void runServices() {
        Object[] request;
        while ((request = next()) != null) {
            Intent intent = (Intent) request[1];
            ServiceController<? extends Service> running = running(intent.getComponent().getClassName());
            if (!(Boolean) request[0]) {
                if (running != null) {
                    services.remove(running);
                    running.destroy();
                }
            } else if (running == null) {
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
    }

    private Object[] next() {
        synchronized (requests) {
            return requests.isEmpty() ? null : requests.remove(0);
        }
    }

    /** Makes the shadows' queue of starts (or stops) add each request, as it comes, to the ordered list too. */
    private void record(String queue, final boolean start) {
        try {
            Field field = ShadowInstrumentation.class.getDeclaredField(queue);
            field.setAccessible(true);
            Object shadow = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            @SuppressWarnings("unchecked")
            List<Intent.FilterComparison> asked = (List<Intent.FilterComparison>) field.get(shadow);
            for (Intent.FilterComparison intent : asked) {
                requests.add(new Object[]{start, intent.getIntent()});
            }
            field.set(shadow, new ArrayList<Intent.FilterComparison>(asked) {
                @Override
                public boolean add(Intent.FilterComparison intent) {
                    synchronized (requests) {
                        requests.add(new Object[]{start, intent.getIntent()});
                    }
                    return super.add(intent);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The device's camera app, answering the activity's request (ACTION_IMAGE_CAPTURE): a photo
     * written to the request's EXTRA_OUTPUT through the content resolver, then RESULT_OK.
     */
    public void takePicture(Activity activity) throws IOException {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        OutputStream out = app.getContentResolver().openOutputStream((Uri) request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        try {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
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
