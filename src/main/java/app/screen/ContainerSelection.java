/*
 * Records the content a screen supplies for each of its container types. The constructor fixes
 * which types exist. putDetails and putMain each call their factory only when their type is among
 * them, and store the result in an insertion-ordered map. The factory runs lazily, so it is never
 * invoked for an unavailable type. Calling the same method again replaces the earlier content, and
 * the boolean result tells the caller whether anything was stored.
 */
package app.screen;

import app.util.NullChecks;

import de.talnolor.app.container.ContainerContent;
import de.talnolor.app.container.ContainerType;

import kotlin.jvm.functions.Function0;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the contents of the available containers of a screen.
 */
public final class ContainerSelection
{
    public final Collection<ContainerType> availableContainers;
    public final Map<ContainerType, ContainerContent> containerDetails;
    public final String name;

    public ContainerSelection(String s, Collection<? extends ContainerType> collection)
    {
        NullChecks.throwNpeIfNullParam(collection, "availableContainers");
        name = s;
        availableContainers = (Collection<ContainerType>) collection;
        // LinkedHashMap keeps the entries in the order they were put, for example MAIN before
        // DETAILS if putMain ran first.
        containerDetails = new LinkedHashMap<>();
    }

    public final boolean putDetails(Function0<? extends ContainerContent> function0)
    {
        ContainerType containertype = ContainerType.DETAILS;
        boolean flag = availableContainers.contains(containertype);
        if(flag)
        {
            ContainerContent containercontent = (ContainerContent)function0.invoke();
            containerDetails.put(containertype, containercontent);
        }
        // false means the factory was not called and nothing was stored.
        return flag;
    }

    public final boolean putMain(Function0<? extends ContainerContent> function0)
    {
        ContainerType containertype = ContainerType.MAIN;
        boolean flag = availableContainers.contains(containertype);
        if(flag)
        {
            ContainerContent containercontent = (ContainerContent)function0.invoke();
            containerDetails.put(containertype, containercontent);
        }
        return flag;
    }
}
