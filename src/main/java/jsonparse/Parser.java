/*
 * Wraps Gson's fromJson so that malformed JSON surfaces as a checked ParseException; the
 * no-argument constructor uses a plain Gson with no custom adapters.
 */
package jsonparse;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Reader;

/**
 * Reads JSON into objects with Gson.
 */
public class Parser {
    public final Gson gson;

    public Parser() {
        this(new Gson());
    }

    public Parser(Gson gson) {
        this.gson = gson;
    }

    public <T> T parse(Reader reader, Class<T> type) throws ParseException {
        try {
            return gson.fromJson(reader, type);
        } catch (JsonParseException e) {
            throw new ParseException(e);
        }
    }
}
