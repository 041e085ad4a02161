// Stand-in for Apache Cordova Android (org.apache.cordova:framework; the served versions are AndroidX
// and lack the patched members the app calls), Activity-based, with no JavaScript engine:
// reads res/xml/config.xml: each <feature name> with its <param name="android-package">, and the
// <preference name value> entries.
package org.apache.cordova;

import android.content.Context;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConfigXmlParser {
    private static final String TAG = "ConfigXmlParser";
    private String launchUrl = "file:///android_asset/www/index.html";
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>(20);
    private final List<String> pluginClasses = new ArrayList<>();

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    /** The simple class names of the plugins config.xml names (e.g. "SXBasicPlugin"). */
    public List<String> getPluginclass() {
        return pluginClasses;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    /** Finds config.xml among the resources of the context's package or of its class's packages. */
    public void parse(Context action) {
        int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
        String pkg = action.getClass().getName();
        // Cordova first looks config.xml up under the package of the context's class and then
        // under getPackageName(). This stub tries getPackageName() first and then each shorter
        // prefix of the class name, so it can find a config.xml that Cordova would miss.
        while (id == 0 && pkg.lastIndexOf('.') > 0) {
            pkg = pkg.substring(0, pkg.lastIndexOf('.'));
            id = action.getResources().getIdentifier("config", "xml", pkg);
        }
        if (id == 0) {
            Log.e(TAG, "res/xml/config.xml is missing!");
            return;
        }
        parse(action.getResources().getXml(id));
    }

    public void parse(XmlPullParser xml) {
        String service = null, pluginClass = null;
        boolean onload = false, inFeature = false;
        try {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = xml.getName();
                    if ("feature".equals(name)) {
                        inFeature = true;
                        service = xml.getAttributeValue(null, "name");
                    } else if (inFeature && "param".equals(name)) {
                        String paramType = xml.getAttributeValue(null, "name");
                        if ("service".equals(paramType)) {
                            service = xml.getAttributeValue(null, "value");
                        } else if ("package".equals(paramType) || "android-package".equals(paramType)) {
                            pluginClass = xml.getAttributeValue(null, "value");
                        } else if ("onload".equals(paramType)) {
                            onload = "true".equals(xml.getAttributeValue(null, "value"));
                        }
                    } else if ("preference".equals(name)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("content".equals(name) && xml.getAttributeValue(null, "src") != null) {
                        String src = xml.getAttributeValue(null, "src");
                        launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(xml.getName())) {
                    if (service != null && pluginClass != null) {
                        pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                        pluginClasses.add(pluginClass.substring(pluginClass.lastIndexOf('.') + 1));
                    }
                    service = null;
                    pluginClass = null;
                    onload = false;
                    inFeature = false;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "config.xml could not be read", e);
        }
    }
}
