/*
 * Stand-in for the host's API: the model of a mode, as the host reads it to generate code.
 */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Initializer;

import java.util.List;

public interface ModuleConfigurationModel {

    /** @return the module's name in the generated code: its type and instance */
    String getName();

    List<Initializer> getInitializers();
}
