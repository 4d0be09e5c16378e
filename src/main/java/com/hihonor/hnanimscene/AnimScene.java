/*
 * Resolves typed animation parameters for one named scene, addressed by group, scene and key. The
 * constructor runs init, which checks for an xml resource with the scene name in the androidhnext
 * package. If that resource exists, every lookup goes through AnimSceneEx.getParameter. Otherwise
 * the scene's xml is parsed once by SceneXmlParser into parsedParams, and each getParameter call
 * rewrites the shared queryKey before it either converts the stored string directly or resolves it
 * as a resource. Failures surface as ParameterInvalidException.
 */
package com.hihonor.hnanimscene;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.Map;

import com.hihonor.hnanimscene.sceneparser.SceneParamKey;
import com.hihonor.hnanimscene.sceneparser.SceneXmlParser;

public class AnimScene {
    private Context context;

    private String sceneName;

    /**
     * One key object is reused for every lookup: init fixes its version and xml name, and each
     * call overwrites its group, scene and key.
     */
    private SceneParamKey queryKey;

    /**
     * Set once in init, this decides which lookup path getParameter takes for the lifetime of the
     * object.
     */
    private boolean hasXmlResource;

    /**
     * This stays null when hasXmlResource is true, because init only parses the xml in the other
     * case.
     */
    private Map<SceneParamKey, String> parsedParams;

    public AnimScene(Context context, String scene) throws ParameterInvalidException {
        this.context = context;
        this.sceneName = scene;
        init();
    }

    private <T> T resolveparameter(String group, String scene, String key, TypeValue typevalue)
        throws ParameterInvalidException {
        // This must run first, because containsKey, getParsedValue and getResourceId all read the
        // entry for the key set here.
        setQueryKeys(group, scene, key);
        if (!this.parsedParams.containsKey(this.queryKey)) {
            throw new ParameterInvalidException("No such parameters.");
        }
        // values without a resource reference ("type:pkg/name") are parsed directly
        boolean isLiteral = !this.parsedParams.get(this.queryKey).contains(":")
                                && (typevalue != TypeValue.TYPE_INTERPOLATOR) ? true : false;
        // For example, "250" with TYPE_INT is parsed directly, while "pkg:integer/duration", or
        // any interpolator request, goes to the resource lookup.
        return isLiteral ? getParsedValue(typevalue) : getResourceValue(typevalue);
    }

