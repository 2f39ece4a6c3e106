/*
 * Declares no fields or methods, so it carries no state or behavior.
 */
package com.talvitia.sududa;

public final class ResourceStubs
{
}
