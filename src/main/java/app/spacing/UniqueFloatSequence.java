/*
 * Hands out float values just above start + index that this instance has never returned before.
 * Each call begins at start + index + 0.01 and steps up by 0.01 until the value is not in
 * usedValues, then records it. For example, with start 0, nextValue(2) gives about 2.01 and a
 * second nextValue(2) gives about 2.02.
 */
package app.spacing;

import java.util.HashSet;
import java.util.Set;

public class UniqueFloatSequence {

    public Set<Float> usedValues = new HashSet<>();
    public final float start;

    public UniqueFloatSequence(float start) {
        this.start = start;
    }

    public float nextValue(int index) {
        float value = start + index;

        do {
            value += 0.01f;
        } while (usedValues.contains(value));
        usedValues.add(value);
        return value;
    }
}
