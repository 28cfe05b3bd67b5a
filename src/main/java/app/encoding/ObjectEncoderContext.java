/*
 * Declares a chaining encoder sink: each method writes one named int, long or object value, keyed
 * by a FieldDescriptor or a plain name, and returns the context.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
    @Deprecated
    ObjectEncoderContext encodeNamedInt(String str, int value) throws IOException;

    ObjectEncoderContext encodeObject(FieldDescriptor fieldDescriptor, Object obj) throws IOException;

    @Deprecated
    ObjectEncoderContext encodeNamedObject(String str, Object obj) throws IOException;

    ObjectEncoderContext encodeLong(FieldDescriptor fieldDescriptor, long value) throws IOException;
}
