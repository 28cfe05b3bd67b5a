/*
 * Abstract type joining AbstractDataHandle with ExtendedJourney; declares no members itself.
 */
package app.brirovex;

import app.api.ExtendedJourney;

public abstract class TalnolorDataHandle extends AbstractDataHandle implements ExtendedJourney
{
}
