/*
 * Abstract base that implements JourneySection and adds no members.
 */
package app.brirovex;

import app.api.JourneySection;

public abstract class AbstractDataHandle implements JourneySection
{

}
