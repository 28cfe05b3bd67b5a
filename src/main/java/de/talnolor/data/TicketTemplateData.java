/*
 * Pairs a ticket template type with a map of extra string values; only template is null-checked,
 * so extras may be null and is stored as given.
 */
package de.talnolor.data;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class TicketTemplateData {

    public final TemplateType template;
    public final Map<String, String> extras;

    public TicketTemplateData(TemplateType template, Map<String, String> extras) {
        Intrinsics.checkNotNullParameter(template, "template");
        this.template = template;
        this.extras = extras;
    }

    public enum TemplateType {
        BOOKEE, STATION;
    }
}
