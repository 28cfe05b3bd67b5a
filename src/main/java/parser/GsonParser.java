package parser;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * Parses JSON text into a Gson tree. The constructor's number names the call site and does not
 * change the parsing.
 */
public final class GsonParser {
    public final int kind;

    public GsonParser(int kind) {
        this.kind = kind;
    }

    public JsonElement parse(String json) {
        return JsonParser.parseString(json);
    }
}
