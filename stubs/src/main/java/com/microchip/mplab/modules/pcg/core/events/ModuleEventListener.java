/*
 * Stand-in for the host's API: a listener to the events of modules.
 */
package com.microchip.mplab.modules.pcg.core.events;

public interface ModuleEventListener {

    void moduleChanged(ModuleEvent me);
}
