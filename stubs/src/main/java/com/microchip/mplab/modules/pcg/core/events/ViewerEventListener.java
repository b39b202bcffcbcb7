/*
 * Stand-in for the host's API: a listener to the events of a mode's panel.
 */
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {

    void viewerChanged(ViewerEvent ve);
}