    private <T> T queryAnimSceneParameter(String group, String scene, String key, TypeValue typevalue)
        throws ParameterInvalidException {
        // Each case passes the enum's numeric code (0 to 4) as the type selector. The result is
        // cast unchecked, so a mismatched T fails only where the caller uses it.
        switch (typevalue) {
            case TYPE_STRING: {
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, group, scene, key,
                    TypeValue.TYPE_STRING.getValue());
            }
            case TYPE_INT: {
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, group, scene, key,
                    TypeValue.TYPE_INT.getValue());
            }
            case TYPE_FLOAT: {
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, group, scene, key,
                    TypeValue.TYPE_FLOAT.getValue());
            }
            case TYPE_BOOLEAN: {
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, group, scene, key,
                    TypeValue.TYPE_BOOLEAN.getValue());
            }
            case TYPE_INTERPOLATOR: {
                return (T) AnimSceneEx.getParameter(this.context, this.sceneName, group, scene, key,
                    TypeValue.TYPE_INTERPOLATOR.getValue());
            }
            default: {
                throw new ParameterInvalidException("Invalid type value");
            }
        }
    }

    private <T> T getResourceValue(TypeValue typeValue) throws ParameterInvalidException {
        int resourceId = getResourceId();
        // getIdentifier returns 0 when no resource matches the name, type and package.
        if (resourceId == 0) {
            throw new ParameterInvalidException("get error resId = 0, please check parameter format");
        } else {
            switch (typeValue) {
                case TYPE_STRING: {
                    try {
                        return (T) this.context.getResources().getString(resourceId);
                    } catch (android.content.res.Resources.NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                }
                case TYPE_INT: {
                    try {
                        int tmpValue = this.context.getResources().getInteger(resourceId);
                        return (T) new Integer(tmpValue);
                    } catch (android.content.res.Resources.NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                }
                case TYPE_FLOAT: {
                    try {
                        // Float resources are read with Resources.getFloat; a
                        // NumberFormatException is also converted to ParameterInvalidException.
                        float tmpValue = this.context.getResources().getFloat(resourceId);
                        return (T) new Float(tmpValue);
                    } catch (Resources.NotFoundException | NumberFormatException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                }
                case TYPE_BOOLEAN: {
                    try {
                        return (T) new Boolean(this.context.getResources().getBoolean(resourceId));
                    } catch (android.content.res.Resources.NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                }
                case TYPE_INTERPOLATOR: {
                    try {
                        // An interpolator can only be built from a resource id, which is why
                        // resolveparameter never sends TYPE_INTERPOLATOR to getParsedValue.
                        return (T) AnimationUtils.loadInterpolator(this.context, resourceId);
                    } catch (android.content.res.Resources.NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                }
                default: {
                    throw new ParameterInvalidException("Invalid type value");
                }
            }
        }
    }

    private <T> T getParsedValue(TypeValue typeValue) throws ParameterInvalidException {
        String originalValue = this.parsedParams.get(this.queryKey);
        switch (typeValue) {
            case TYPE_STRING: {
                return (T) originalValue;
            }
            case TYPE_INT: {
                try {
                    // Only a lowercase "0x" prefix is read as hex: "0x1F" becomes "1F", which is
                    // parsed in base 16 to 31. Values above 0x7FFFFFFF throw
                    // NumberFormatException. Anything else is parsed as decimal, so "12" gives 12.
                    if(originalValue.startsWith("0x")) {
                        int hexValue = Integer.parseInt(this.parsedParams.get(this.queryKey).substring(2),16);
                        return (T) new Integer(hexValue);
                    }
                    return (T) new Integer(this.parsedParams.get(this.queryKey));
                } catch (android.content.res.Resources.NotFoundException e) {
                    throw new ParameterInvalidException(e.getMessage());
                } catch (NumberFormatException e) {
                    throw new ParameterInvalidException("NumberFormatException: " + e.getMessage());
                } catch (ClassCastException e) {
                    throw new ParameterInvalidException("ClassCastException: " + e.getMessage());
                }
            }
            case TYPE_FLOAT: {
                try {
                    // Text such as "1.5" or "2" parses; unparsable text becomes a
                    // ParameterInvalidException with the NumberFormatException message.
                    return (T) new Float(this.parsedParams.get(this.queryKey));
                } catch (NumberFormatException e) {
                    throw new ParameterInvalidException("NumberFormatException: " + e.getMessage());
                } catch (ClassCastException e) {
                    throw new ParameterInvalidException("ClassCastException: " + e.getMessage());
                } catch (android.content.res.Resources.NotFoundException e) {
                    throw new ParameterInvalidException(e.getMessage());
                }
            }
            case TYPE_BOOLEAN: {
                try {

                    // Only the exact strings "true" or "false" pass this check. Inputs such as "1"
                    // or "yes" are rejected, whereas the Boolean constructor alone would quietly
                    // turn them into false.
                    boolean isBoolean = (this.parsedParams.get(this.queryKey).equals("true"))
                                            || (this.parsedParams.get(this.queryKey).equals("false"));
                    if (isBoolean) {
                        return (T) new Boolean(this.parsedParams.get(this.queryKey));
                    } else {
                        throw new ParameterInvalidException("parameter is not a boolean value, please check.");
                    }
                } catch (android.content.res.Resources.NotFoundException e) {
                    throw new ParameterInvalidException(e.getMessage());
                }
            }
            default: {
                throw new ParameterInvalidException("Invalid type value");
            }
        }
    }

    private int getResourceId() throws ParameterInvalidException {
        // Splitting on ':' or '/' must yield exactly three parts, read as package, type and name.
        // For example, "pkg:integer/duration" gives ["pkg", "integer", "duration"], while
        // "integer/duration" gives two parts and is rejected.
        String[] parameters = this.parsedParams.get(this.queryKey).split("[:/]");
        if (parameters == null || parameters.length != 3) {
            throw new ParameterInvalidException("Incorrect parameter name.");
        }
        int resId;
        if (this.hasXmlResource) {
            resId = this.context.getResources().getIdentifier(parameters[2], parameters[1], parameters[0]);
        } else {
            resId = this.context.getResources().getIdentifier(parameters[2], parameters[1],
                this.context.getPackageName());
        }
        return resId;
    }

    private void checkXmlResource() {
        try {
            // The scene name is looked up as an xml resource in the androidhnext package. A
            // nonzero id selects the AnimSceneEx path for all later queries.
            int resId = this.context.getResources().getIdentifier(this.sceneName, "xml", "androidhnext");
            if (0 == resId) {
                this.hasXmlResource = false;
            } else {
                this.hasXmlResource = true;
            }
        } catch (InvalidParameterException e) {
            Log.d("AnimScene", "invalid parameters: " + e.getMessage());
            this.hasXmlResource = false;
        }
    }

    private void init() throws ParameterInvalidException {
        this.queryKey = new SceneParamKey();
        // Version and xml name stay fixed for this object; only group, scene and key change per
        // query.
        this.queryKey.setVersion("0");
        this.queryKey.setXmlName(this.sceneName);

        try {
            checkXmlResource();
            if (!this.hasXmlResource) {
                // The xml is parsed only here; every later getParameter call on the parsed path
                // reads this map.
                this.parsedParams = SceneXmlParser.parse(this.context, this.sceneName);
                if (this.parsedParams == null) {
                    throw new ParameterInvalidException("The parsed xml content is empty!");
                }
            }
        } catch (ParameterInvalidException | Resources.NotFoundException e) {
            throw new ParameterInvalidException(e.getMessage());
        }
    }

    private void setQueryKeys(String group, String scene, String key) {
        this.queryKey.setGroup(group);
        this.queryKey.setScene(scene);
        this.queryKey.setKey(key);
    }

    /**
     * The caller picks T and it is not checked, so it must match typevalue: String, Integer,
     * Float, Boolean, or the Interpolator that AnimationUtils returns.
     */
    public <T> T getParameter(String group, String scene, String key, TypeValue typevalue)
        throws ParameterInvalidException {
        // system scenes are served by the framework, otherwise from the locally parsed xml
        return (T) (hasXmlResource ? queryAnimSceneParameter(group, scene, key, typevalue)
                                   : resolveparameter(group, scene, key, typevalue));
    }
    /**
     * These are the requested result types. Each code is the selector handed to AnimSceneEx, and
     * it also picks the conversion branch on the parsed path.
     */
    public enum TypeValue{
        TYPE_STRING(0x00),
        TYPE_INT(0x01),
        TYPE_FLOAT(0x02),
        TYPE_BOOLEAN(0x03),
        TYPE_INTERPOLATOR(0x04);


        private int value = 0;
        private TypeValue(int value){
            this.value = value;
        }
        public int getValue() {
            return value;
        }
    }
}
