/*
 * Empty interface; an implementer needs no methods to satisfy it.
 */
package com.quamelin.uuband.viewInterface;

public interface IMatchActivity {
}
