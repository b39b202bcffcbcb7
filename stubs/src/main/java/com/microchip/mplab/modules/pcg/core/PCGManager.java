/*
 * Stand-in for the host's API: the host's manager, with its pin manager (which pin a module holds)
 * and its code generation (the modes to generate, their templates rendered with FreeMarker).
 */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.elements.Pin;

import freemarker.template.Configuration;
import freemarker.template.TemplateException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PCGManager {

    private static final PCGManager manager = new PCGManager();

    private final Map<Pin, Module> pinOwners = new HashMap<>();
    private final Set<ModuleMode> generateList = new LinkedHashSet<>();

    public static PCGManager getManager() {
        return manager;
    }

    public boolean isPinAvailable(String function, Module module) {
        return freePin(function, module) != null;
    }

    /** @return a free pin of the device that serves the function, now held by the module, or null */
    public Pin requestPin(String function, Module module) {
        Pin pin = freePin(function, module);
        if (pin != null) {
            pinOwners.put(pin, module);
        }
        return pin;
    }

    public void releasePin(Pin pin) {
        pinOwners.remove(pin);
    }

    private Pin freePin(String function, Module module) {
        for (Pin pin : module.getModuleData().getPins()) {
            if (pin.isAlso(function) && !pinOwners.containsKey(pin)) {
                return pin;
            }
        }
        return null;
    }

    /** The pins that the module holds, as the host saves them. */
    public List<Pin> getPins(Module module) {
        List<Pin> pins = new ArrayList<>();
        for (Pin pin : module.getModuleData().getPins()) {
            if (pinOwners.get(pin) == module) {
                pins.add(pin);
            }
        }
        return pins;
    }

    /** The user gives the module a pin in the pin manager. */
    public String allocatePin(Pin pin, Module module) {
        pinOwners.put(pin, module);
        return module.mode.pinAllocated(pin);
    }

    /** The user takes a pin back from its module in the pin manager. */
    public void deallocatePin(Pin pin) {
        pinOwners.remove(pin).mode.pinDeallocated(pin);
    }

    /** No job changes a setting of the host, so no event is ever sent to the listener. */
    public void addPCGListener(ModuleMode mode) {
    }

    public void addToGenerateList(ModuleMode mode) {
        generateList.add(mode);
    }

    public void removeFromGenerateList(ModuleMode mode) {
        generateList.remove(mode);
    }

    public boolean isOnGenerateList(ModuleMode mode) {
        return generateList.contains(mode);
    }

    /**
     * Renders the C and header templates of every mode on the generate list into the folder.
     *
     * @return the files written
     */
    public List<File> generate(File folder) {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);
        configuration.setClassForTemplateLoading(PCGManager.class, "/");
        List<File> written = new ArrayList<>();
        for (ModuleMode mode : new ArrayList<>(generateList)) {
            Map<String, Object> data = Collections.singletonMap("model", mode.getDataModel());
            String name = mode.getDataModel().getName().toLowerCase();
            try {
                folder.mkdirs();
                written.add(render(configuration, mode.getCTemplate(), data, new File(folder, name + ".c")));
                written.add(render(configuration, mode.getHTemplate(), data, new File(folder, name + ".h")));
                mode.codeGenerationSuccessful();
            } catch (IOException | TemplateException e) {
                mode.codeGenerationFailed();
            }
        }
        return written;
    }

    private static File render(Configuration configuration, String template, Object data, File file) throws IOException, TemplateException {
        try (Writer out = new FileWriter(file)) {
            configuration.getTemplate(template).process(data, out);
        }
        return file;
    }
}
