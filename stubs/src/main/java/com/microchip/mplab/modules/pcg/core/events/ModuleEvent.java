/*
 * Stand-in for the host's API: an event of a module, such as "addedUsingModule".
 */
package com.microchip.mplab.modules.pcg.core.events;

import java.beans.PropertyChangeEvent;

public class ModuleEvent extends PropertyChangeEvent {

    public ModuleEvent(Object source, String propertyName, Object oldValue, Object newValue) {
        super(source, propertyName, oldValue, newValue);
    }
}
