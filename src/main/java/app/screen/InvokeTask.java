/*
 * Runs a stored function and requires it to return a non-null result. Both types do the same, and
 * any type other than 1 falls through default into case 0.
 */
package app.screen;

import app.util.NullChecks;

import kotlin.jvm.functions.Function0;

public final class InvokeTask implements Runnable
{
    public final int type;
    public final Function0 source;

    public InvokeTask(Function0 function0, int i)
    {
        type = i;
        if (i != 1)
            source = function0;
        else
            source = function0;
    }

    public final void run()
    {
        switch(type)
        {
        default:
        case 0:
            NullChecks.throwNpeIfNull(source.invoke(), "invoke(...)");
            break;

        case 1:
            NullChecks.throwNpeIfNull(source.invoke(), "invoke(...)");
            break;
        }
    }
}
