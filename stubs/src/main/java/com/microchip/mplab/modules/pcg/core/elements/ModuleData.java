/*
 * Stand-in for the host's API: the module data of one device's module, read from an XML file:
 * its properties, its registers with their settings, and the device's pins with the functions
 * each also serves.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ModuleData {

    private final String name;
    private final Map<String, String> properties = new HashMap<>();
    private final List<Register> registers = new ArrayList<>();
    private final List<Pin> pins = new ArrayList<>();

    public ModuleData(InputStream in) throws Exception {
        Element module = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        name = module.getAttribute("name");
        for (Element property : children(module, "property")) {
            properties.put(property.getAttribute("group") + "/" + property.getAttribute("name"), property.getAttribute("value"));
        }
        for (Element register : children(module, "register")) {
            List<Setting> settings = new ArrayList<>();
            for (Element setting : children(register, "setting")) {
                Map<String, Integer> options = new LinkedHashMap<>();
                for (Element option : children(setting, "option")) {
                    options.put(option.getAttribute("name"), Integer.decode(option.getAttribute("value")));
                }
                settings.add(new Setting(setting.getAttribute("name"), setting.getAttribute("alias"),
                        Integer.parseInt(setting.getAttribute("position")), Integer.parseInt(setting.getAttribute("width")),
                        options, setting.getAttribute("default")));
            }
            registers.add(new Register(register.getAttribute("name"), settings));
        }
        for (Element pin : children(module, "pin")) {
            pins.add(new Pin(Arrays.asList(pin.getAttribute("also").split(",")),
                    Boolean.parseBoolean(pin.getAttribute("wpu"))));
        }
    }

    private static List<Element> children(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        List<Element> elements = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            elements.add((Element) nodes.item(i));
        }
        return elements;
    }

    public String getName() {
        return name;
    }

    /** @return the property, its name as key, or null as value when the data has none */
    public Map.Entry<String, String> getProperty(String group, String name) {
        return new AbstractMap.SimpleEntry<>(name, properties.get(group + "/" + name));
    }

    public Iterator<Register> getRegistersIterator() {
        return registers.iterator();
    }

    public boolean containsSettingByAlias(String alias) {
        return getSettingByAlias(alias) != null;
    }

    public Setting getSettingByAlias(String alias) {
        return Register.find(registers, alias, true);
    }

    public List<Pin> getPins() {
        return pins;
    }
}
