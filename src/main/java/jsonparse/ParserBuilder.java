package jsonparse;

import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Builds a Parser with custom type adapters (JsonDeserializer, JsonSerializer, TypeAdapter).
 */
public class ParserBuilder {
    public final GsonBuilder builder = new GsonBuilder();

    public ParserBuilder registerAdapter(Type type, Object adapter) {
        builder.registerTypeAdapter(type, adapter);
        return this;
    }

    public Parser build() {
        return new Parser(builder.create());
    }
}
