/*
 * Stand-in for the host's API: a pin of the device, with the functions it also serves and the
 * set-up that its module gives it.
 */
package com.microchip.mplab.modules.pcg.core.elements;

import java.util.List;

public class Pin {

    public static final int INPUT = 1;

    private final List<String> functions;
    private final boolean wpu;
    private boolean digital = true;
    private int direction;
    private boolean startingValue;
    private boolean wpuEnabled;
    private String customName;

    public Pin(List<String> functions, boolean wpu) {
        this.functions = functions;
        this.wpu = wpu;
    }

    public boolean isAlso(String function) {
        return functions.contains(function);
    }

    public boolean isDigital() {
        return digital;
    }

    public void setDigital(boolean digital) {
        this.digital = digital;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setStartingValue(boolean startingValue) {
        this.startingValue = startingValue;
    }

    public boolean hasWpu() {
        return wpu;
    }

    public void enableWpu(boolean wpuEnabled) {
        this.wpuEnabled = wpuEnabled;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }
}
