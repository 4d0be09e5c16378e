package json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Optional;

/**
 * The app's one Gson instance, shared by every JSON read and write.
 */
public final class GsonHolder {
    private static final Gson GSON = new Gson();

    private GsonHolder() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Empty for null or empty text and for text that does not parse as the given class.
     */
    public static <T> Optional<T> fromJson(String json, Class<T> cls) {
        try {
            // Gson gives null for null or empty text, which becomes an empty Optional. Its parse
            // failures all extend JsonParseException.
            return Optional.ofNullable(GSON.fromJson(json, cls));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }
}
