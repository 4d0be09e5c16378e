/*
 * Stand-in for the maker's animation-scene parser (com.hihonor.hnanimscene): reads the app's
 * res/xml/<scene>.xml into parameter values. The file holds
 * <scenes version="0"><group name=".."><scene name=".."><param key=".." value=".."/></scene></group></scenes>;
 * a value is a literal or a "type:package/name" resource reference. Returns null when the app has
 * no such file or it cannot be read.
 */
package com.hihonor.hnanimscene.sceneparser;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class SceneXmlParser {
    private static final String TAG = "SceneXmlParser";

    private SceneXmlParser() {
    }

    public static Map<SceneParamKey, String> parse(Context context, String sceneName) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(sceneName, "xml", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        Map<SceneParamKey, String> params = new HashMap<>();
        String version = "0";
        String group = null;
        String scene = null;
        try (XmlResourceParser parser = resources.getXml(resId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "scenes":
                        String declared = parser.getAttributeValue(null, "version");
                        version = declared == null ? version : declared;
                        break;
                    case "group":
                        group = parser.getAttributeValue(null, "name");
                        break;
                    case "scene":
                        scene = parser.getAttributeValue(null, "name");
                        break;
                    case "param":
                        SceneParamKey key = new SceneParamKey();
                        key.setVersion(version);
                        key.setXmlName(sceneName);
                        key.setGroup(group);
                        key.setScene(scene);
                        key.setKey(parser.getAttributeValue(null, "key"));
                        params.put(key, parser.getAttributeValue(null, "value"));
                        break;
                    default:
                        break;
                }
            }
        } catch (XmlPullParserException | IOException | Resources.NotFoundException e) {
            Log.e(TAG, "cannot read scene " + sceneName + ": " + e.getMessage());
            return null;
        }
        return params;
    }
}
