package app.display;

/** Told which two locations the user dropped onto each other (departure first). */
public interface DisplayListener {
    void onLocationPairSelected(Object departure, Object destination);
}
