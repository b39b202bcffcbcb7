/*
 * Stand-in for the host's API: a change of the host's own settings; no job sends one.
 */
package com.microchip.mplab.modules.pcg.core.events;

public class PCGEvent {
}
