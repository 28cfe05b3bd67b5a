/*
 * Mutable option bag for planning, with public fields and declared defaults; both constructors
 * leave every field at its declared default.
 */
package app.api;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unused")
public class PlanOptions {

    public List<String> excludedProducts = new LinkedList<>();
    public int minTransfers = 1;
    public int maxTransfers = 0;
    public float walkSpeed = 0;
    public int timeout = 0;

    public PlanOptions() {
    }

    public PlanOptions(PlanOptionsBuilder b) {
    }
}
