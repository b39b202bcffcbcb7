/*
 * Stand-in for the host's API: a module of the device, made from its module data.
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.ModuleData;
import com.microchip.mplab.modules.pcg.core.events.ModuleEvent;

public class Module {

    private final ModuleData moduleData;
    /** The mode created for this module; set by ModuleMode. */
    ModuleMode mode;

    public Module(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public String getName() {
        return moduleData.getName();
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    /**
     * The host's side of a module (a comparator, say) starting or stopping to use this one.
     */
    public void setUsedBy(String usingModule, boolean used) {
        mode.usingModulesChanged(new ModuleEvent(this, used ? "addedUsingModule" : "removedUsingModule", null, usingModule));
    }
}
